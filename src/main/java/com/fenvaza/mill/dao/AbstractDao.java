package com.fenvaza.mill.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 单表数据访问基类；子类给出表名、查询语句以及行与对象的转换
 */
public abstract class AbstractDao<T> {

	protected DBUtils helper;

	public AbstractDao(DBUtils helper) {
		this.helper = helper;
	}

	protected abstract String getTableName();

	protected abstract String getPrimaryKey();

	/**
	 * The select statement whose columns getInstanceFromCursor reads.
	 */
	protected abstract String getSelectStatement();

	public abstract boolean add(T t, SQLiteDatabase db);

	public abstract boolean update(T t, SQLiteDatabase db);

	protected abstract T getInstanceFromCursor(Cursor cursor);

	/**
	 * Every row of the table; an empty list when there is none.
	 */
	public List<T> getAll() {
		List<T> list = new ArrayList<T>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(getSelectStatement(), null);
			while (cursor.moveToNext()) {
				T t = getInstanceFromCursor(cursor);
				if (t != null) {
					list.add(t);
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * Deletes every row of the table.
	 */
	public void clearData() {
		helper.getWritableDatabase().delete(getTableName(), null, null);
	}

	public boolean add(T t) {
		return add(t, helper.getWritableDatabase());
	}
}
