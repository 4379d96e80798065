/*
 * Returns the image cache folder from Universal Image Loader's StorageUtils, under the fixed
 * relative path sdcard/qsports/image/cache.
 */
package com.evmetix.qsports.util;

import android.content.Context;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class ImageCacheUtil {

    public static File getImageCacheDirectory(Context context) {
        return StorageUtils.getOwnCacheDirectory(context, "sdcard/qsports/image/cache");
    }
}
