/*
 * Stand-in for the maker's common library (com.ralvadex.commonlib), which can't be had: a thin
 * subclass that hands on to com.loopj.android:android-async-http. It honours the standard
 * http.proxyHost/http.proxyPort properties, the one setting that points the app at this machine.
 */
package com.ralvadex.commonlib.http;

public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {

    public AsyncHttpClient() {
        String proxyHost = System.getProperty("http.proxyHost");
        if (proxyHost != null && !proxyHost.isEmpty()) {
            setProxy(proxyHost, Integer.parseInt(System.getProperty("http.proxyPort", "80")));
        }
    }
}
