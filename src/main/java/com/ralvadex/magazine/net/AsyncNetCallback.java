package com.ralvadex.magazine.net;

/**
 * 业务接口回调
 * 
 * @param <T>
 */
public interface AsyncNetCallback<T> {
    /**
     * 网络获取数据成功，且解析成功
     * @param statusCode
     * @param t
     */
    void onSuccess(int statusCode, T t);

    /**
     * 网络获取数据失败
     * @param statusCode
     * @param responseString
     * @param sourceTh
     */
    void onFailure(int statusCode, String responseString, Throwable sourceTh);
}
