/*
 * Static front for one shared AsyncHttpClient used by every method here. getAbsoluteUrl prepends
 * the fixed API host to relative paths, while getToUrl sends a full URL unchanged. The plain get
 * and post wrappers call the session variants with needCookie false. JSON bodies go out as a
 * string entity with content type application/json, and form posts go out as RequestParams.
 */
package com.ralvadex.magazine.net;

import android.content.Context;

import com.ralvadex.commonlib.http.AsyncHttpClient;
import com.ralvadex.commonlib.http.AsyncHttpResponseHandler;
import com.ralvadex.commonlib.http.PersistentCookieStore;
import com.ralvadex.commonlib.http.RequestParams;
import com.ralvadex.magazine.AutoMagazineApplication;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

/**
 * HTTP帮助类
 */
public final class HttpHelper {

    private final static String BASE_URL = "http://api.app.autoportal.example";
    
    private final static int TIME_OUT = 10000;
    
    private static AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();

    private HttpHelper() {
    }

    public static void get(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        getWithSession(context, url, params, responseHandler, false);
    }
    
    public static void getToUrl(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler){
    	mAsyncHttpClient.get(context, url, params, responseHandler);
    }

    public static void post(Context context, String url, String jsonStr, AsyncHttpResponseHandler responseHandler) {
        postWithSession(context, url, jsonStr, responseHandler, false);
    }

    public static void post(Context context, String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        postWithSession(context, url, params, responseHandler, false);
    }

    public static void getWithSession(Context context, String url, RequestParams params,
            AsyncHttpResponseHandler responseHandler, boolean needCookie) {
        // True attaches a fresh persistent cookie store before this request; false attaches
        // nothing and leaves whatever store the shared client already holds.
        if (needCookie) {
            mAsyncHttpClient.setCookieStore(new PersistentCookieStore(AutoMagazineApplication.getInstance()));
        }
        mAsyncHttpClient.get(context, getAbsoluteUrl(url), params, responseHandler);
    }
    
    public static void postWithSession(Context context, String url, String jsonStr,
            AsyncHttpResponseHandler responseHandler, boolean needCookie) {
        if (needCookie) {
            mAsyncHttpClient.setCookieStore(new PersistentCookieStore(AutoMagazineApplication.getInstance()));
        }
        StringEntity se;
        try {
            // If the entity can't be built, the stack trace is printed and the method returns, so
            // responseHandler never hears of this request.
            se = new StringEntity(jsonStr);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }
        mAsyncHttpClient.post(context, getAbsoluteUrl(url), se, "application/json", responseHandler);
    }

    public static void postWithSession(Context context, String url, RequestParams params,
            AsyncHttpResponseHandler responseHandler, boolean needCookie) {
        if (needCookie) {
            mAsyncHttpClient.setCookieStore(new PersistentCookieStore(AutoMagazineApplication.getInstance()));
        }
        mAsyncHttpClient.post(context, getAbsoluteUrl(url), params, responseHandler);
    }
    
    /**
     * No separator is added, so relative paths must start with a slash, as the NetConstant paths
     * do: /webapi/user.ashx is appended straight after the host.
     */
    public static String getAbsoluteUrl(String relativeUrl) {
        return BASE_URL + relativeUrl;
    }
    
    public static void cancelRequests(Context context) {
        mAsyncHttpClient.cancelRequests(context, true);
    }
}
