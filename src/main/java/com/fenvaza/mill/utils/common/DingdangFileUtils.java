package com.fenvaza.mill.utils.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传图片前的文件处理
 */
public class DingdangFileUtils {

    /**
     * Longest side, in pixels, of a compressed picture.
     */
    private static final int MAX_SIDE = 1280;

    public static void delFile(String path) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        if (file.isFile()) {
            file.delete();
        }
    }

    /**
     * 将图片缩小到最长边不超过 1280 像素并以 JPEG 写入 dst；无法解码或写入时返回原文件
     */
    public static File compressFile(String src, String dst) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(src, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        if (bitmap == null) {
            return new File(src);
        }
        File out = new File(dst);
        File dir = out.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos)) {
                return new File(src);
            }
            fos.flush();
            return out;
        } catch (IOException e) {
            return new File(src);
        } finally {
            bitmap.recycle();
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }
}
