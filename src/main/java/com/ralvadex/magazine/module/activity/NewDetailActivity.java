/*
 * Shows one news article in a web fragment. initView builds the title bar and a
 * NewsDetailFragment, and initData and initEvent both use them, so initView has to run first.
 * initData reads the article fields from the launching intent, attaches the fragment and asks
 * NewsDetailController for the HTML; LoadWebData fills that HTML with title, author and time and
 * passes it to the fragment. The title bar buttons share the article or open NewsCommnetActivity,
 * and the fragment's reload control repeats the same HTML request.
 */
package com.ralvadex.magazine.module.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.ralvadex.commonlib.utils.ToolBox;
import com.ralvadex.magazine.R;
import com.ralvadex.magazine.base.BaseFragmentActivity;
import com.ralvadex.magazine.commonui.TitleView;
import com.ralvadex.magazine.model.CategoryIdEnum;
import com.ralvadex.magazine.module.controller.ControllerCallback;
import com.ralvadex.magazine.module.controller.NewsDetailController;
import com.ralvadex.magazine.module.fragment.NewsDetailFragment;

/**   
 * 新闻详细 acitity
 */

public class NewDetailActivity extends BaseFragmentActivity {
    /**
     * Keys for the intent extras this screen reads. The "newsid" and "categoryid" extras are read
     * by literal strings instead.
     */
    public static String IN_NEW_URL = "new_url";
    public static String NEW_TITLE_STRING = "new_title_string";
    /**
     * TITLE carries an int category id, not text; getTitleString turns it into the header label.
     */
    public static String TITLE = "title";
    public static String AUTHOR = "author";
    public static String TIME = "time";

    private NewsDetailFragment mNewsDetailFragment;
    /**
     * These defaults are replaced in initData by getStringExtra, which returns null for an absent
     * extra, so each of these may be null afterwards.
     */
    private String mUrlString = "";// 新闻地址
    private String mTitleString = "";// 新闻标题
    private String mNewsID = "";// 新闻ID
    private String mTime = "";// 时间
    private String mAuthor = "";// 作者
    private TitleView mTitleView; // 标题

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setContentView(R.layout.common_fragment_layout);
        mNewsDetailFragment = new NewsDetailFragment();
        mNewsDetailFragment.shouldOverrideUrlLoading(false);
        mTitleView = (TitleView) findViewById(R.id.title_view);
        mTitleView.setLayoutFlag(TitleView.TITLE_STYLE2);
        mTitleView.setRightImg1BtnBackground(R.drawable.share_btn);
        mTitleView.setRightImg2BtnBackground(R.drawable.comments_btn);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        mUrlString = intent.getStringExtra(IN_NEW_URL);
        mTitleString = intent.getStringExtra(NEW_TITLE_STRING);
        mNewsID = intent.getStringExtra("newsid");
        mAuthor = intent.getStringExtra(AUTHOR);
        // The author is cut to its first 6 characters, so an 8-character name keeps only 6.
        // isEmpty also rules out null before length is read.
        if (!TextUtils.isEmpty(mAuthor) && mAuthor.length() > 6) {
            mAuthor = mAuthor.substring(0, 6);
        }
        mTime = intent.getStringExtra(TIME);
        // A missing TITLE extra gives 0, and any id that matches no category gives an empty
        // header.
        mTitleView.setCenterTitleText(getTitleString(intent.getIntExtra(TITLE, 0)));
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, mNewsDetailFragment);
        // commitAllowingStateLoss still commits after the activity state has been saved, at the
        // cost of the change being lost if that state is restored.
        fragmentTransaction.commitAllowingStateLoss();
        // The HTML arrives later in LoadWebData.onSuccess or onFailure.
        NewsDetailController.getInstance().getHtml(this, mNewsID, new LoadWebData());
    }

    /**
     * Inner, non-static callback, so it reads the activity fields as they are when the response
     * arrives.
     */
    class LoadWebData extends ControllerCallback<String> {

        @Override
        public void onSuccess(String t) {
            // The HTML from getHtml is a template. Each placeholder tag is replaced with the
            // title, author and time taken from the intent, and the time is first formatted
            // through ToolBox.getDateTime. A missing title or author leaves its tag empty.
            String s = t.replace("<x:title/>", mTitleString == null ? "" : mTitleString).replace("<x:author/>", mAuthor == null ? "" : mAuthor).replace("<x:publishtime/>", ToolBox.getDateTime(mTime, false));
            mNewsDetailFragment.setData(s);
        }

        @Override
        public void onFailure(int statusCode, String responseString,
                Throwable throwable) {
            // Puts the fragment in its failed state; the reload listener set in initEvent starts a
            // new request from there.
            mNewsDetailFragment.webViewLoadFailed();
        }

    }


    @Override
    public void initEvent() {
        mBackClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finishActivity();
            }
        };
        mTitleView.setLeftImgBtnClickEvent(mBackClickListener);
        mTitleView.setRightImg1BtnClickEvent(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The share text embeds the article title and URL, both taken from the intent.
                String wbcontent = "我在用#易车杂志#看最新汽车行业资讯《" + mTitleString + "》" + mUrlString + " @易车杂志";
                Intent intent = ToolBox.share(wbcontent, null,
                        getApplicationContext(), getTitle().toString());
                // A null intent from ToolBox.share shows the second toast; an intent that no
                // installed app can handle throws and shows the first.
                if (intent != null) {
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), "没有办法分享！",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(),
                            "没有安装微信，微博，暂时无法法分享！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mTitleView.setRightImg2BtnClickEvent(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(
                        NewDetailActivity.this, NewsCommnetActivity.class);
                // The comment screen gets newsid and categoryid straight from this activity's
                // intent.
                intent.putExtra("newsid",
                        getIntent().getStringExtra("newsid"));
                intent.putExtra("categoryid",
                        getIntent().getStringExtra("categoryid"));
                startActivity(intent);
            }
        });
        mNewsDetailFragment.setReLoadEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment is reset before a new request goes out with a new LoadWebData
                // callback.
                mNewsDetailFragment.reLoad();
                NewsDetailController.getInstance().getHtml(NewDetailActivity.this, mNewsID, new LoadWebData());
            }
        });
    }

    public void finishActivity() {
        this.finish();
    }

    private View.OnClickListener mBackClickListener;

    /**
     * Compares the id against each CategoryIdEnum value in turn; for example, the CARINFO value
     * yields "车事", and no match returns "".
     */
    private String getTitleString(int categoryId) {

        String content = "";
        if (categoryId == CategoryIdEnum.CARINFO.getValue()) {
            content = "车事";
        } else if (categoryId == CategoryIdEnum.HEADLINE.getValue()) {
            content = "头条";
        } else if (categoryId == CategoryIdEnum.RECOMMEND.getValue()) {
            content = "推荐";
        } else if (categoryId == CategoryIdEnum.RIDICULE.getValue()) {
            content = "吐槽";
        }
        return content;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
