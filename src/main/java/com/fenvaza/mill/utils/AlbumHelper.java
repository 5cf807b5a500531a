package com.fenvaza.mill.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.fenvaza.mill.http.response.model.ImageBucket;
import com.fenvaza.mill.http.response.model.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 读取系统相册，按相册（bucket）分组
 */
public class AlbumHelper {

    private static AlbumHelper instance;

    private ContentResolver resolver;
    private final Map<String, ImageBucket> bucketMap = new LinkedHashMap<String, ImageBucket>();
    private boolean hasBuilt = false;

    private AlbumHelper() {
    }

    public static synchronized AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    public void init(Context context) {
        if (resolver == null) {
            resolver = context.getContentResolver();
        }
    }

    /**
     * 相册列表；refresh 为 false 时使用上次读取的结果
     */
    public List<ImageBucket> getImagesBucketList(boolean refresh) {
        if (refresh || !hasBuilt) {
            buildImagesBucketList();
        } else {
            // 复用上次的结果时，上次选中的状态不带到新的选择里
            for (ImageBucket bucket : bucketMap.values()) {
                for (ImageItem item : bucket.imageList) {
                    item.isSelected = false;
                }
            }
        }
        return new ArrayList<ImageBucket>(bucketMap.values());
    }

    private void buildImagesBucketList() {
        bucketMap.clear();
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = null;
        try {
            // 最新的照片在前
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(1);
                if (path == null) {
                    continue;
                }
                String bucketId = cursor.getString(2);
                ImageBucket bucket = bucketMap.get(bucketId);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.bucketName = cursor.getString(3);
                    bucket.imageList = new ArrayList<ImageItem>();
                    bucketMap.put(bucketId, bucket);
                }
                ImageItem item = new ImageItem();
                item.imageId = cursor.getString(0);
                item.imagePath = path;
                // 缩略图直接使用原图路径，由图片加载库缩放
                item.thumbnailPath = path;
                bucket.imageList.add(item);
                bucket.count++;
            }
            hasBuilt = true;
        } catch (SecurityException e) {
            // 未授予读取存储权限
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
