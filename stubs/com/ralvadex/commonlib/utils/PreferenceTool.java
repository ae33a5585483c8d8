/*
 * Stand-in for the maker's common library (com.ralvadex.commonlib), which can't be had: keeps
 * strings and booleans in the app's SharedPreferences; put and remove take effect on commit.
 */
package com.ralvadex.commonlib.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceTool {

    private static SharedPreferences sPreferences;

    private static SharedPreferences.Editor sEditor;

    private PreferenceTool() {
    }

    public static void init(Context context) {
        sPreferences = context.getSharedPreferences("magazine", Context.MODE_PRIVATE);
        sEditor = sPreferences.edit();
    }

    public static String get(String key) {
        return get(key, null);
    }

    public static String get(String key, String defValue) {
        return sPreferences.getString(key, defValue);
    }

    public static boolean get(String key, boolean defValue) {
        return sPreferences.getBoolean(key, defValue);
    }

    public static void put(String key, String value) {
        sEditor.putString(key, value);
    }

    public static void put(String key, boolean value) {
        sEditor.putBoolean(key, value);
    }

    public static void remove(String key) {
        sEditor.remove(key);
    }

    public static void commit() {
        sEditor.commit();
    }
}
