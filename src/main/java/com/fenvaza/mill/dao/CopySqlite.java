/*
 * Copies a database file bundled in the app's assets into a fixed databases directory, creating
 * the directory if it is missing. The copy is skipped when the target file already exists, and the
 * outcome is reported only through log messages.
 */
package com.fenvaza.mill.dao;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 复制assets中的dagejietiao.db到应用的数据库目录
 */
public class CopySqlite {

	private static final String TAG = "CopySqlite";
	private Context context;
	private File file = null;
	private File filePath = null;
	private String DBName = "dagejietiao.db";
	private String sdCard  = "/data/data/com.fenvaza/databases";
	private String sdcardPath = sdCard + "/" + DBName;

	public CopySqlite(Context context) {
		this.context = context;
	}

	public void copyAssetsToSD() throws IOException {
		InputStream asstesInput = context.getAssets().open(DBName);
		this.file = new File(sdCard);
		this.filePath = new File(sdcardPath);

		if (!this.file.exists()) {
			this.file.mkdirs();
		}
		// An existing file is never overwritten, so a changed bundled database is not picked up
		// once a copy is in place.
		if (!this.filePath.exists()) {
			FileOutputStream out = new FileOutputStream(this.filePath);
			// Streams in 1 KB chunks until read returns -1 at the end of the asset.
			byte[] buffer = new byte[1024];
			int len = 0;
			while (true) {
				len = asstesInput.read(buffer);
				if (len == -1) {
					break;
				}
				out.write(buffer, 0, len);
			}
			out.flush();
			asstesInput.close();
			out.close();
			if (this.filePath.exists()) {
				Log.i(TAG, "copy succeed");
			} else {
				Log.i(TAG, "copy fail");
			}

		} else {
			asstesInput.close();
			Log.i(TAG, "exit db");
		}
	}
}
