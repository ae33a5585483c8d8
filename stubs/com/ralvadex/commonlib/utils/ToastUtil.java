/*
 * Stand-in for the maker's common library (com.ralvadex.commonlib), which can't be had: toasts.
 */
package com.ralvadex.commonlib.utils;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtil {

    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;

    private ToastUtil() {
    }

    public static Toast makeText(Context context, String text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static void showMessage(Context context, String text) {
        makeText(context, text, LENGTH_SHORT).show();
    }
}
