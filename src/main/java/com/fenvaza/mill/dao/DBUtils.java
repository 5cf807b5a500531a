package com.fenvaza.mill.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 应用本地数据库（通讯录好友表）
 */
public class DBUtils extends SQLiteOpenHelper {
	private static final String DB_NAME = "address_book.db";
	private static final int DB_VERSION = 1;

	/**
	 * Columns read and written by AddressBookDao.
	 */
	private static final String CREATE_ADDRESS_BOOK = "create table if not exists address_book ("
			+ "_id integer primary key autoincrement,"
			+ "head_pic text,"
			+ "id_card_name text,"
			+ "mobile text,"
			+ "nick_name text,"
			+ "status text,"
			+ "user_id text)";

	public DBUtils(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_ADDRESS_BOOK);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The table only caches server data, so it is rebuilt.
		db.execSQL("drop table if exists address_book");
		onCreate(db);
	}
}
