/*
 * Turns a raw HTTP answer into a parsed result for an AsyncNetCallback through an IParser. The
 * body is decoded as UTF-8, and its first JSON value picks the parser overload. Any exception
 * while parsing becomes a callback failure carrying the status and the raw text.
 */
package com.ralvadex.magazine.net;

import com.ralvadex.commonlib.http.AsyncHttpResponseHandler;
import com.ralvadex.magazine.net.parser.IParser;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * JSON应答：按对象或数组交给解析器，再回调业务接口
 */
public class HttpResponseCallBack<T> extends AsyncHttpResponseHandler {

    private AsyncNetCallback<T> mCallback;

    private IParser<T> mParser;

    public HttpResponseCallBack(AsyncNetCallback<T> callback, IParser<T> parser) {
        mCallback = callback;
        mParser = parser;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String body = HttpResponseStringCallBack.toText(responseBody);
        T result;
        try {
            Object json = new JSONTokener(body).nextValue();
            // Anything that is not an array is cast to JSONObject, so a bare string or number
            // throws here and is reported as a failure.
            result = json instanceof JSONArray ? mParser.parser((JSONArray) json) : mParser.parser((JSONObject) json);
        } catch (Exception e) {
            mCallback.onFailure(statusCode, body, e);
            return;
        }
        // Kept outside the try, so an exception thrown by the success callback is not reported as
        // a parse failure.
        mCallback.onSuccess(statusCode, result);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        mCallback.onFailure(statusCode, HttpResponseStringCallBack.toText(responseBody), error);
    }
}
