/*
 * Builds a news article's display HTML in two network steps. getNewsDetail fetches the article
 * record, and getNewsDetailHtml then downloads the template that record names and inserts the
 * article content into it. getHtml chains the two, so a failure in either step reaches the same
 * callback's onFailure. The class is a holder-based singleton.
 */
package com.ralvadex.magazine.module.controller;

import android.content.Context;

import com.ralvadex.magazine.model.NewsDetail;
import com.ralvadex.magazine.net.AsyncNetCallback;
import com.ralvadex.magazine.net.YicheAPI;

/**
 * 文件描述：新闻详情访问
 */
public class NewsDetailController {

    private NewsDetailController() {}

    private static class NewsDetailControllerHolder {
        public static final NewsDetailController instance = new NewsDetailController();
    }
    public static NewsDetailController getInstance() {
        return NewsDetailControllerHolder.instance;
    }

    /***
     * 获取Html
     * @param articleId
     * @param callback
     */
    public void getHtml(final Context context, String articleId, final ControllerCallback<String> callback) {
        // The detail must arrive first, because its template value selects which template is
        // downloaded.
        getNewsDetail(context, articleId, new ControllerCallback<NewsDetail>() {
            @Override
            public void onSuccess(NewsDetail result) {
                getNewsDetailHtml(context, result, callback);
            }

            @Override
            public void onFailure(int code, String errMessage, Throwable throwable) {
                callback.onFailure(code, errMessage, throwable);
            }
        });
    }

    /**
     * 获取该新闻内容的模版
     *
     * @param context
     */
    public void getNewsDetailHtml(final Context context, final NewsDetail newsDetail, final ControllerCallback<String> callback) {

        // newsDetail must be non-null, since its template is read here and its content in the
        // callback.
        YicheAPI.getInstance().getNewsDetailHtml(context, newsDetail.getTemplate(), new AsyncNetCallback<String>() {
            @Override
            public void onSuccess(int code, String template) {
                if (callback != null) {
                    // String.replace swaps every occurrence: a template "<div><x:content/></div>"
                    // with content "<p>Hi</p>" yields "<div><p>Hi</p></div>", and a template
                    // without the tag is returned unchanged.
                    String html = template.replace("<x:content/>", newsDetail.getContent());

                    callback.onSuccess(html);
                }
            }

            @Override
            public void onFailure(int code, String errMessage, Throwable throwable) {

                if (callback != null) {
                    callback.onFailure(code, errMessage, throwable);
                }

            }
        });
    }

    /***
     * 获取新闻详情
     * @param context
     * @param articleId
     * @param callback
     */
    public void getNewsDetail(Context context, String articleId, final ControllerCallback<NewsDetail> callback) {
        // The detail object is passed on exactly as received, with no local storage.
        YicheAPI.getInstance().getNewsDetailTmp(context, articleId, new AsyncNetCallback<NewsDetail>() {
            @Override
            public void onSuccess(int code, NewsDetail newDetail) {
                if (callback != null) {
                    callback.onSuccess(newDetail);
                }
            }

            @Override
            public void onFailure(int code, String errMessage, Throwable throwable) {

                if (callback != null) {
                    callback.onFailure(code, errMessage, throwable);
                }

            }
        });
    }
}
