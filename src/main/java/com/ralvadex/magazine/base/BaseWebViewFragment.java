/*
 * Fragment that hosts a WebView with a loading view and a retry view, and shows either an HTML
 * string or a URL. Content set before the view exists waits in mDataString or mUrl and is loaded
 * in initView, with the string taking priority. Content set later loads at once. Each navigation
 * inside the page goes through MyWebViewClient and is reported via onWebViewChangeUrl. Full
 * progress hides the loading view and calls onWebViewPageFinished, and both hooks are left empty
 * for subclasses.
 */
package com.ralvadex.magazine.base;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralvadex.magazine.R;

/**
 * webview父类
 * 
 */
@SuppressLint("SetJavaScriptEnabled")
public class BaseWebViewFragment extends BaseFragment implements View.OnClickListener {

    protected WebView mWebView;

    protected String mUrl = "";

    protected String mDataString = "";

    public View mLoadingView;

    public View mResetTextView;

    /**
     * When false, link clicks do nothing, because shouldOverrideUrlLoading still returns true
     * without loading the URL.
     */
    private boolean mIsReLoad = true;

    private View.OnClickListener mReloadClickListener;

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        // The superclass call already runs initView, initEvent and initData, so initView and
        // initData run a second time here, followed by initNetData.
        super.onActivityCreated(savedInstanceState);
        initView();
        initData();
        initNetData();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_base_webview_layout, container, false);
    }

    @Override
    public void initView() {
        mWebView = (WebView) findViewById(R.id.webview);
        mResetTextView = findViewById(R.id.comment_refresh_layout);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        // 自适应屏幕
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY); // 滚动条风格，为0就是不给滚动条留空间，滚动条覆盖在网页上
        final float density = getResources().getDisplayMetrics().density;
        // setInitialScale takes a percent, and 1 asks for the smallest scale, which with the wide
        // viewport fits the page to the screen; at density exactly 2.0 the default is kept.
        if (density != 2.0) {
            mWebView.setInitialScale(1);
        }
        if (!mDataString.equals("")) {
            mWebView.loadDataWithBaseURL("file:///assets/", mDataString, "text/html", "utf-8", "");
        } else if (!mUrl.equals("")) {
            mWebView.loadUrl(mUrl);
        }
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.requestFocus();

        mLoadingView = findViewById(R.id.comm_loading);
    }

    @Override
    public void initData() {
    }

    /**
     * 加载网络数据
     */
    public void initNetData() {
    }

    @Override
    public void initEvent() {
        if (mReloadClickListener != null) {
            // This is attached only if setReLoadEvent was called before initEvent ran, and a later
            // call has no effect until initEvent runs again.
            mResetTextView.setOnClickListener(mReloadClickListener);
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            onWebViewChangeUrl(url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // Every link is loaded inside this WebView, not handed to another app, and returning
            // true tells WebView that the host handled the URL.
            if (mIsReLoad) {
                view.loadUrl(url);
                onWebViewChangeUrl(url);
            }
            return true;
        }

        @Override
        public void onReceivedError(final WebView view, final int errorCode, final String description,
                final String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(final WebView view, final int newProgress) {
            // Only progress 100 counts as loaded, which hides the loading view and shows the page.
            if (newProgress == 100) {
                mLoadingView.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                onWebViewPageFinished();
                mWebView.requestFocus();
            }
        }

    }

    /**
     * Shows the retry view and hides the loading view; reLoad does the reverse and leaves the
     * actual reload to the caller.
     */
    public void webViewLoadFailed() {
        mResetTextView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
    }

    public void reLoad() {
        mResetTextView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    public void setReLoadEvent(final View.OnClickListener l) {
        mReloadClickListener = l;
    }

    @Override
    public void onClick(final View v) {
    }

    /**
     * Before initView the URL is only stored, and since initView prefers mDataString, a stored URL
     * is ignored if data was also set.
     */
    public void setUrl(final String url) {
        mUrl = url;
        if (mWebView != null) {
            mWebView.loadUrl(mUrl);
        }
    }

    public void setData(final String data) {
        mDataString = data;
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL("file:///assets/", mDataString, "text/html", "utf-8", "");
        }
    }

    public void onWebViewPageFinished() {
    }

    public void onWebViewChangeUrl(final String url) {

    }

    public void shouldOverrideUrlLoading(final boolean isReLoad) {
        mIsReLoad = isReLoad;
    }
}
