/*
 * Activity base that, after the framework's onCreate, runs the subclass's initView, initEvent and
 * initData in that fixed order.
 */
package com.ralvadex.magazine.base;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity基类：依次调用 initView、initEvent、initData
 */
public abstract class BaseActivity extends Activity implements InitViewInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
        initData();
    }
}
