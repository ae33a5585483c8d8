/*
 * Stand-in for the maker's common library (com.ralvadex.commonlib), which can't be had: the
 * image loader's cache callbacks.
 */
package com.ralvadex.commonlib.xutils.bitmap;

public interface BitmapCacheListener {
    void onInitMemoryCacheFinished();

    void onInitDiskFinished();

    void onFlushCacheFinished();

    void onCloseCacheFinished();

    void onClearMemoryCacheFinished(String key, BitmapDisplayConfig config);

    void onClearMemoryCacheFinished();

    void onClearDiskCacheFinished(String key);

    void onClearDiskCacheFinished();

    void onClearCacheFinished(String key, BitmapDisplayConfig config);

    void onClearCacheFinished();
}
