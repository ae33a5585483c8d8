/*
 * Drives the main activity's news tabs end to end: it launches, waits for list rows through
 * Apps.rowTitles, clicks the bottom tabs, and checks the rows, the NewsItemDao store, the
 * refresh-time preferences, the toasts and the focus gallery. Each test sets mActivity by
 * launching. list() and loaded() always read the current mActivity, so a relaunch inside a lambda
 * redirects them. Steps that are expected to fail run inside Apps.withServerDown, and the
 * resulting toasts are checked with ShadowToast.
 */
package com.ralvadex.magazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvadex.commonlib.utils.PreferenceTool;
import com.ralvadex.magazine.base.PullToRefreshListView;
import com.ralvadex.magazine.commonui.adapter.CustomGallaryAdapter;
import com.ralvadex.magazine.commonui.adapter.NewListAdapter;
import com.ralvadex.magazine.db.dao.NewsItemDao;
import com.ralvadex.magazine.model.NewItem;
import com.ralvadex.magazine.module.activity.NewDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsListTest {

    /**
     * Titles of the three focus-gallery items in the order they are served. They are used to check
     * the gallery caption and to confirm that focus items are dropped from the list below it.
     */
    private static final String[] FOCUS_TITLES = {"新款紧凑型SUV正式上市 售价十二万起", "国内新能源车销量再创新高",
            "新车试驾：城市SUV的舒适与操控"};

    private FragmentActivity mActivity;

    private ListView list() {
        return (ListView) mActivity.findViewById(R.id.listview);
    }

    /**
     * Returns as soon as the list holds at least atLeast rows; loaded(18) is used throughout for a
     * full first headline page.
     */
    private List<String> loaded(final int atLeast) {
        Apps.waitFor(() -> Apps.rowTitles(list()).size() >= atLeast);
        return Apps.rowTitles(list());
    }

    /**
     * Runs the looper after the click so the tab switch and its first load have started before the
     * next check.
     */
    private void tab(int id) {
        mActivity.findViewById(id).performClick();
        Apps.idle();
    }

    @Test
    public void eachCategoryTabLoadsStoresAndStampsItsRefreshTime() {
        mActivity = Apps.launch();
        Apps.headlineLoaded(mActivity);
        assertTrue(Apps.rowTitles(list()).contains("城市限行新规下月起实施"));
        tab(R.id.main_bottom_btn2);
        assertEquals("新车试驾：城市SUV的舒适与操控", loaded(4).get(0));
        tab(R.id.main_bottom_btn3);
        assertEquals("吐槽：车机系统为何越做越复杂", loaded(3).get(0));
        tab(R.id.main_bottom_btn4);
        assertEquals("推荐：十五万预算家用车怎么选", loaded(3).get(0));
        // Rows are stored by category id. These counts match the rows the tabs just showed.
        assertEquals(4, NewsItemDao.getInstance().query("18").size());
        assertEquals(3, NewsItemDao.getInstance().query("15").size());
        // Each tab records its own last-refresh key in preferences once its load succeeds.
        for (String key : new String[] {"autoheadLine", "autoinfo", "autoroast", "autorecommend"}) {
            assertNotNull(key, PreferenceTool.get(key));
        }
        // The focus rows are kept under category "0".
        assertEquals(3, NewsItemDao.getInstance().query("0").size());
    }

    @Test
    public void freshRowsShowFromTheStoreWithoutARequestAndStaleOnesAreRefreshed() {
        mActivity = Apps.launch();
        // The first launch fills the store and stamps the refresh times, so the relaunch below
        // finds rows it treats as fresh.
        loaded(18);
        // Any request made in this block would fail and show a toast. An empty toast history
        // therefore proves the rows came from the store alone.
        Apps.withServerDown(() -> {
            mActivity = Apps.launch();
            Apps.idle();
            assertTrue(Apps.rowTitles(list()).contains("城市限行新规下月起实施"));
            assertNull(ShadowToast.getLatestToast());
            // the pull header shows the stored refresh time
            assertTrue(((TextView) mActivity.findViewById(R.id.ptr_id_last_updated)).getText().toString()
                    .startsWith("最后更新："));
        });
        // Setting every row's updatetime to 1000 makes the stored rows old. The next launch still
        // shows them at once, but also requests new data, and the answer rewrites the time.
        ContentValues stale = new ContentValues();
        stale.put("updatetime", "1000");
        RuntimeEnvironment.getApplication().getContentResolver().update(
                Uri.parse("content://com.ralvadex.magazine.dbdata.MagazineProvider/autonews"), stale, null, null);
        mActivity = Apps.launch();
        assertTrue(Apps.rowTitles(list()).contains("城市限行新规下月起实施"));
        // Waits for the first stored row of category 17 to get a new stamp, which proves the
        // background refresh ran.
        Apps.waitFor(() -> !"1000".equals(NewsItemDao.getInstance().query("17").get(0).getmUpdateTime()));
    }

    @Test
    public void pullingTheListDownRefreshesIt() {
        mActivity = Apps.launch();
        loaded(18);
        // An old stored refresh time for the headline tab. A later change of this value shows that
        // the pull refresh finished.
        PreferenceTool.put("autoheadLine", "1000");
        PreferenceTool.commit();
        long now = SystemClock.uptimeMillis();
        // A 190-pixel downward drag within 100 ms from the top of the list. The header becoming
        // visible shows that it starts a refresh.
        list().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        list().dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 200, 0));
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.ptr_id_header).getVisibility());
        Apps.waitFor(() -> !"1000".equals(PreferenceTool.get("autoheadLine")));
        // The header hides again once the load has answered.
        assertEquals(View.GONE, mActivity.findViewById(R.id.ptr_id_header).getVisibility());
    }

    @Test
    public void footerRowLoadsTheNextPageWithoutDuplicatesAndHidesAtTheEnd() {
        mActivity = Apps.launch();
        loaded(18);
        // A second refresh knows the focus ids, so the list below drops them.
        ((PullToRefreshListView) list()).autoRefresh();
        // The refreshed page still has 18 rows, but none of the focus titles.
        Apps.waitFor(() -> Apps.rowTitles(list()).size() == 18 && !Apps.rowTitles(list()).contains(FOCUS_TITLES[0]));
        View footer = mActivity.findViewById(R.id.listfooter);
        assertEquals(View.VISIBLE, footer.getVisibility());
        // A failed tap leaves the page index, so the next tap asks for page 2 again.
        Apps.withServerDown(() -> {
            // Position header count + 18 is just past the 18 rows, which is the footer row.
            list().performItemClick(footer, list().getHeaderViewsCount() + 18, 0);
            Apps.waitFor(() -> "加载失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        });
        // The retry asks for page 2 again and appends it, giving 23 rows.
        list().performItemClick(footer, list().getHeaderViewsCount() + 18, 0);
        List<String> titles = loaded(23);
        assertEquals(23, titles.size());
        // A set of the titles as large as the list shows that no title repeats across pages.
        assertEquals(23, new HashSet<>(titles).size());
        assertEquals("汽车芯片供应逐步恢复", titles.get(22));
        assertFalse(titles.contains(FOCUS_TITLES[1]));
        // The footer hides once no further page is left.
        assertEquals(View.GONE, footer.getVisibility());
    }

    @Test
    public void focusGalleryShowsTitlesDotsAutoplaysAndOpensTheDetail() {
        mActivity = Apps.launch();
        loaded(18);
        final Gallery gallery = (Gallery) mActivity.findViewById(R.id.gl_focus);
        final TextView title = (TextView) mActivity.findViewById(R.id.pageTitle);
        // Waiting for the first caption and then the second shows that the gallery advances by
        // itself.
        Apps.waitFor(() -> FOCUS_TITLES[0].equals(title.getText().toString()));
        // One page-control dot per focus item.
        assertEquals(3, ((LinearLayout) mActivity.findViewById(R.id.pageControl)).getChildCount());
        Apps.waitFor(() -> FOCUS_TITLES[1].equals(title.getText().toString()));

        // Past the last image the gallery position wraps: 5 is the third item.
        gallery.performItemClick(gallery.getSelectedView(), 5, 0);
        // The gallery click starts NewDetailActivity with the item's newsid and its title as
        // extras.
        Intent detail = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(NewDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1801", detail.getStringExtra("newsid"));
        assertEquals(FOCUS_TITLES[2], detail.getStringExtra(NewDetailActivity.NEW_TITLE_STRING));

        // A tap on list row 1, counted past the header views, passes the row's title and its
        // category 17 as an int extra.
        list().performItemClick(null, list().getHeaderViewsCount() + 1, 0);
        detail = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Apps.rowTitles(list()).get(1), detail.getStringExtra(NewDetailActivity.NEW_TITLE_STRING));
        assertEquals(17, detail.getIntExtra(NewDetailActivity.TITLE, 0));
    }

    @Test
    public void aFailedRefreshShowsTheToastAndTheRefreshViewWhichRetries() {
        // The first load fails, so the activity shows the failure toast and the refresh layout.
        Apps.withServerDown(() -> {
            mActivity = Apps.launch();
            Apps.waitFor(() -> mActivity.findViewById(R.id.comment_refresh_layout).getVisibility() == View.VISIBLE);
        });
        assertEquals("加载失败，请检查网络", ShadowToast.getTextOfLatestToast());
        View refresh = mActivity.findViewById(R.id.comment_refresh_layout);
        // The click hides the refresh layout at once and retries. Requests now succeed, so the
        // full page loads.
        refresh.performClick();
        assertEquals(View.GONE, refresh.getVisibility());
        loaded(18);
    }

    @Test
    public void aFailureAnsweredAfterTheTabIsLeftStillShowsItsToast() {
        mActivity = Apps.launch();
        loaded(18);
        Apps.withServerDown(() -> {
            ((PullToRefreshListView) list()).autoRefresh();
            Apps.awaitAnswer();
            mActivity.findViewById(R.id.main_bottom_btn2).performClick();
            mActivity.getSupportFragmentManager().executePendingTransactions();
            Apps.idle();
        });
        assertEquals("加载失败，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void imageSizesFollowTheCheckWifiSetting() {
        mActivity = Apps.launch();
        Apps.headlineLoaded(mActivity);
        // With check_wifi at its default, row image URLs end in _50_0.jpg. After it is set to
        // false, the next tab's rows use _150_0.jpg.
        assertTrue(rowImageUrl().endsWith("_50_0.jpg"));
        PreferenceTool.put("check_wifi", false);
        PreferenceTool.commit();
        tab(R.id.main_bottom_btn2);
        loaded(4);
        assertTrue(rowImageUrl().endsWith("_150_0.jpg"));
    }

    @Test
    public void rowsAndFocusItemsWithoutATemplateShowTheirCover() {
        // No PicTemplet is set, so both adapters fall back to the cover URL, which they store as
        // the image view's tag.
        NewItem item = new NewItem();
        item.setPicCover("http://img.autoportal.example/cover/1701.jpg");
        ArrayList<NewItem> items = new ArrayList<>(Arrays.asList(item));
        NewListAdapter rows = new NewListAdapter();
        rows.setList(items);
        assertEquals(item.getPicCover(), rows.getView(0, null, null).findViewById(R.id.new_image).getTag());
        CustomGallaryAdapter gallery = new CustomGallaryAdapter();
        gallery.setConAndData(null, items);
        assertEquals(item.getPicCover(), gallery.getView(0, null, null).findViewById(R.id.gallery_image).getTag());
    }

    private String rowImageUrl() {
        // The ListView wraps its adapter to add header and footer views. Unwrapping it gives the
        // row adapter, and a fresh view for row 0 shows its image tag.
        ListAdapter rows = ((HeaderViewListAdapter) list().getAdapter()).getWrappedAdapter();
        return (String) rows.getView(0, null, list()).findViewById(R.id.new_image).getTag();
    }
}
