/*
 * FragmentActivity base that runs initView, initEvent, then initData once in onCreate, so views
 * exist before listeners are attached and data loads last.
 */
package com.ralvadex.magazine.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * FragmentActivity基类：依次调用 initView、initEvent、initData
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements InitViewInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
        initData();
    }
}
