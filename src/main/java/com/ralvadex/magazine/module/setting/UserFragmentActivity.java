/*
 * Hosts the login, registration, password-reset and activation fragments in one container and
 * shows one at a time, chosen by the layout-type intent extra, with login as the default. Each
 * fragment is created once in initView and swapped in with replace. mStatus records which screen
 * is shown, so the hardware back key and the title's back button return to login from any other
 * screen and close the activity from login. changeToUserInfo closes the activity once a token is
 * stored.
 */
package com.ralvadex.magazine.module.setting;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.ralvadex.commonlib.utils.PreferenceTool;
import com.ralvadex.magazine.R;
import com.ralvadex.magazine.base.BaseFragmentActivity;
import com.ralvadex.magazine.commonui.TitleView;
import com.ralvadex.magazine.module.setting.fragment.ActivateFragment;
import com.ralvadex.magazine.module.setting.fragment.LoginFragment;
import com.ralvadex.magazine.module.setting.fragment.RegisterFragment;
import com.ralvadex.magazine.module.setting.fragment.ResetPwdFragment;

public class UserFragmentActivity extends BaseFragmentActivity {

    /**
     * Values for mStatus and for the layout-type intent extra; changeFragment maps each value to a
     * screen.
     */
    public static final int LOGIN = 1;
    public static final int REGIST = 2;
    public static final int RESET_PWD = 3;
    public static final int ACTIVATE = 4;

    private TitleView mTitleView;
    private int mStatus = LOGIN;
    private LoginFragment mLoginFragment;
    private RegisterFragment mRegistFragment;
    private ResetPwdFragment mResetPwdFragment;
    private ActivateFragment mActivateFragment;
    private View.OnClickListener mBackClickListener;//点击事件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setContentView(R.layout.common_fragment_layout);
        mLoginFragment = new LoginFragment();
        mRegistFragment = new RegisterFragment();
        mResetPwdFragment = new ResetPwdFragment();
        mActivateFragment = new ActivateFragment();
        mTitleView = (TitleView) findViewById(R.id.title_view);
        mTitleView.setLayoutFlag(TitleView.TITLE_STYLE4);
        // Only the registration fragment gets the title view and this activity at creation; the
        // reset fragment receives the activity each time it is shown.
        mRegistFragment.setParentTitleView(mTitleView);
        mRegistFragment.setParentContext(this);
    }

    @Override
    public void initData() {
        // A missing extra means login. A value outside 1 to 4 leaves the container empty, because
        // the default branch of changeFragment does nothing.
        mStatus = getIntent().getIntExtra(UserKeyEnum.IF_USER_LAYOPUT_TYPE.toString(), LOGIN);
        changeFragment();
    }

    //一些网络请求可以放在这个方法里
    public void initNetData() {

    }

    @Override
    public void initEvent() {

        mBackClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                back();
            }
        };

        mTitleView.setLeftImgBtnClickEvent(mBackClickListener);
    }


    /**
     * 更新Fragment
     */
    private void changeFragment() {
        switch (mStatus) {
            case LOGIN:
                changeFragmentToLogin();
                break;
            case REGIST:
                changeFragmentToRegist();
                break;
            case RESET_PWD:
                changeFragmentToRetrievePwd();
                break;
            case ACTIVATE:
                //跳转激活界面时,向激活界面传递信息
                String userName = getIntent().getStringExtra(UserKeyEnum.IF_USER_NAME.toString());
                String userPwd = getIntent().getStringExtra(UserKeyEnum.IF_USER_PWD.toString());
                changeFragmentToActivate(userName, userPwd);
                break;
            default:
                break;
        }
    }

    public void changeFragmentToLogin() {
        // commitAllowingStateLoss lets the switch happen even after the activity's state has been
        // saved, at the cost of the change being lost if the activity is later restored.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, mLoginFragment);
        fragmentTransaction.commitAllowingStateLoss();
        mTitleView.setCenterTitleText("登录");
        mStatus = LOGIN;
    }

    public void changeFragmentToLogin(String username) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Same as the no-argument version, but first hands the user name to the reused login
        // fragment.
        mLoginFragment.setUsername(username);
        fragmentTransaction.replace(R.id.fragment_container, mLoginFragment);
        fragmentTransaction.commitAllowingStateLoss();
        mTitleView.setCenterTitleText("登录");
        mStatus = LOGIN;
    }

    public void changeFragmentToRegist() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        mRegistFragment.setUrl("https://api.app.example/webapi/userregister.ashx");
        fragmentTransaction.replace(R.id.fragment_container, mRegistFragment);
        fragmentTransaction.commitAllowingStateLoss();
        mTitleView.setCenterTitleText("注册");
        mStatus = REGIST;
    }

    public void changeFragmentToRetrievePwd() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        mResetPwdFragment.setUrl("https://api.app.example/webapi/userregister.ashx?op=forget");
        mResetPwdFragment.setParentContext(this);
        fragmentTransaction.replace(R.id.fragment_container, mResetPwdFragment);
        fragmentTransaction.commitAllowingStateLoss();
        mTitleView.setCenterTitleText("找回密码");
        mStatus = RESET_PWD;
    }

    public void changeFragmentToActivate(String userName, String userPwd) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        mActivateFragment.setUrl("https://api.app.example/webapi/userregister.ashx?op=login");
        mActivateFragment.setUserIn(userName, userPwd);
        fragmentTransaction.replace(R.id.fragment_container, mActivateFragment);
        fragmentTransaction.commitAllowingStateLoss();
        mTitleView.setCenterTitleText("激活");
        mStatus = ACTIVATE;
    }

    public void changeToUserInfo() {
        // A non-empty stored token means the user is signed in, so the activity closes; otherwise
        // the login screen is shown again.
        String userToken = PreferenceTool.get(UserKeyEnum.SP_USER_TOKEN.toString());
        if (!TextUtils.isEmpty(userToken)) {
            finish();
        } else {
            changeFragmentToLogin();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back from any non-login screen is consumed and returns to login; from login the default
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mStatus != LOGIN) {
                changeFragmentToLogin();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }

        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Title-bar back action, matching onKeyDown: it returns to login, or finishes when login is
     * already shown.
     */
    public void back() {

        if (mStatus != LOGIN) {
            changeFragmentToLogin();
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
