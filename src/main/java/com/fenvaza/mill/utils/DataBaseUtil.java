package com.fenvaza.mill.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 将 assets 中的城市数据库复制到应用的数据库目录
 */
public class DataBaseUtil {

    private static final String DB_NAME = "dagejietiao.db";

    private final Context context;

    public DataBaseUtil(Context context) {
        this.context = context;
    }

    /**
     * 数据库是否已复制
     */
    public boolean checkDataBase() {
        return context.getDatabasePath(DB_NAME).exists();
    }

    /**
     * Copies the asset; a failed copy leaves no partial file behind.
     */
    public void copyDataBase() throws IOException {
        File target = context.getDatabasePath(DB_NAME);
        File dir = target.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        InputStream in = context.getAssets().open(DB_NAME);
        OutputStream out = null;
        boolean done = false;
        try {
            out = new FileOutputStream(target);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            done = true;
        } finally {
            in.close();
            if (out != null) {
                out.close();
            }
            if (!done) {
                target.delete();
            }
        }
    }
}
