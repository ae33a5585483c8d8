/*
 * Drives a settings screen: it shows logged-out or logged-in rows based on the stored user name,
 * shows and clears the photo cache size, stores the image-loading toggle, and checks for app
 * updates. Update results come back through a Umeng listener. An available update is posted to
 * MyHandler, which reveals the badge view. The other results show toasts only when mManualCheck
 * has been set by a tap on the update row. The cache size is computed off the main thread by
 * GetCacheTask, on every resume and again when the disk cache finishes clearing. initView must run
 * before initData and initEvent, since both use the views and dialog it looks up.
 */
package com.ralvadex.magazine.module.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ralvadex.commonlib.utils.PreferenceTool;
import com.ralvadex.commonlib.utils.ToastUtil;
import com.ralvadex.commonlib.utils.ToolBox;
import com.ralvadex.commonlib.xutils.bitmap.BitmapCacheListener;
import com.ralvadex.commonlib.xutils.bitmap.BitmapDisplayConfig;
import com.ralvadex.magazine.AutoMagazineApplication;
import com.ralvadex.magazine.R;
import com.ralvadex.magazine.base.BaseFragment;
import com.ralvadex.magazine.commonui.CancelableDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;

public class AutoSettingFragment extends BaseFragment {

    private static final String TAG = AutoSettingFragment.class.getSimpleName();
    private ImageView mUpdateView;

    private RelativeLayout mLoginRelativeLayout;//未登录or已登录

    private RelativeLayout mDeleteCacheRelativeLayout;//清除缓存

    private TextView mRalvadexRightTv;//关于

    private RelativeLayout mUpdateRelativelayout;//检查更新

    private TextView mFeedbackOpinionTv;//反馈意见

    private RelativeLayout mLogoutRelativeLayout;//退出

    private TextView mDeleteCacheTv;//清除缓存大小

    private View.OnClickListener mClickListener;//点击事件

    private CompoundButton.OnCheckedChangeListener mCheckedChangeListener;//3G箱时不加载图片

    private TextView mLogoutTv;//显示用户名

    private Button mLogoutBtn;

    /**
     * Starts false so the automatic check at entry stays silent; the update row's click sets it
     * true, and nothing in this class sets it back.
     */
    private boolean mManualCheck = false;

    /**
     * Toggle state read in initData, which is true when the preference has never been written.
     */
    private boolean mWifiCheck = true;

    private TextView mLoginTv;

    private ImageView mLoginIv;

    private CancelableDialog mDialog;

    /**
     * Directory whose size GetCacheTask measures; it is assigned in initData, so the task depends
     * on initData having run first.
     */
    private String mCachePath;

    /**
     * Built with the no-argument Handler constructor, so it delivers to the looper of the thread
     * that constructs this fragment; update results pass through it before mUpdateView is touched.
     */
    private MyHandler myHandler = new MyHandler();

    private ToggleButton m3GPhotoBtn;

    private String mUserName;

    private Activity context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_auto_setting, container, false);
    }


    @Override
    public void initView() {

        mUpdateView = (ImageView) findViewById(R.id.setting_new_version_iv);

        mLoginIv = (ImageView) findViewById(R.id.setting_login_right_iv);

        mLoginRelativeLayout = (RelativeLayout) findViewById(R.id.setting_login_r);

        mDeleteCacheRelativeLayout = (RelativeLayout) findViewById(R.id.setting_delete_cache_li);

        mRalvadexRightTv = (TextView) findViewById(R.id.setting_ablut_tv);

        mUpdateRelativelayout = (RelativeLayout) findViewById(R.id.setting_update_layout);

        mLogoutRelativeLayout = (RelativeLayout) findViewById(R.id.setting_logout_r);

        mFeedbackOpinionTv = (TextView) findViewById(R.id.setting_feedback_opinion_tv);

        mLoginTv = (TextView) findViewById(R.id.setting_login_tv);

        mLogoutBtn = (Button) findViewById(R.id.setting_logout_btn);

        m3GPhotoBtn = (ToggleButton) findViewById(R.id.setting_3g_photo_btn);

        mLogoutTv = (TextView) findViewById(R.id.setting_username_tv);

        mDeleteCacheTv = (TextView) findViewById(R.id.setting_delete_cathe_mb_tv);

        mDialog = new CancelableDialog(getActivity());

        mDialog.setText("正在清除……");

        // The update check in initData needs the activity.
        context = getActivity();

    }

    @Override
    public void onResume() {
        super.onResume();

        // A non-empty stored name means logged in: the login row, its text and its arrow are
        // hidden, and the name row and logout button are shown. An empty or missing name leaves
        // the views as they are, so the logged-out state comes from the layout or from the logout
        // handler.
        mUserName = PreferenceTool.get(UserKeyEnum.IF_USER_NAME.toString());
        if (!TextUtils.isEmpty(mUserName)) {
            mLoginRelativeLayout.setVisibility(View.GONE);
            mLogoutTv.setVisibility(View.VISIBLE);
            mLogoutBtn.setVisibility(View.VISIBLE);
            mLoginTv.setVisibility(View.GONE);
            mLoginIv.setVisibility(View.GONE);
            mLogoutRelativeLayout.setVisibility(View.VISIBLE);
            mLogoutTv.setText(PreferenceTool.get(UserKeyEnum.IF_USER_NAME.toString()));
        }

        // Recomputed on every resume, so a size that changed while the screen was hidden is shown
        // when the user returns.
        getCacheSize();
    }


    @Override
    public void initData() {

        // Default true, so with no stored value the toggle starts checked.
        mWifiCheck = PreferenceTool.get(SettingCheckWiFiEnum.SP_SETTING_CHECK_WIFI.toString(), true);

        m3GPhotoBtn.setChecked(mWifiCheck);

        mCachePath = AutoMagazineApplication.MAIN_PATH + "photo";

        // Automatic check on entry. Because mManualCheck is still false, only an available update
        // is signalled, through the badge.
        updateData();
    }

    @Override
    public void initEvent() {

        mClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {

                    case R.id.setting_login_r://登录

                        // The logout row is hidden only in the logged-out state, so tapping the
                        // login row while logged in does nothing. The intent carries no
                        // layout-type extra, so UserFragmentActivity opens on its login screen.
                        if (mLogoutRelativeLayout.getVisibility() == View.GONE) {
                            MobclickAgent.onEvent(getApplicationContext(), "auto-setting-login");
                            Intent intent = new Intent(getActivity(),UserFragmentActivity.class);
                            startActivity(intent);
                        }

                        break;

                    case R.id.setting_logout_btn:// 退出登录

                        MobclickAgent.onEvent(getApplicationContext(), "auto-setting-logout");

                        // Restores the logged-out layout, then deletes the name, token and avatar
                        // preferences and commits. Removing the name is what keeps onResume from
                        // switching back to the logged-in layout.
                        if (mLogoutBtn.getVisibility() == View.VISIBLE) {
                            mLogoutTv.setVisibility(View.GONE);
                            mLogoutBtn.setVisibility(View.GONE);
                            mLoginTv.setVisibility(View.VISIBLE);
                            mLoginIv.setVisibility(View.VISIBLE);
                            mLoginRelativeLayout.setVisibility(View.VISIBLE);
                            mLogoutRelativeLayout.setVisibility(View.GONE);
                            PreferenceTool.remove(UserKeyEnum.IF_USER_NAME.toString());
                            PreferenceTool.remove(UserKeyEnum.SP_USER_TOKEN.toString());
                            PreferenceTool.remove(UserKeyEnum.SP_USER_IMAGE.toString());
                            PreferenceTool.commit();
                        }
                        break;

                    case R.id.setting_delete_cache_li:

                        // The dialog stays up until bitmapCacheListener reports that the disk
                        // cache is cleared.
                        mDialog.show();

                        clearCache();//清除缓存

                        break;

                    case R.id.setting_ablut_tv:

                        Intent rightsIntent = new Intent(getActivity(), AutoSettingRightsFragment.class);

                        startActivity(rightsIntent);

                        break;

                    case R.id.setting_update_layout:

                        MobclickAgent.onEvent(getApplicationContext(), "auto-setting-check-version");
                        // Set before the check so the listener also toasts for the latest-version
                        // and timeout results.
                        mManualCheck = true;
                        updateData();
                        break;

                    case R.id.setting_feedback_opinion_tv:

                        ToolBox.sendEmailToUs(getApplicationContext());
                        break;

                    default:
                        break;
                }
            }
        };

        mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switch (buttonView.getId()) {

                    case R.id.setting_3g_photo_btn:
                        // Writes the new state straight to the preference that initData reads, and
                        // commits on every change.
                        if (isChecked) {
                            PreferenceTool.put(SettingCheckWiFiEnum.SP_SETTING_CHECK_WIFI.toString(), true);
                            PreferenceTool.commit();
                        } else {
                            PreferenceTool.put(SettingCheckWiFiEnum.SP_SETTING_CHECK_WIFI.toString(), false);
                            PreferenceTool.commit();
                        }
                        break;

                    default:
                        break;
                }
            }
        };


        mLoginRelativeLayout.setOnClickListener(mClickListener);
        mDeleteCacheRelativeLayout.setOnClickListener(mClickListener);
        mRalvadexRightTv.setOnClickListener(mClickListener);
        mUpdateRelativelayout.setOnClickListener(mClickListener);
        mLogoutBtn.setOnClickListener(mClickListener);
        m3GPhotoBtn.setOnCheckedChangeListener(mCheckedChangeListener);
        mFeedbackOpinionTv.setOnClickListener(mClickListener);

    }

    /**
     * Starts an update check with the library's automatic popup turned off and mobile networks
     * allowed, and installs a listener that routes the result. Every call builds and registers a
     * new listener object.
     */
    private void updateData() {

        UmengUpdateAgent.update(context);
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                // 0: update available, 1: already latest, 3: timeout
                switch (updateStatus) {
                    case 0:

                        // The view is not touched here; the result is posted to myHandler as the
                        // string that handleMessage tests for, and the badge appears when the
                        // handler processes it.
                        Message message = new Message();
                        message.obj = "true";
                        myHandler.sendMessage(message);
                        break;

                    case 1:

                        // Silent for the automatic check at entry; the toast appears only after a
                        // manual check.
                        if (mManualCheck) {
                            ToastUtil.makeText(getApplicationContext(), "已是最新版本！", ToastUtil.LENGTH_SHORT).show();
                        }

                        break;

                    case 3:

                        if (mManualCheck) {
                            ToastUtil.makeText(getApplicationContext(), "网络连接超时！", ToastUtil.LENGTH_SHORT).show();
                        }
                        break;

                    default:
                        break;
                }
            }
        });

    }


    private void getCacheSize() {
        // A fresh task is created on each call because an AsyncTask instance can be executed only
        // once.
        new GetCacheTask().execute();
    }

    private void clearCache() {
        // Clearing is delegated to the application object; completion comes back through
        // bitmapCacheListener.
        AutoMagazineApplication.getInstance().clearCache(bitmapCacheListener);
    }

    /**
     * Only the whole-disk-cache completion callback acts: it closes the progress dialog and
     * recomputes the displayed size. Every other callback is empty.
     */
    BitmapCacheListener bitmapCacheListener = new BitmapCacheListener() {

        @Override
        public void onInitMemoryCacheFinished() {

        }

        @Override
        public void onInitDiskFinished() {

        }

        @Override
        public void onFlushCacheFinished() {

        }

        @Override
        public void onCloseCacheFinished() {

        }

        @Override
        public void onClearMemoryCacheFinished(String key, BitmapDisplayConfig config) {

        }

        @Override
        public void onClearMemoryCacheFinished() {

        }

        @Override
        public void onClearDiskCacheFinished(String key) {

        }

        @Override
        public void onClearDiskCacheFinished() {
            mDialog.dismiss();
            getCacheSize();
        }

        @Override
        public void onClearCacheFinished(String key, BitmapDisplayConfig config) {

        }

        @Override
        public void onClearCacheFinished() {

        }
    };

    /**
     * 获取缓存大小
     *
     */
    private class GetCacheTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Placeholder shown on the main thread until onPostExecute replaces it.
            mDeleteCacheTv.setText("正在计算……");
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected String doInBackground(Void... params) {
            // Fallback returned if measuring or formatting throws.
            String size = "0B";
            File file = new File(mCachePath);
            try {
                // Sums the directory size in bytes, then formats it as display text.
                size = ToolBox.formatFileSize(ToolBox.getFileSize(file));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return size;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread and replaces the placeholder set in onPreExecute.
            mDeleteCacheTv.setText(result);
        }
    }

    /**
     * 根据版本更新，判断是否显示小红点
     *
     */
    @SuppressLint("HandlerLeak")
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Only an object equal to "true" shows the badge; nothing here hides it again.
            if (message.obj != null) {
                if (message.obj.equals("true")) {
                    mUpdateView.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
