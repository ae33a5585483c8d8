/*
 * News detail web-view fragment whose page-finished and URL-change hooks are empty, so neither
 * event does anything here.
 */
package com.ralvadex.magazine.module.fragment;

import com.ralvadex.magazine.base.BaseWebViewFragment;

/**
 * 文件描述：新闻详情
 */
public class NewsDetailFragment extends BaseWebViewFragment {
    @Override
    public void onWebViewPageFinished() {

    }

    @Override
    public void onWebViewChangeUrl(String url) {

    }
}
