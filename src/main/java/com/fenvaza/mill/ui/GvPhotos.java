package com.fenvaza.mill.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传图片页面共用的图片暂存：drr 为图片路径（或地址），bmp 为已解码的图片，max 为已解码的个数
 */
public class GvPhotos {

    /** 解码后的长边上限（像素） */
    private static final int MAX_SIDE = 1000;

    public static List<Bitmap> bmp = new ArrayList<Bitmap>();
    public static List<String> drr = new ArrayList<String>();
    public static int max = 0;
    /** 每张图的提示文字 */
    public static List<String> hints = new ArrayList<String>();
    /** 图片地址的样式后缀 */
    public static String style;
    /** 为 true 时从相册只选一张替换当前图片 */
    public static boolean isExchange = false;

    /**
     * 按 2 的幂缩小解码图片，使长边不超过 1000 像素；path 为本地路径或 http(s) 地址（服务端已有的图片）
     */
    public static Bitmap revitionImageSize(String path) throws IOException {
        byte[] data = readAll(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = 1;
        while (options.outWidth / sample > MAX_SIDE || options.outHeight / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            throw new IOException("not an image: " + path);
        }
        return bitmap;
    }

    private static byte[] readAll(String path) throws IOException {
        InputStream in = path.startsWith("http://") || path.startsWith("https://")
                ? new URL(path).openStream() : new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
