/*
 * Launches the app under Robolectric and checks its start screen. The five bottom buttons must
 * carry the expected labels in order, and the first content fragment must be a NewsListFragment
 * whose INTENT_FLAG argument is 17. Clicking the fifth button must then put an AutoSettingFragment
 * in the same container, with its update row shown.
 */
package com.ralvadex.magazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.Button;

import com.ralvadex.magazine.module.fragment.NewsListFragment;
import com.ralvadex.magazine.module.setting.AutoSettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsFiveTabsHeadlineFirstAndSettingsOnFifth() {
        FragmentActivity activity = Apps.launch();
        int[] tabs = {R.id.main_bottom_btn1, R.id.main_bottom_btn2, R.id.main_bottom_btn3, R.id.main_bottom_btn4,
                R.id.main_bottom_btn5};
        // Paired with tabs by index, so both arrays must list the bottom bar in the same order.
        String[] words = {"头条", "车事", "吐槽", "推荐", "设置"};
        for (int i = 0; i < tabs.length; i++) {
            assertEquals(words[i], ((Button) activity.findViewById(tabs[i])).getText().toString());
        }
        NewsListFragment list = (NewsListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fl_tabcontent);
        assertEquals(17, list.getArguments().getInt(NewsListFragment.INTENT_FLAG));

        Apps.headlineLoaded(activity);
        activity.findViewById(R.id.main_bottom_btn5).performClick();
        Apps.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_tabcontent)
                instanceof AutoSettingFragment);
        assertTrue(activity.findViewById(R.id.setting_update_layout).isShown());
    }
}
