package com.daldetec.loan.utils;

import android.content.Context;

import com.daldetec.loan.DataCollectionManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up the SDK's components: the application context and, when the host asked for it
 * (AppUtils.setInitLoadImage), the image loader unless the host already set one up.
 */
public class ComponentInitializer {

    public ComponentInitializer() {
    }

    public void init(Context context) {
        DataCollectionManager.init(context);
        if (AppUtils.isInitLoadImage() && !ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(DataCollectionManager.getAppContext()));
        }
    }
}
