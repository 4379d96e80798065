/*
 * Creates Universal Image Loader display options that cache in memory and on disk, decode to
 * ARGB_8888 and use one placeholder for loading, failure and empty URIs.
 */
package com.evmetix.qsports.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 图片显示配置项构建器
 */
public final class DisplayOptionsFactory {

    /**
     * 创建显示配置构造器
     *
     * @param placeholderId 默认显示图片
     * @return 图片显示配置
     */
    public static DisplayImageOptions.Builder createDisplayOptions(int placeholderId) {
        // The Builder is returned unbuilt, so callers can add options and must call build()
        // themselves.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .resetViewBeforeLoading(true)
                .considerExifParams(true)
                .showImageOnLoading(placeholderId)
                .showImageOnFail(placeholderId)
                .showImageForEmptyUri(placeholderId);
    }
}
