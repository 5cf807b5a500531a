/*
 * Maps InviterFriendBean contacts to rows of the address_book table for the generic AbstractDao
 * base, which is given the table name, the mobile key column and the select statement. add and
 * update bind the six bean fields by position in one fixed column order. getInstanceFromCursor
 * reads them back by index in that same order, so the SELECT list, the INSERT list and the cursor
 * indices must change together. Both writes catch SQL exceptions, print them and report failure
 * only as a false return.
 */
package com.fenvaza.mill.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenvaza.mill.bean.InviterFriendBean;

/**
 * 存储通讯录的表
 */
public class AddressBookDao extends  AbstractDao<InviterFriendBean> {
    private static final String TABLE_NAME = "address_book";
    /**
     * The mobile column acts as the key, and update matches rows on it, so every row with the same
     * mobile is rewritten together.
     */
    private static final String KEY = "mobile";
    /**
     * The column order here fixes the cursor indices 0 to 5 that getInstanceFromCursor reads.
     */
    private static final String SQL_QUERY = "select head_pic,id_card_name,mobile,nick_name,status,user_id from address_book";

    public AddressBookDao(DBUtils helper) {
        super(helper);
    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected String getPrimaryKey() {
        return KEY;
    }

    @Override
    protected String getSelectStatement() {
        return SQL_QUERY;
    }

    @Override
    public boolean add(InviterFriendBean friend, SQLiteDatabase db) {
        // A null bean, a null database or a read-only database returns false without touching the
        // table.
        if (friend == null || db==null || db.isReadOnly()) {
            return false;
        }
        StringBuilder sql = new StringBuilder();
        sql.append("insert into ").append(TABLE_NAME).append(" ");
        sql.append("(head_pic,id_card_name,mobile,nick_name,status,user_id) ");
        sql.append("values (?,?,?,?,?,?)");

        // The order must match the column list above, with one value for each placeholder.
        Object[] makeraw = new Object[] {
                friend.getHead_pic(),
                friend.getId_card_name(),
                friend.getMobile(),
                friend.getNick_name(),
                friend.getStatus(),
                friend.getUser_id()
        };

        try {
            db.execSQL(sql.toString(), makeraw);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    @Override
    public boolean update(InviterFriendBean friend, SQLiteDatabase db) {
        // Stays false unless execSQL returns without throwing; friend and db are not checked here,
        // so callers must pass non-null values.
        boolean isSuccess = false;
        StringBuilder sql = new StringBuilder();
        sql.append("update ").append(TABLE_NAME).append(" set ")
                .append(" head_pic=?, ")
                .append(" id_card_name=?, ")
                .append(" mobile=?, ")
                .append("  nick_name=?, ")
                .append(" status=?, ")
                .append(" user_id=?")
                .append(" where ").append(KEY).append("=?");
        // Seven values fill seven placeholders: the six SET columns, then the mobile again for the
        // WHERE clause, so the row is located by the bean's current mobile and a row stored under
        // a different mobile is not touched.
        Object[] args = new Object[] {
                friend.getHead_pic(),
                friend.getId_card_name(),
                friend.getMobile(),
                friend.getNick_name(),
                friend.getStatus(),
                friend.getUser_id(),
                friend.getMobile()
        };
        try {
            db.execSQL(sql.toString(), args);
            isSuccess = true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return isSuccess;
    }

    @Override
    protected InviterFriendBean getInstanceFromCursor(Cursor cursor) {
        // Returns null only for a null cursor; otherwise every field is set from the current row.
        InviterFriendBean friendBean = null;
        if (cursor != null) {
            friendBean = new InviterFriendBean();

                  String head_pic = cursor.getString(0);
                   if(head_pic == null){
                       head_pic = null;
                   }
                friendBean.setHead_pic(head_pic);

                // From index 1 onward a null text column becomes an empty string, so callers get
                // "" rather than null for these five fields.
                String id_card_name = cursor.getString(1);
                if(id_card_name ==null){
                    id_card_name = "";
                }
                friendBean.setId_card_name(id_card_name);

                String mobile = cursor.getString(2);
                if(mobile == null){
                    mobile = "";
                }
                friendBean.setMobile(mobile);

                String nick_name = cursor.getString(3);
                if(nick_name == null){
                       nick_name = "";
                }
            friendBean.setNick_name(nick_name);

                String status = cursor.getString(4);
                if(status ==null){
                    status = "";
                }
            friendBean.setStatus(status);

                String user_id = cursor.getString(5);
                if(user_id ==null){
                    user_id = "";
                }
            friendBean.setUser_id(user_id);
        }
        return friendBean;
    }
}
