/*
 * Passes the HTTP answer body to an AsyncNetCallback<String> as text, on success and on failure,
 * without parsing it.
 */
package com.ralvadex.magazine.net;

import com.ralvadex.commonlib.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import java.nio.charset.Charset;

/**
 * 文本应答：把应答体作为字符串回调业务接口
 */
public class HttpResponseStringCallBack extends AsyncHttpResponseHandler {

    private AsyncNetCallback<String> mCallback;

    public HttpResponseStringCallBack(AsyncNetCallback<String> callback) {
        mCallback = callback;
    }

    /**
     * Shared with HttpResponseCallBack. It always decodes as UTF-8, whatever charset the headers
     * name, and a null body stays null rather than becoming empty.
     */
    static String toText(byte[] body) {
        return body == null ? null : new String(body, Charset.forName("UTF-8"));
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        mCallback.onSuccess(statusCode, toText(responseBody));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        mCallback.onFailure(statusCode, toText(responseBody), error);
    }
}
