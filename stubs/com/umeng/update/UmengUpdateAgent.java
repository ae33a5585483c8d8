/*
 * Stand-in for the Umeng update SDK, which can't be had: update(context) asks the update service
 * (the stand-in API server, reached through the http.proxyHost/http.proxyPort properties) for the
 * newest version, compares it with the app's versionCode and calls the listener on the main
 * thread: YES (0) when newer, NO (1) when not, TIMEOUT (3) when there is no answer.
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class UmengUpdateAgent {

    public static final int YES = 0;

    public static final int NO = 1;

    public static final int TIMEOUT = 3;

    public static final String UPDATE_URL = "http://update.umeng.example/update/check?package=";

    private static UmengUpdateListener sListener;

    private static boolean sAutoPopup = true;

    private static boolean sOnlyWifi = true;

    private UmengUpdateAgent() {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        sListener = listener;
    }

    /**
     * Stored but never read in this stub, so no dialog appears; in the Umeng SDK, true pops up the
     * SDK's own dialog when an update is found.
     */
    public static void setUpdateAutoPopup(boolean autoPopup) {
        sAutoPopup = autoPopup;
    }

    /**
     * Also never read here, so any network is used; the Umeng SDK checks only over Wi-Fi while
     * this is true.
     */
    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        sOnlyWifi = onlyWifi;
    }

    public static void update(final Context context) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = TIMEOUT;
                UpdateResponse response = null;
                try {
                    String pkg = context.getPackageName();
                    int current = context.getPackageManager().getPackageInfo(pkg, 0).versionCode;
                    JSONObject json = new JSONObject(fetch(UPDATE_URL + pkg));
                    response = new UpdateResponse(json.getInt("versionCode"), json.optString("versionName"));
                    status = response.versionCode > current ? YES : NO;
                } catch (Exception e) {
                    // no answer, or one that can't be read: TIMEOUT
                }
                final int result = status;
                final UpdateResponse info = response;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (sListener != null) {
                            sListener.onUpdateReturned(result, info);
                        }
                    }
                });
            }
        }).start();
    }

    private static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
