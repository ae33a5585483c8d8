/*
 * Stand-in for the maker's common library (com.ralvadex.commonlib), which can't be had: a thin
 * subclass that hands on to com.loopj.android:android-async-http.
 */
package com.ralvadex.commonlib.http;

public abstract class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
}
