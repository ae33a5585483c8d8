/*
 * Stand-in for the maker's common library (com.ralvadex.commonlib), which can't be had: the
 * helpers the app calls, doing their work on the platform. AutoMagazineApplication gives it the
 * application context.
 */
package com.ralvadex.commonlib.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ralvadex.magazine.base.DataBase;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public final class ToolBox {

    /** 新闻缓存的有效期 */
    public static final long NEWS_PERIOD = 30 * 60 * 1000L;

    /** 本地评论缓存的有效期 */
    public static final long COMMENT_PERIOD = 60 * 60 * 1000L;

    public static final String FEEDBACK_MAIL = "feedback@autoportal.example";

    private static final String SERVER_TIME = "yyyy-MM-dd HH:mm:ss";

    private static Context sContext;

    private ToolBox() {
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(sContext);
    }

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getDisplayWith(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isListEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifi != null && wifi.isConnected();
    }

    /**
     * 字数：汉字等全角字符算 2，其余算 1
     */
    public static int getCount(String text) {
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            count += text.charAt(i) > 0xff ? 2 : 1;
        }
        return count;
    }

    /**
     * 把服务器的 "yyyy-MM-dd HH:mm:ss" 转为显示用的时间，showYear 为 false 时省去年份
     */
    public static String getDateTime(String time, boolean showYear) {
        if (time == null) {
            return "";
        }
        try {
            return new SimpleDateFormat(showYear ? "yyyy-MM-dd HH:mm" : "MM-dd HH:mm", Locale.CHINA)
                    .format(new SimpleDateFormat(SERVER_TIME, Locale.CHINA).parse(time));
        } catch (ParseException e) {
            return time;
        }
    }

    /**
     * 缓存的新闻是否过期：空列表或有一行超过 NEWS_PERIOD 即为过期
     */
    public static boolean isListDepreCated4News(List<? extends DataBase> list) {
        if (isListEmpty(list)) {
            return true;
        }
        for (DataBase row : list) {
            if (isOlderThan(row.getmUpdateTime(), NEWS_PERIOD)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isDepreCated4NewsCommment(String updateTime) {
        return isOlderThan(updateTime, COMMENT_PERIOD);
    }

    private static boolean isOlderThan(String millis, long period) {
        try {
            return System.currentTimeMillis() - Long.parseLong(millis) > period;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    public static long getFileSize(File file) throws Exception {
        long size = 0;
        File[] children = file.listFiles();
        if (children == null) {
            return file.isFile() ? file.length() : 0;
        }
        for (File child : children) {
            size += getFileSize(child);
        }
        return size;
    }

    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.2fKB", size / 1024.0);
        }
        return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024));
    }

    public static void showDialog(Activity activity, Dialog dialog) {
        if (!activity.isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismissDialog(Activity activity, Dialog dialog) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void hideSoftKeyBoard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * 分享的Intent；没有应用能接收时返回 null
     */
    public static Intent share(String content, String imagePath, Context context, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(imagePath == null ? "text/plain" : "image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        if (imagePath != null) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        }
        return intent.resolveActivity(context.getPackageManager()) == null ? null : intent;
    }

    public static void sendEmailToUs(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + FEEDBACK_MAIL));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
