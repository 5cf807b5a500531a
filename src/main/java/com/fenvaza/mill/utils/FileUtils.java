package com.fenvaza.mill.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 对象序列化存取与 assets 读取
 */
public class FileUtils {

    /**
     * 读取以 saveObject 保存的对象；文件不存在时返回 null
     */
    public static Object loadObject(String path) throws IOException, ClassNotFoundException {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }

    /**
     * 将可序列化对象写入 path
     */
    public static void saveObject(Object object, String path) throws IOException {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
        try {
            out.writeObject(object);
        } finally {
            out.close();
        }
    }

    /**
     * 读取 assets 下的文本文件（UTF-8）；读取失败返回 null
     */
    public static String getAssetsString(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }
}
