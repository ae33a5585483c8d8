/*
 * Activity that shows a static about page: initView sets the layout and title style, initData sets
 * the centre title, and it handles no events.
 */
package com.ralvadex.magazine.module.setting;

import android.os.Bundle;

import com.ralvadex.magazine.R;
import com.ralvadex.magazine.base.BaseFragmentActivity;
import com.ralvadex.magazine.commonui.TitleView;

public class AutoSettingRightsFragment extends BaseFragmentActivity {

    private TitleView mTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {

        // The content view is set here rather than in onCreate, so initView must run before
        // initData, which uses mTitleView.
        setContentView(R.layout.view_auto_setting_right);
        mTitleView=(TitleView)findViewById(R.id.title_view);
        mTitleView.setLayoutFlag(TitleView.TITLE_STYLE4);
    }

    @Override
    public void initData() {
        mTitleView.setCenterTitleText("关于");

    }

    @Override
    public void initEvent() {

    }
}
