/*
 * Sets up the whole process. onCreate stores the instance for static access and fixes the cache
 * root under the app's cache directory. It then initialises ToolBox and PreferenceTool with this
 * context and builds the shared BitmapUtils on a photo folder below that root. getInstance,
 * getDisplayParams, MAIN_PATH and mBitmapUtils have no usable value until onCreate has run.
 */
package com.ralvadex.magazine;

import android.app.Application;
import android.util.DisplayMetrics;

import com.ralvadex.commonlib.utils.PreferenceTool;
import com.ralvadex.commonlib.utils.ToolBox;
import com.ralvadex.commonlib.xutils.bitmap.BitmapCacheListener;
import com.ralvadex.commonlib.xutils.bitmap.BitmapUtils;

import java.io.File;

/**
 * 杂志Application
 */
public class AutoMagazineApplication extends Application {

    /**
     * 缓存根目录，以分隔符结尾
     */
    public static String MAIN_PATH;

    private static AutoMagazineApplication mInstance;

    public BitmapUtils mBitmapUtils;

    public static AutoMagazineApplication getInstance() {
        return mInstance;
    }

    public static DisplayMetrics getDisplayParams() {
        return mInstance.getResources().getDisplayMetrics();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // The trailing separator lets callers append a name directly, as the photo path below
        // does.
        MAIN_PATH = getCacheDir().getAbsolutePath() + File.separator;
        ToolBox.init(this);
        PreferenceTool.init(this);
        mBitmapUtils = new BitmapUtils(MAIN_PATH + "photo");
    }

    /**
     * 清除图片缓存
     */
    public void clearCache(BitmapCacheListener listener) {
        mBitmapUtils.clearDiskCache(listener);
    }
}
