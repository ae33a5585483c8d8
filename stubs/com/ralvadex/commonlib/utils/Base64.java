/*
 * Stand-in for the maker's common library (com.ralvadex.commonlib), which can't be had: hands on
 * to android.util.Base64.
 */
package com.ralvadex.commonlib.utils;

import java.io.IOException;

public final class Base64 {

    private Base64() {
    }

    public static String encodeToString(byte[] input, int flags) {
        return android.util.Base64.encodeToString(input, flags);
    }

    public static byte[] decode(String str, int flags) throws IOException {
        try {
            return android.util.Base64.decode(str, flags);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
