/*
 * Fragment base class that runs the InitViewInterface hooks once the host activity is created, in
 * the order view, event, data. It cancels HTTP requests for the host activity when the fragment is
 * destroyed. Every activity started from the fragment also gets a slide transition. When the host
 * activity is nested, the transition is applied to its parent instead.
 */
package com.ralvadex.magazine.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ralvadex.magazine.AutoMagazineApplication;
import com.ralvadex.magazine.R;
import com.ralvadex.magazine.net.HttpHelper;

/**
 * fragment基类
 * 
 */
public abstract class BaseFragment extends Fragment implements InitViewInterface {
    @Override
    public void startActivity(final Intent intent) {
        super.startActivity(intent);
        setAnimation();
    }

    @Override
    public void startActivityForResult(final Intent intent, final int requestCode) {
        super.startActivityForResult(intent, requestCode);
        setAnimation();
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By now onCreateView has returned, so getView() is set and findViewById below finds real
        // children.
        initView();
        initEvent();
        initData();
    }

    @Override
    public void onDestroy() {
        cancel();
        super.onDestroy();
    }

    protected void cancel() {
        HttpHelper.cancelRequests(getActivity());
    }

    private void setAnimation() {
        if (getActivity() != null) {
            Activity activity = getActivity();
            if (activity != null && activity.getParent() != null) {
                activity = activity.getParent();
            }
            if (activity != null) {
                activity.overridePendingTransition(R.anim.slide_right_in, R.anim.stack_push);
            }
        }
    }

    /**
     * 获取Application
     * 
     * @return Application
     */
    protected Application getApplicationContext() {
        return AutoMagazineApplication.getInstance();
    }

    /**
     * 通过id获取View
     * 
     * @param id id
     * @return View
     */
    protected View findViewById(final int id) {
        View container = getView();
        // Before the view exists this returns a new empty View rather than null, so callers do not
        // crash but get no real child.
        return container != null ? container.findViewById(id) : new View(getApplicationContext());
    }
}
