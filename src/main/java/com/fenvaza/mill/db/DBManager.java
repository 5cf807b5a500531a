package com.fenvaza.mill.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.fenvaza.mill.entity.City;
import com.fenvaza.mill.utils.DataBaseUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 读取随应用附带的城市数据库（assets/dagejietiao.db，由 DataBaseUtil 复制到数据库目录）
 */
public class DBManager {
	private static final String TAG = "DBManager";
	private static final String DB_NAME = "dagejietiao.db";

	private Context context;

	public DBManager(Context context) {
		this.context = context;
	}

	/**
	 * All cities in table order; an empty list when the database cannot be opened.
	 */
	public List<City> queryCity() {
		List<City> cities = new ArrayList<City>();
		SQLiteDatabase db = openDatabase();
		if (db == null) {
			return cities;
		}
		Cursor cursor = null;
		try {
			cursor = db.rawQuery("select cityname from city order by id", null);
			while (cursor.moveToNext()) {
				City city = new City();
				city.cityname = cursor.getString(0);
				cities.add(city);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			db.close();
		}
		return cities;
	}

	// The splash screen normally copies the database; a picker opened first copies it here.
	private SQLiteDatabase openDatabase() {
		DataBaseUtil dataBaseUtil = new DataBaseUtil(context);
		if (!dataBaseUtil.checkDataBase()) {
			try {
				dataBaseUtil.copyDataBase();
			} catch (IOException e) {
				Log.e(TAG, "copy city database failed", e);
				return null;
			}
		}
		return SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
	}
}
