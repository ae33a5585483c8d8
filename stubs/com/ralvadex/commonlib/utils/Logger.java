/*
 * Stand-in for the maker's common library (com.ralvadex.commonlib), which can't be had: logging.
 */
package com.ralvadex.commonlib.utils;

import android.util.Log;

public final class Logger {

    private Logger() {
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}
