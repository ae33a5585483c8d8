/*
 * Exercises the main activity's settings tab and UserFragmentActivity, whose login, register,
 * reset-password and activate pages switch inside one activity. Login results are checked through
 * the PreferenceTool keys user_token, user_name and UserImage, which the settings tab reads again
 * when it resumes. The register, reset and activate pages are WebViews. The tests call their
 * WebViewClient and WebChromeClient directly with URLs and progress values to simulate navigation.
 * mMain keeps the main activity's controller so a test can pause and resume it.
 */
package com.ralvadex.magazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvadex.commonlib.utils.PreferenceTool;
import com.ralvadex.magazine.module.setting.AutoSettingRightsFragment;
import com.ralvadex.magazine.module.setting.UserFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SettingsUserTest {

    /**
     * When a page starts at a URL with this prefix, the text after "=" is taken as the login
     * token.
     */
    private static final String TOKEN_URL = "http://app.autoportal.example/userauth/login.aspx?token=";

    private ActivityController<? extends FragmentActivity> mMain;

    /**
     * Waits for the headline load first, then opens the fifth bottom tab and runs the looper so
     * its fragment is shown.
     */
    private FragmentActivity settings() {
        mMain = Apps.launchController();
        Apps.headlineLoaded(mMain.get());
        mMain.get().findViewById(R.id.main_bottom_btn5).performClick();
        Apps.idle();
        return mMain.get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * setup runs the activity through create, start and resume, and idle then runs posted fragment
     * work so the page's views exist.
     */
    private static ActivityController<UserFragmentActivity> user(Intent intent) {
        ActivityController<UserFragmentActivity> user = Robolectric.buildActivity(UserFragmentActivity.class, intent)
                .setup();
        Apps.idle();
        return user;
    }

    /**
     * Opens the default login page, fills both fields and clicks. It returns without waiting, so
     * callers can check toasts or finishing themselves.
     */
    private static UserFragmentActivity login(String name, String password) {
        UserFragmentActivity user = user(new Intent()).get();
        ((EditText) user.findViewById(R.id.txt_username)).setText(name);
        ((EditText) user.findViewById(R.id.txt_password)).setText(password);
        user.findViewById(R.id.loginBtn).performClick();
        return user;
    }

    private static WebView web(Activity activity) {
        return (WebView) activity.findViewById(R.id.webview);
    }

    @Test
    public void loginStoresTheUserClosesAndTheSettingsTabShowsTheNameUntilLogout() {
        FragmentActivity main = settings();
        main.findViewById(R.id.setting_login_r).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(UserFragmentActivity.class.getName(), started.getComponent().getClassName());
        // Opening login from settings also writes this log message.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals("event auto-setting-login")));

        UserFragmentActivity user = login("zhangsan", "car2026");
        // A successful answer finishes the login activity. The token and name are stored by then.
        Apps.waitFor(user::isFinishing);
        assertEquals("tk7f3a9c21", PreferenceTool.get("user_token"));
        assertEquals("张三", PreferenceTool.get("user_name"));
        // The avatar URL arrives later than the token and name, so it gets its own wait.
        Apps.waitFor(() -> PreferenceTool.get("UserImage") != null);
        assertTrue(PreferenceTool.get("UserImage").endsWith("/avatar/10001.png"));

        // Pausing and resuming makes the settings tab read the stored user again.
        mMain.pause().resume();
        assertEquals("张三", text(main, R.id.setting_username_tv));
        assertEquals(View.VISIBLE, main.findViewById(R.id.setting_logout_btn).getVisibility());
        // Logout clears all three keys, shows the login row again and hides the name.
        main.findViewById(R.id.setting_logout_btn).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.setting_login_r).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.setting_username_tv).getVisibility());
        assertNull(PreferenceTool.get("user_name"));
        assertNull(PreferenceTool.get("user_token"));
        assertNull(PreferenceTool.get("UserImage"));
    }

    @Test
    public void loginChecksTheNameThenThePasswordAndReportsRefusalAndNoNetwork() {
        Apps.server();
        login("", "");
        // The name is checked first, so with both fields empty only the name message shows.
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        UserFragmentActivity user = login("zhangsan", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // Neither empty field leaves a progress dialog showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Refused credentials show a toast, keep the page open and store no token.
        user = login("zhangsan", "wrong");
        Apps.waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(user.isFinishing());
        assertNull(PreferenceTool.get("user_token"));

        Apps.withServerDown(() -> {
            login("zhangsan", "car2026");
            Apps.waitFor(() -> "网络不好，稍后尝试".equals(ShadowToast.getTextOfLatestToast()));
        });

        // An answer already queued when the user leaves the login page stores the user and
        // switches no page.
        user = login("zhangsan", "car2026");
        // The login answer is already queued when the page switches to register. It still stores
        // the token, but the activity does not finish.
        Apps.awaitAnswer();
        user.changeFragmentToRegist();
        user.getSupportFragmentManager().executePendingTransactions();
        Apps.idle();
        assertEquals("tk7f3a9c21", PreferenceTool.get("user_token"));
        assertFalse(user.isFinishing());
    }

    @Test
    public void userPagesSwitchAndBackReturnsToLoginThenCloses() {
        Apps.server();
        UserFragmentActivity user = user(new Intent()).get();
        assertEquals("登录", text(user, R.id.title_txt));
        user.findViewById(R.id.registerBtn).performClick();
        Apps.idle();
        assertEquals("注册", text(user, R.id.title_txt));
        // The register page loads its registration URL into the WebView.
        assertEquals("https://api.app.example/webapi/userregister.ashx", shadowOf(web(user)).getLastLoadedUrl());
        user.findViewById(R.id.left_img_btn).performClick();
        Apps.idle();
        assertEquals("登录", text(user, R.id.title_txt));
        user.findViewById(R.id.resetPwdBtn).performClick();
        Apps.idle();
        assertEquals("找回密码", text(user, R.id.title_txt));
        // Back from the reset page returns to login and reports the key as handled.
        assertTrue(user.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("登录", text(user, R.id.title_txt));
        // The title bar's left button on the login page closes the activity.
        user.findViewById(R.id.left_img_btn).performClick();
        assertTrue(user.isFinishing());

        // Opened on register, the login page built later shows the name handed to it.
        user = user(new Intent().putExtra("user_layout_type", UserFragmentActivity.REGIST)).get();
        // Opened on register through the intent extra. The login page built by
        // changeFragmentToLogin fills its name field with the argument.
        user.changeFragmentToLogin("zhangsan");
        Apps.idle();
        assertEquals("zhangsan", text(user, R.id.txt_username));
    }

    @Test
    public void registerAndResetPagesRecogniseTheTokenAndLoginUrls() {
        Apps.server();
        UserFragmentActivity user = user(new Intent().putExtra("user_layout_type", UserFragmentActivity.REGIST)).get();
        WebView view = web(user);
        // A page start at any other URL is ignored and the page stays open.
        shadowOf(view).getWebViewClient().onPageStarted(view, "http://app.autoportal.example/other", null);
        assertFalse(user.isFinishing());
        // A token URL stores the token and finishes at once. The user name arrives through a later
        // request.
        shadowOf(view).getWebViewClient().onPageStarted(view, TOKEN_URL + "tk7f3a9c21", null);
        assertEquals("tk7f3a9c21", PreferenceTool.get("user_token"));
        assertTrue(user.isFinishing());
        Apps.waitFor(() -> "张三".equals(PreferenceTool.get("user_name")));

        user = user(new Intent().putExtra("user_layout_type", UserFragmentActivity.RESET_PWD)).get();
        view = web(user);
        // In the reset flow, a page start at this login-service URL switches back to the native
        // login page.
        shadowOf(view).getWebViewClient().onPageStarted(view, "http://m.carlink.example/AuthenService/login.aspx?"
                + "returnUrl=http://app.autoportal.example/userauth/&isUseHeaderFooterControl=true&isShowHeader=false"
                + "&isShowFooter=false", null);
        Apps.idle();
        assertEquals("登录", text(user, R.id.title_txt));
    }

    @Test
    public void activatePageFillsTheNameAndPasswordOnceLoaded() {
        Apps.server();
        // The name and password come in as intent extras for the activate page.
        UserFragmentActivity user = user(new Intent().putExtra("user_layout_type", UserFragmentActivity.ACTIVATE)
                .putExtra("user_name", "zhang'san").putExtra("user_pwd", "car2026")).get();
        assertEquals("激活", text(user, R.id.title_txt));
        WebView view = web(user);
        // Reaching 100 % progress hides the loading view and then loads a URL that contains
        // "#btn_Login".
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
        assertEquals(View.GONE, user.findViewById(R.id.comm_loading).getVisibility());
        assertTrue(shadowOf(view).getLastLoadedUrl().contains("#btn_Login"));
    }

    @Test
    public void imageToggleCacheClearingFeedbackAndAbout() throws Exception {
        // A 2048-byte file in the photo cache folder, so the size shows as 2048 / 1024 = "2.00KB".
        File photo = new File(AutoMagazineApplication.MAIN_PATH + "photo");
        photo.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(photo, "cached"))) {
            out.write(new byte[2048]);
        }
        // With the stand-in down no list image joins the cache while it is measured and cleared.
        Apps.withServerDown(() -> cacheAndRows(photo));
    }

    private void cacheAndRows(File photo) {
        mMain = Apps.launchController();
        // the headline tab's focus and list requests have both failed before it is left
        Apps.waitFor(() -> ShadowToast.shownToastCount() == 2);
        FragmentActivity main = mMain.get();
        main.findViewById(R.id.main_bottom_btn5).performClick();
        Apps.idle();
        Apps.waitFor(() -> "2.00KB".equals(text(main, R.id.setting_delete_cathe_mb_tv)));

        // The photo switch writes check_wifi as false; the read's default of true would hide a
        // missing write.
        main.findViewById(R.id.setting_3g_photo_btn).performClick();
        assertFalse(PreferenceTool.get("check_wifi", true));

        // Clearing the cache shows a dialog until the size reads "0B" and the folder is empty,
        // then dismisses it.
        main.findViewById(R.id.setting_delete_cache_li).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Apps.waitFor(() -> "0B".equals(text(main, R.id.setting_delete_cathe_mb_tv)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, photo.list().length);

        main.findViewById(R.id.setting_feedback_opinion_tv).performClick();
        // The feedback mail is started through the application context, so it is read from the
        // application's shadow.
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("mailto:feedback@autoportal.example", mail.getDataString());

        main.findViewById(R.id.setting_ablut_tv).performClick();
        Intent about = shadowOf(main).getNextStartedActivity();
        // The about intent is built into the rights activity. Its title bar shows the about title,
        // and the back button finishes it.
        Activity rights = Robolectric.buildActivity(AutoSettingRightsFragment.class, about).setup().get();
        assertEquals("关于", text(rights, R.id.title_txt));
        rights.findViewById(R.id.left_img_btn).performClick();
        assertTrue(rights.isFinishing());
    }

    @Test
    public void updateCheckShowsTheBadgeOrTheLatestAndTimeoutToasts() {
        FragmentActivity main = settings();
        View badge = main.findViewById(R.id.setting_new_version_iv);
        // Opening the settings tab runs an update check that shows the badge when a newer version
        // is offered.
        Apps.waitFor(() -> badge.getVisibility() == View.VISIBLE);

        // Raising the installed versionCode to 2 makes the same check report that the app is up to
        // date.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(main.getPackageName()).versionCode = 2;
        main.findViewById(R.id.setting_update_layout).performClick();
        Apps.waitFor(() -> "已是最新版本！".equals(ShadowToast.getTextOfLatestToast()));

        // With requests failing, the update check shows the timeout toast instead.
        Apps.withServerDown(() -> {
            main.findViewById(R.id.setting_update_layout).performClick();
            Apps.waitFor(() -> "网络连接超时！".equals(ShadowToast.getTextOfLatestToast()));
        });
    }
}
