/*
 * Robolectric tests for the article detail and comment screens against the ApiServer that Apps
 * sets up. The detail tests check the HTML handed to the WebView, the reload view after a failed
 * load, and the share and comment buttons in the title bar. The comment tests seed NewsCommentDao,
 * open NewsCommnetActivity and read rows back through the list's adapter. That is how they check
 * merging, paging and the rules for sending. Every launch calls Apps.server first, so the proxy is
 * in place before the activity makes its first request.
 */
package com.ralvadex.magazine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvadex.magazine.db.dao.NewsCommentDao;
import com.ralvadex.magazine.model.NewCommentItem;
import com.ralvadex.magazine.module.activity.NewDetailActivity;
import com.ralvadex.magazine.module.activity.NewsCommnetActivity;
import com.ralvadex.magazine.module.fragment.NewsDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailCommentTest {

    private static Intent detailIntent(String newsId, String author) {
        Apps.server();
        return new Intent(RuntimeEnvironment.getApplication(), NewDetailActivity.class).putExtra("newsid", newsId)
                .putExtra("categoryid", "17").putExtra(NewDetailActivity.TITLE, 17)
                .putExtra(NewDetailActivity.NEW_TITLE_STRING, "标题" + newsId).putExtra(NewDetailActivity.AUTHOR, author)
                .putExtra(NewDetailActivity.TIME, "2026-12-15 20:00:00");
    }

    private static Activity comments(String newsId) {
        Apps.server();
        Activity activity = Robolectric.buildActivity(NewsCommnetActivity.class,
                new Intent().putExtra("newsid", newsId)).setup().get();
        // onRefreshComplete hides the pull header's content at the end of a load, so GONE here
        // means the first load has finished.
        Apps.waitFor(() -> activity.findViewById(R.id.ptr_id_header).getVisibility() == View.GONE);
        return activity;
    }

    private static List<String> shown(Activity activity, int textId) {
        ListView list = (ListView) activity.findViewById(R.id.listview);
        // Reads rows the same way as Apps.rowTitles, but for any text view id within the row.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            texts.add(((TextView) rows.getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private static void cache(String newsId, String commentId, String content, String time) {
        NewCommentItem item = new NewCommentItem();
        item.setNewsID(newsId);
        item.setCommentID(commentId);
        item.setContent(content);
        item.setPublishTime(time);
        // Only the news id, comment id, content and publish time are set; insert takes a list, so
        // the item is wrapped in one.
        NewsCommentDao.getInstance().insert(new ArrayList<>(Arrays.asList(item)));
    }

    @Test
    public void detailFillsTheTemplateAndShowsItInTheWebView() {
        Activity activity = Robolectric.buildActivity(NewDetailActivity.class, detailIntent("1703", "一二三四五六七八"))
                .setup().get();
        WebView web = (WebView) activity.findViewById(R.id.webview);
        Apps.waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h1>标题1703</h1>"));
        // The eight-character author is cut to its first six characters, and the time is shortened
        // to month-day hour:minute.
        assertTrue(html, html.contains("<p>一二三四五六 12-15 20:00</p>"));
        assertTrue(html, html.contains("<p>多家车企宣布明年起全面涨价。</p>"));
        // The bar title comes from the TITLE extra, not from the article's title.
        assertEquals("头条", ((TextView) activity.findViewById(R.id.title_txt)).getText().toString());

        // Without a title or author extra their tags are left empty.
        Intent bare = new Intent(RuntimeEnvironment.getApplication(), NewDetailActivity.class).putExtra("newsid", "1703");
        WebView bareWeb = (WebView) Robolectric.buildActivity(NewDetailActivity.class, bare).setup().get()
                .findViewById(R.id.webview);
        Apps.waitFor(() -> shadowOf(bareWeb).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(bareWeb).getLastLoadDataWithBaseURL().data.contains("<h1></h1>"));

        // HTML set before the page's view exists is loaded as text, with the same base URL.
        NewsDetailFragment page = new NewsDetailFragment();
        // Percent and hash signs have special meaning in URL-encoded data; the assertion shows
        // they arrive unchanged.
        page.setData("<p>100% #1</p>");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
        // Runs the commit now, so the fragment's view exists for the lookup below.
        host.getSupportFragmentManager().executePendingTransactions();
        WebView pageWeb = (WebView) page.getView().findViewById(R.id.webview);
        assertEquals("<p>100% #1</p>", shadowOf(pageWeb).getLastLoadDataWithBaseURL().data);
        assertEquals("file:///assets/", shadowOf(pageWeb).getLastLoadDataWithBaseURL().baseUrl);
    }

    @Test
    public void aFailedDetailShowsTheReloadViewWhichAsksAgain() {
        Activity activity = Robolectric.buildActivity(NewDetailActivity.class, detailIntent("9999", "李明"))
                .setup().get();
        View reload = activity.findViewById(R.id.comment_refresh_layout);
        // News id 9999 ends in the reload view; the wait covers the request's round trip.
        Apps.waitFor(() -> reload.getVisibility() == View.VISIBLE);
        reload.performClick();
        // Checked right after the click, before the looper runs, so the loading view must appear
        // at once.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.comm_loading).getVisibility());
        // The second request fails the same way, which brings the reload view back.
        Apps.waitFor(() -> reload.getVisibility() == View.VISIBLE);
    }

    @Test
    public void titleButtonsShareAndOpenTheComments() {
        Activity activity = Robolectric.buildActivity(NewDetailActivity.class, detailIntent("1703", "李明"))
                .setup().get();
        Button share = (Button) activity.findViewById(R.id.right_img_btn1);
        assertEquals(R.drawable.share_btn, shadowOf(share.getBackground()).getCreatedFromResId());
        share.performClick();
        // With no activity able to take the share intent, a toast is shown instead.
        assertEquals("没有安装微信，微博，暂时无法法分享！", ShadowToast.getTextOfLatestToast());

        ComponentName sharer = new ComponentName("com.example.share", "com.example.share.Share");
        // Registers an activity that accepts plain-text ACTION_SEND, so the second click has a
        // target to resolve.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(sharer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            filter.addDataType("text/plain");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new AssertionError(e);
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(sharer, filter);
        share.performClick();
        // The started intent is recorded rather than run; its text holds the article title in
        // book-title marks.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("《标题1703》"));

        // The second right-hand button opens the comments with the same news and category ids.
        activity.findViewById(R.id.right_img_btn2).performClick();
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsCommnetActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("1703", comments.getStringExtra("newsid"));
        assertEquals("17", comments.getStringExtra("categoryid"));
    }

    @Test
    public void commentsMergeTheServerListWithFreshCachedOnesNewestFirst() {
        // Three cached comments: one held only in the cache, one expired below, and one whose
        // comment id the server list already has.
        cache("1701", "c-own", "我自己的评论", "2026-12-15 22:00:00");
        cache("1701", "c-old", "过期的评论", "2026-12-15 23:00:00");
        cache("1701", "90001", "服务器已有的评论", "2026-12-15 20:45:00");
        ContentValues expired = new ContentValues();
        // Backdates only c-old's update time through the content provider, so that it counts as
        // stale.
        expired.put("updatetime", "1000");
        RuntimeEnvironment.getApplication().getContentResolver().update(
                Uri.parse("content://com.ralvadex.magazine.dbdata.MagazineProvider/comment"), expired,
                NewCommentItem.COMMENT_ID + " = ?", new String[] {"c-old"});
        Activity activity = comments("1701");
        // The comment held only in the cache comes first. The row whose id the server already has
        // appears once, with the server's text, and the expired one is dropped.
        assertEquals(Arrays.asList("我自己的评论", "价格很有竞争力，期待试驾。", "外观设计不错。"),
                shown(activity, R.id.comment_cotent));
        // One of the three cached rows is gone, which leaves two for this news id.
        assertEquals(2, NewsCommentDao.getInstance().query("1701").size());
        // The empty text stays hidden because rows exist.
        assertEquals(View.GONE, activity.findViewById(R.id.comm_loading_txt).getVisibility());
    }

    @Test
    public void anArticleWithoutCommentsShowsTheEmptyText() {
        Activity activity = comments("1720");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.comm_loading_txt).getVisibility());
        assertTrue(shown(activity, R.id.comment_cotent).isEmpty());
    }

    @Test
    public void theFooterRowLoadsTheNextPageOfComments() {
        Runnable post = () -> {
            // Twenty-one comments are posted through the proxy before the screen opens.
            for (int i = 1; i <= 21; i++) {
                Apps.request("/webapi/newscomment.ashx?op=add&id=1705&proid=180&message=comment" + i);
            }
        };
        post.run();
        Activity activity = comments("1705");
        View footer = activity.findViewById(R.id.listfooter);
        // The footer sits after the first page, at data position 20 once PullToRefreshListView
        // subtracts the header, which is the position both taps below use.
        assertEquals(View.VISIBLE, footer.getVisibility());
        ListView list = (ListView) activity.findViewById(R.id.listview);
        // A failed tap leaves the page index, so the next tap asks for page 2 again.
        Apps.withServerDown(() -> {
            list.performItemClick(footer, list.getHeaderViewsCount() + 20, 0);
            Apps.waitFor(() -> "加载失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        });
        // the restarted stand-in has lost the posted comments
        post.run();
        list.performItemClick(footer, list.getHeaderViewsCount() + 20, 0);
        // The second page adds the twenty-first comment, and with no further page the footer is
        // hidden.
        Apps.waitFor(() -> shown(activity, R.id.comment_cotent).size() == 21);
        assertEquals(View.GONE, footer.getVisibility());
    }

    @Test
    public void sendRulesThenAPostIsCachedShownFirstAndARepeatIsRefused() {
        Activity activity = comments("1710");
        Button send = (Button) activity.findViewById(R.id.comment_commit_btn);
        EditText text = (EditText) activity.findViewById(R.id.commnet_text);
        text.setText("好文");
        // Two characters leave the send button disabled.
        assertFalse(send.isClickable());
        text.setText("a     ");
        // Six characters, only one of them not a space, enable the button. The enable check counts
        // the spaces and the send check does not, so the click only brings the too-short toast.
        assertTrue(send.isClickable());
        send.performClick();
        assertEquals("评论内容不能少于3个字", ShadowToast.getTextOfLatestToast());

        text.setText("这篇文章写得好");
        send.performClick();
        // A progress dialog is shown while the post is in flight.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Apps.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful post clears the input and shows the comment as the only row under the
        // default user name. It also caches that one row.
        assertEquals("", text.getText().toString());
        Apps.waitFor(() -> !shown(activity, R.id.comment_cotent).isEmpty());
        assertEquals(Arrays.asList("这篇文章写得好"), shown(activity, R.id.comment_cotent));
        assertEquals("网友", shown(activity, R.id.comment_ueser_name).get(0));
        assertEquals(View.GONE, activity.findViewById(R.id.comm_loading_txt).getVisibility());
        assertEquals(1, NewsCommentDao.getInstance().query("1710").size());

        text.setText("这篇文章写得好");
        send.performClick();
        // Sending the same text again is refused: the dialog is dismissed, the input is kept and
        // no second row is cached.
        Apps.waitFor(() -> "请勿重复发表相同的评论".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("这篇文章写得好", text.getText().toString());
        assertEquals(1, NewsCommentDao.getInstance().query("1710").size());
    }
}
