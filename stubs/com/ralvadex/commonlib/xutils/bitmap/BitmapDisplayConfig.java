/*
 * Stand-in for the maker's common library (com.ralvadex.commonlib), which can't be had: the
 * display options type that the cache callbacks name.
 */
package com.ralvadex.commonlib.xutils.bitmap;

public class BitmapDisplayConfig {
}
