/*
 * Lists and posts the comments of the news item given by the "newsid" extra. A refresh asks
 * CommentControler for page 1, merges the result with comments from NewsCommentDao, sorts newest
 * first and hands mList to the adapter. Tapping the footer row asks for the next page and merges
 * it into the same mList. mList and mPageIndex are shared by the refresh, load-more and click
 * paths. The send button turns clickable only once ToolBox.getCount reaches 6, and a successful
 * post starts another refresh.
 */
package com.ralvadex.magazine.module.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvadex.commonlib.utils.Logger;
import com.ralvadex.commonlib.utils.PreferenceTool;
import com.ralvadex.commonlib.utils.ToolBox;
import com.ralvadex.magazine.R;
import com.ralvadex.magazine.base.BaseActivity;
import com.ralvadex.magazine.base.PullToRefreshListView;
import com.ralvadex.magazine.commonui.TitleView;
import com.ralvadex.magazine.commonui.adapter.NewCommentListAdapter;
import com.ralvadex.magazine.db.dao.NewsCommentDao;
import com.ralvadex.magazine.model.CommentNewStatus;
import com.ralvadex.magazine.model.NewCommentItem;
import com.ralvadex.magazine.model.NewCommentList;
import com.ralvadex.magazine.model.RefreshTime;
import com.ralvadex.magazine.module.controller.CommentControler;
import com.ralvadex.magazine.module.controller.ControllerCallback;
import com.ralvadex.magazine.module.setting.UserKeyEnum;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**   
 * 评论界面
 */

public class NewsCommnetActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    public static final String TAG = "NewsCommnetActivity";
    private PullToRefreshListView mListView;
    private TitleView mTitleView;
    /**
     * mList is the list the adapter shows and also the list merges add to. It stays null until a
     * refresh returns comments or finds cached ones.
     */
    private ArrayList<NewCommentItem> mList;
    private ArrayList<NewCommentItem> mLocalList;
    private Button mButton;
    private EditText mEditText;
    private NewCommentListAdapter mCommentListAdapter;
    private String mCommentText;
    private TextView mLoadingTxtView;
    private ProgressDialog mProgressDialog;
    /**
     * Status value that sendComment's result must carry for a post to count as accepted.
     */
    public static final String SUCCESS_COMMENT = "3";
    /**
     * Set to 1 on each refresh, increased before each load-more request and decreased again if
     * that request fails.
     */
    private int mPageIndex;
    private View mListFootView;// 上拉加载
    private ProgressBar mFootProgressBar; // 正在加载进度条
    private TextView mFooterText;
    private View mFooterView;

    @Override
    public void initView() {
        setContentView(R.layout.view_comment);
        mTitleView = (TitleView) findViewById(R.id.title_view);
        mTitleView.setLayoutFlag(TitleView.TITLE_STYLE4);
        mTitleView.setCenterTitleText(getString(R.string.comment_title_text));
        mLoadingTxtView = (TextView) findViewById(R.id.comm_loading_txt);
        mListView = (PullToRefreshListView) findViewById(R.id.listview);
        mButton = (Button) findViewById(R.id.comment_commit_btn);
        mButton.setBackgroundResource(R.drawable.comment_press);
        // Starts disabled; afterTextChanged in initEditEvent switches it on and off as the text
        // changes.
        mButton.setClickable(false);
        mEditText = (EditText) findViewById(R.id.commnet_text);

        mListFootView = ToolBox.getLayoutInflater().inflate(R.layout.adapter_footerview, null);
        mFootProgressBar = (ProgressBar) mListFootView.findViewById(R.id.progressbar);
        mFooterView = mListFootView.findViewById(R.id.listfooter);
        mFooterText = (TextView) mListFootView.findViewById(R.id.footerTxt);
        
        mListView.addFooterView(mListFootView);
        // Only the inner footer view is hidden here. It is shown again only when a loaded page
        // size is a multiple of 20.
        mFooterView.setVisibility(View.GONE);

        mListView.setOnItemClickListener(this);
        mCommentListAdapter = new NewCommentListAdapter();
        mListView.setAdapter(mCommentListAdapter);
        mListView.setShowLastUpdatedText(false);

        initProgressDialog();
    }

    private void initProgressDialog() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.comment_upload_txt));
        mProgressDialog.setCancelable(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    @Override
    public void initData() {
        // The first load is left to the pull-to-refresh list; the request itself is made in the
        // listener set in initRefreshEvent.
        mListView.autoRefresh();
    }

    @Override
    public void initEvent() {
        initEditEvent();
        mTitleView.setLeftImgBtnClickEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewsCommnetActivity.this.finish();
            }
        });
        initBtnEvent();
        initRefreshEvent();

    }

    private void initEditEvent() {
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // This is only the enable threshold. The click handler makes its own check that
                // the trimmed text is at least 3 characters.
                if (ToolBox.getCount(s.toString()) >= 6) {
                    mButton.setBackgroundResource(R.drawable.comment_btn_selector);
                    mButton.setClickable(true);
                } else {
                    mButton.setBackgroundResource(R.drawable.comment_press);
                    mButton.setClickable(false);
                }
            }

        });
    }

    private void initRefreshEvent() {
        mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Resetting to 1 makes the next footer tap ask for page 2.
                mPageIndex = 1;
                mListView.setRefreshTime(PreferenceTool.get(RefreshTime.NEWS_COMMNT.toString()));
                CommentControler.getInstance().initGetCommentList(NewsCommnetActivity.this, getIntent().getStringExtra("newsid"), null, mPageIndex, new ControllerCallback<NewCommentList>() {

                    @Override
                    public void onFailure(int statusCode, String responseString, Throwable throwable) {
                        mListView.onRefreshComplete();
                        Toast.makeText(NewsCommnetActivity.this, getString(R.string.loading_fail), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onDbRefView(NewCommentList t) {
                    }

                    @Override
                    public void onSuccess(NewCommentList t) {
                        mListView.onRefreshComplete();
                        if (t != null) {
                            // An empty or missing server list leaves mList as it was, so a refresh
                            // that returns nothing keeps the comments already loaded.
                            if (!ToolBox.isListEmpty(t.getNewCommentList())) {
                                mList = t.getNewCommentList();
                            }
                            //删除之前的缓存
                            NewsCommentDao.getInstance().delete(getIntent().getStringExtra("newsid"));
                            mLocalList = NewsCommentDao.getInstance().query(getIntent().getStringExtra("newsid"));
                            // With no server comments, the cached list alone is shown, sorted
                            // newest first. Otherwise, cached comments whose id is not already in
                            // mList are merged in.
                            if (mList == null || mList.size() < 1) {
                                if (!ToolBox.isListEmpty(mLocalList)) {
                                    mList = mLocalList;
                                    Collections.sort(mList, new SortClass());
                                }
                            } else {
                                if (!ToolBox.isListEmpty(mLocalList)) {
                                    mergeRefreshData(mList, mLocalList);
                                }

                            }
                            if (mList != null && mList.size() >= 1) {
                                mLoadingTxtView.setVisibility(View.GONE);
                                //设置listView的加载更多
                                if(mList.size() % 20 == 0){
                                    // The load-more footer appears only for sizes that are
                                    // multiples of 20. For example, 20 or 40 comments show it and
                                    // 23 hides it.
                                    mFooterView.setVisibility(View.VISIBLE);
                                }else{
                                    mFooterView.setVisibility(View.GONE);
                                }
                                
                            } else {
                                // With nothing to show, the empty text replaces the list and
                                // load-more stays hidden; setList below then receives a null or
                                // empty mList.
                                mLoadingTxtView.setVisibility(View.VISIBLE);
                                mFooterView.setVisibility(View.GONE);
                                
                            }
                            mCommentListAdapter.setList(mList);
                            
                           
                        }
                    }

                });

            }
        });
    }

    private void initBtnEvent() {
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Activity context = NewsCommnetActivity.this;
                ToolBox.hideSoftKeyBoard(context);
                // Text that is under 3 characters after trimming is rejected with a toast, and
                // nothing is sent.
                if (mEditText.getText().toString().trim().length() < 3) {
                    Toast.makeText(getApplicationContext(), getString(R.string.comment_toast_text), Toast.LENGTH_SHORT).show();
                } else {
                    // mCommentText keeps the untrimmed text, and that is what gets sent.
                    mCommentText = mEditText.getText().toString();
                    ToolBox.showDialog(NewsCommnetActivity.this, mProgressDialog);
                    commitCommentData(context);
                }
            }

        });
    }

    private void commitCommentData(final Activity context) {
        // userType is set to "1" only when a stored user name is non-empty; otherwise it stays
        // null.
        String name = PreferenceTool.get(UserKeyEnum.IF_USER_NAME.toString(), null);
        String userType = null;
        if (!TextUtils.isEmpty(name)) {
            userType = "1";
        }
        // The progress dialog shown before this call is dismissed in both callbacks, so a failed
        // request does not leave it spinning.
        CommentControler.getInstance().sendComment(context, getIntent().getStringExtra("newsid"), null, mCommentText, "180", name, userType, null, null, new ControllerCallback<CommentNewStatus>() {

            @Override
            public void onFailure(int statusCode, String responseString, Throwable throwable) {
                Toast.makeText(NewsCommnetActivity.this, getString(R.string.loading_fail), Toast.LENGTH_SHORT).show();
                ToolBox.dismissDialog(context, mProgressDialog);
            }

            @Override
            public void onSuccess(CommentNewStatus t) {
                ToolBox.dismissDialog(context, mProgressDialog);
                // Only status SUCCESS_COMMENT clears the input and reloads the list through
                // autoRefresh. Any other status shows the server message and keeps the text, so it
                // can be sent again.
                if (TextUtils.equals(t.getStatus(), SUCCESS_COMMENT)) {
                    Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                    mListView.autoRefresh();
                    mEditText.setText("");
                } else {
                    Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

        });
    }

    /**
     * Appends to mList each item of mNextdata whose comment id equals no id in mPreData, then
     * re-sorts. The callers pass mList as mPreData. prelength is fixed before the loop, so items
     * appended during the loop are not compared, and two equal ids inside mNextdata are both
     * added. For example, ids {a,b} merged with {b,c} give {a,b,c}, which is then sorted newest
     * first.
     */
    private void mergeRefreshData(ArrayList<NewCommentItem> mPreData, ArrayList<NewCommentItem> mNextdata) {
        int prelength = mPreData.size();
        int nextLength = mNextdata.size();
        for (int i = 0; i < nextLength; i++) {
            boolean isNewItem = true;
            for (int j = 0; j < prelength; j++) {
                if (TextUtils.equals(mNextdata.get(i).getCommentID(), mPreData.get(j).getCommentID())) {
                    isNewItem = false;
                }
            }
            if (isNewItem) {
                mList.add(mNextdata.get(i));
            }
        }

        Collections.sort(mList, new SortClass());

    }

    // 按发布时间倒序排列
    class SortClass implements Comparator<NewCommentItem> {
        @Override
        public int compare(NewCommentItem p1, NewCommentItem p2) {
            // Comparing p2 against p1 reverses the natural order of the publish times, which puts
            // the newest first.
            return p2.getPublishTime().compareTo(p1.getPublishTime());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer row follows the mList rows, so its position equals mList.size(). For example,
        // with 20 comments the footer is at position 20, and any other position is ignored.
        if(mList.size() == position){
            mPageIndex++;
            mFootProgressBar.setVisibility(View.VISIBLE);
            mFooterText.setText(getString(R.string.ptr_refreshing));
            CommentControler.getInstance().nextGetCommentList(NewsCommnetActivity.this, getIntent().getStringExtra("newsid"), null, mPageIndex, new ControllerCallback<NewCommentList>() {

                @Override
                public void onFailure(int statusCode, String responseString, Throwable throwable) {
                    Toast.makeText(NewsCommnetActivity.this, getString(R.string.loading_fail), Toast.LENGTH_SHORT).show();
                    // The failed page is asked for again on the next footer tap.
                    mPageIndex--;
                    mFootProgressBar.setVisibility(View.GONE);
                    mFooterText.setText(getString(R.string.xlistview_footer_hint_normal));
                }

                @Override
                public void onDbRefView(NewCommentList t) {
                }

                @Override
                public void onSuccess(NewCommentList t) {
                    mFootProgressBar.setVisibility(View.GONE);
                    
                    mFooterText.setText(getString(R.string.xlistview_footer_hint_normal));
                    if (t != null) {
                        int count = t.getNewCommentList().size();
                        // A non-empty page whose size is a multiple of 20 keeps the footer; any
                        // other size, 0 included, hides it.
                        if (count > 0 && count % 20 == 0) {
                            Logger.v(TAG,count+"");
                            mFooterView.setVisibility(View.VISIBLE);
                        }else{
                            mFooterView.setVisibility(View.GONE);
                        }
                        if (count > 0) {
                            // New items are appended to mList and the list is re-sorted, so a
                            // later page can move rows anywhere in the list.
                            mergeLoadMoreData(mList, t.getNewCommentList());
                        }
                        mCommentListAdapter.setList(mList);
                    }
                }

            });
        }
    
        
    }
    /**
     * Same merge as mergeRefreshData, used for a next page. IDs already in mList are skipped, new
     * ones are appended, and the whole list is re-sorted by publish time.
     */
    private void mergeLoadMoreData(ArrayList<NewCommentItem> mPreData, ArrayList<NewCommentItem> mNextdata) {
        int prelength = mPreData.size();
        int nextLength = mNextdata.size();
        for (int i = 0; i < nextLength; i++) {
            boolean isNewItem = true;
            for (int j = 0; j < prelength; j++) {
                if (TextUtils.equals(mNextdata.get(i).getCommentID(), mPreData.get(j).getCommentID())) {
                    isNewItem = false;
                }
            }
            if (isNewItem) {
                mList.add(mNextdata.get(i));
            }
        }

        Collections.sort(mList, new SortClass());

    }
}
