/*
 * Stand-in for the maker's common library (com.ralvadex.commonlib), which can't be had: an image
 * loader that downloads on a worker thread (java.net, so the http.proxyHost/http.proxyPort
 * properties apply), keeps each image in its disk cache folder and sets it on the main thread.
 */
package com.ralvadex.commonlib.xutils.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.ralvadex.commonlib.utils.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {

    private final File mDiskCacheDir;

    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public BitmapUtils(String diskCachePath) {
        mDiskCacheDir = new File(diskCachePath);
    }

    public void display(final ImageView view, final String url) {
        view.setTag(url);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null && url.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private Bitmap load(String url) {
        File file = new File(mDiskCacheDir, MD5.getMD5(url));
        try {
            if (!file.exists()) {
                mDiskCacheDir.mkdirs();
                File part = new File(mDiskCacheDir, file.getName() + ".part");
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0;) {
                        out.write(buffer, 0, n);
                    }
                }
                part.renameTo(file);
            }
            return BitmapFactory.decodeFile(file.getPath());
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 清空磁盘缓存，完成后在主线程回调 onClearDiskCacheFinished()
     */
    public void clearDiskCache(final BitmapCacheListener listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                File[] files = mDiskCacheDir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        file.delete();
                    }
                }
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onClearDiskCacheFinished();
                    }
                });
            }
        });
    }
}
