/*
 * Stand-in for the maker's common library (com.ralvadex.commonlib), which can't be had: a thin
 * subclass that hands on to com.loopj.android:android-async-http. It honours the standard
 * http.proxyHost/http.proxyPort properties, the one setting that points the app at this machine.
 */
package com.ralvadex.commonlib.http;

import org.apache.http.impl.NoConnectionReuseStrategy;
import org.apache.http.impl.client.DefaultHttpClient;

public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {

    public AsyncHttpClient() {
        String proxyHost = System.getProperty("http.proxyHost");
        if (proxyHost != null && !proxyHost.isEmpty()) {
            setProxy(proxyHost, Integer.parseInt(System.getProperty("http.proxyPort", "80")));
        }
        // A cancelled request is aborted later on another thread; with pooled connections that
        // abort could shut down a connection another request has since taken.
        ((DefaultHttpClient) getHttpClient()).setReuseStrategy(new NoConnectionReuseStrategy());
    }
}
