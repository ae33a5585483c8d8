/*
 * Hosts the bottom tab bar and swaps one fragment into the content frame for each tap.
 * BaseFragmentActivity calls initView, initEvent and initData in that order. So the tab view
 * exists before its listener is attached, and tab 0 is shown last. Every tap builds a new
 * fragment. A position inside TABS gets a NewsListFragment carrying that category's value, and any
 * later position gets the settings page.
 */
package com.ralvadex.magazine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ralvadex.magazine.base.BaseFragmentActivity;
import com.ralvadex.magazine.commonui.TabHostView;
import com.ralvadex.magazine.model.CategoryIdEnum;
import com.ralvadex.magazine.module.fragment.NewsListFragment;
import com.ralvadex.magazine.module.setting.AutoSettingFragment;

/**
 * 主界面：底部五个标签，头条在先
 */
public class MainActivity extends BaseFragmentActivity {

    /**
     * Indexed by tab position; the array's length is the position where tabs stop being news lists
     * and become settings.
     */
    private static final CategoryIdEnum[] TABS = {
            CategoryIdEnum.HEADLINE, CategoryIdEnum.CARINFO, CategoryIdEnum.RIDICULE, CategoryIdEnum.RECOMMEND
    };

    private TabHostView mTabHostView;

    @Override
    public void initView() {
        setContentView(R.layout.view_main_layout);
        mTabHostView = (TabHostView) findViewById(R.id.tabView);
    }

    @Override
    public void initEvent() {
        mTabHostView.setOnClickCallBackListener(new TabHostView.OnClickCallBackListener() {
            @Override
            public void onClick(View v, int position) {
                showTab(position);
            }
        });
    }

    @Override
    public void initData() {
        showTab(0);
    }

    private void showTab(int position) {
        Fragment fragment;
        if (position < TABS.length) {
            fragment = new NewsListFragment();
            Bundle args = new Bundle();
            args.putInt(NewsListFragment.INTENT_FLAG, TABS[position].getValue());
            fragment.setArguments(args);
        } else {
            fragment = new AutoSettingFragment();
        }
        // replace drops the previous tab's fragment. commitAllowingStateLoss avoids the exception
        // a plain commit throws once state is saved, but the change may then be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_tabcontent, fragment).commitAllowingStateLoss();
    }
}
