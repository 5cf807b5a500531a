// Stand-in for the AMap map SDK (not served here): a marker icon, either a bitmap or a drawable resource read when drawn.
package com.amap.api.maps.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapDescriptor {
    private Bitmap bitmap;
    private final int resId;

    BitmapDescriptor(Bitmap bitmap, int resId) {
        this.bitmap = bitmap;
        this.resId = resId;
    }

    /**
     * The icon bitmap, decoded from its resource on first use; null if there is none.
     */
    public Bitmap getBitmap(Resources resources) {
        if (bitmap == null && resId != 0 && resources != null) {
            try {
                bitmap = BitmapFactory.decodeResource(resources, resId);
            } catch (Resources.NotFoundException e) {
                bitmap = null;
            }
        }
        return bitmap;
    }
}
