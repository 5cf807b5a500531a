/*
 * Wraps AddressBookDao with a helper built from the given context, offering a replace-everything
 * save and reads of the whole table.
 */
package com.fenvaza.mill.db;

import android.content.Context;

import com.fenvaza.mill.bean.InviterFriendBean;
import com.fenvaza.mill.dao.AddressBookDao;
import com.fenvaza.mill.dao.DBUtils;

import java.util.List;

public class AddressBookDB {

    public Context context;
    public DBUtils dbHelper;
    public AddressBookDao addressBookDao;

    public AddressBookDB(Context context) {
        this.context = context;
        dbHelper = new DBUtils(context);
        addressBookDao = new AddressBookDao(dbHelper);
    }

    /**
     * 清空旧数据后保存一组数据
     */
    public void addAll(List<InviterFriendBean> friendList) {
        // A null or empty list returns early, so the stored rows are kept when there is nothing
        // new.
        if (friendList == null || friendList.size() == 0)
            return;
        int count = friendList.size();
        // Old rows are cleared only when the table already holds some; each bean is then inserted
        // one at a time.
        if(addressBookDao.getAll() != null && addressBookDao.getAll().size() != 0 ){
         addressBookDao.clearData();
        }

        for (int i = 0; i < count; i++) {
            addressBookDao.add(friendList.get(i));
        }
    }

    /**
     * Counts by loading every row, and returns 0 when getAll gives null.
     */
    public int getAllSize() {
        if(addressBookDao.getAll() != null)
            return addressBookDao.getAll().size();
        return 0 ;
    }

    /**
     * 获取通讯录的所有数据
     */
    public List<InviterFriendBean> getAll() {
        return addressBookDao.getAll();
    }
}
