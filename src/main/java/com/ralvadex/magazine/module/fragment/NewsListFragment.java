/*
 * Shows one category of news as a pull-to-refresh list, with an auto-advancing headline gallery
 * above it only for the headline category. initView builds the list, footer and optional gallery
 * header; initData and initEvent then use those views, so initView has to run first. Cached rows
 * from NewsItemDao are shown at start. A pull refresh or a footer click asks NewController for
 * data, and each result goes through setDataToView, which replaces or merges mList, drops rows
 * that repeat gallery items and hands the list to the adapter. A background thread posts gallery
 * positions to mHandler every five seconds until onDestroy clears mIsContinue.
 */
package com.ralvadex.magazine.module.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvadex.commonlib.utils.PreferenceTool;
import com.ralvadex.commonlib.utils.ToolBox;
import com.ralvadex.magazine.R;
import com.ralvadex.magazine.base.BaseFragment;
import com.ralvadex.magazine.base.PullToRefreshListView;
import com.ralvadex.magazine.commonui.CustomeGallery;
import com.ralvadex.magazine.commonui.PageControlView;
import com.ralvadex.magazine.commonui.adapter.CustomGallaryAdapter;
import com.ralvadex.magazine.commonui.adapter.NewListAdapter;
import com.ralvadex.magazine.db.dao.NewsItemDao;
import com.ralvadex.magazine.model.CategoryIdEnum;
import com.ralvadex.magazine.model.NewItem;
import com.ralvadex.magazine.model.NewList;
import com.ralvadex.magazine.model.RefreshTime;
import com.ralvadex.magazine.module.activity.NewDetailActivity;
import com.ralvadex.magazine.module.controller.ControllerCallback;
import com.ralvadex.magazine.module.controller.NewController;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class NewsListFragment extends BaseFragment {
    /**
     * Argument key whose int value is the category id; initView reads it into mFragmentType.
     */
    public static final String INTENT_FLAG = "intent_flag";
    private static final String TAG = "NewsListFragment";
    /**
     * The only message code updateThread sends and mHandler acts on.
     */
    private static final int UPDATE_MSG = 0;
    /**
     * Rows shown in the list: replaced on a non-empty pull refresh, appended to on load more, and
     * for the headline category stripped of gallery items.
     */
    private ArrayList<NewItem> mList;
    /**
     * Items behind the gallery, indexed with wrapped gallery positions.
     */
    private ArrayList<NewItem> mFocusList;
    private PullToRefreshListView mListView;
    private NewListAdapter mNewListAdapter;
    private ProgressBar mFootProgressBar;
    private TextView mFooterText;

    /**
     * One-based page number of the last page requested; a pull refresh resets it to 1.
     */
    private int mPageIndex;
    /**
     * Category id. It is also the NewsItemDao query key and picks the refresh-time preference key.
     */
    private int mFragmentType;

    /**
     * Newsids of the current gallery items; cleanRepeatFocus removes list rows whose id is in this
     * set.
     */
    private HashSet<String> mFocusIds = new HashSet<String>();
    private View mRefreshView;
    private View mFocusView;
    private View mFootView;
    /**
     * The footer row added to the list, while mFootView is the inner view that is shown or hidden.
     */
    private View mListFootView;

    private CustomeGallery mGallery;
    /**
     * Number of gallery items, used as the modulus that wraps gallery positions.
     */
    private int mCountImage;
    private CustomGallaryAdapter mGallaryAdapter;

    private Thread mThread;
    /**
     * Gallery index read and written both by onItemSelected on the UI thread and by updateThread.
     */
    private int mCurrIndex;
    /**
     * Tells updateThread whether to advance the gallery. Touch down or move clears it and other
     * touch actions set it again.
     */
    private volatile boolean mIsCircle;
    /**
     * Keeps updateThread looping; initView sets it and onDestroy clears it.
     */
    private volatile boolean mIsContinue;

    private TextView mFocusTitle;
    private PageControlView mPageControlView;
    private LinearLayout mFocusContent;

    /**
     * Chooses whether setDataToView replaces mList or merges a new page into it.
     */
    private enum State {
        PULL_REFRESH, LOAD_MORE;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_listview_layout, container, false);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds the gallery header with its text and dots hidden until refreshFocusView has items.
     * initView calls this before setAdapter, so the header is added first.
     */
    private void initHeadLineFocus() {
        mFocusView = ToolBox.getLayoutInflater().inflate(R.layout.comm_headline_heaer, null);
        mGallaryAdapter = new CustomGallaryAdapter();
        mGallery = (CustomeGallery) mFocusView.findViewById(R.id.gl_focus);
        setGalleryParams(mFocusView);

        mFocusTitle = (TextView) mFocusView.findViewById(R.id.pageTitle);
        mPageControlView = (PageControlView) mFocusView.findViewById(R.id.pageControl);
        mFocusContent = (LinearLayout) mFocusView.findViewById(R.id.contentView);
        mFocusContent.setVisibility(View.GONE);
        mListView.addHeaderView(mFocusView);
    }

    private void setGalleryParams(final View header) {
        int displayWidth = ToolBox.getDisplayWith(getActivity());
        // Keeps an 8:15 ratio, e.g. a width of 1080 gives a height of 1080 * 8 / 15 = 576;
        // multiplying before dividing keeps integer precision.
        int galleryHeight = displayWidth * 8 / 15;

        mGallery.setLayoutParams(new LinearLayout.LayoutParams(displayWidth, galleryHeight));
        ImageView view = (ImageView) header.findViewById(R.id.black_front_bg_iv);
        // The dark overlay image gets the same size so it covers the gallery exactly.
        view.setLayoutParams(new FrameLayout.LayoutParams(displayWidth, galleryHeight));
    }

    @Override
    public void initView() {
        mIsContinue = true;
        mFragmentType = getArguments().getInt(INTENT_FLAG);
        mRefreshView = findViewById(R.id.comment_refresh_layout);
        mListView = (PullToRefreshListView) findViewById(R.id.listview);
        mListView.setShowLastUpdatedText(true);
        // Shows the last refresh time stored under this category's key.
        mListView.setRefreshTime(PreferenceTool.get(getRefreshTimeKey()));
        mNewListAdapter = new NewListAdapter();
        mListFootView = ToolBox.getLayoutInflater().inflate(R.layout.adapter_footerview, null);
        mFootView = mListFootView.findViewById(R.id.listfooter);
        mFootProgressBar = (ProgressBar) mListFootView.findViewById(R.id.progressbar);
        mFooterText = (TextView) mListFootView.findViewById(R.id.footerTxt);
        // The footer row stays in the list, but its content is hidden until a full page of 20 is
        // shown.
        mFootView.setVisibility(View.GONE);
        mListView.addFooterView(mListFootView);

        if (isShowFocus()) {
            initHeadLineFocus();
        }
        mListView.setAdapter(mNewListAdapter);
        mPageIndex = 1;
    }

    @Override
    public void initData() {
        // Cached rows for this category, queried by its id as a string; gallery items are cached
        // under the key "0".
        mList = NewsItemDao.getInstance().query("" + mFragmentType);
        mFocusList = NewsItemDao.getInstance().query("0");
        if (!ToolBox.isListEmpty(mFocusList) && isShowFocus()) {
            refreshFocusView(mFocusList);
        }

        // When ToolBox.isListDepreCated4News returns true, any cached rows are shown and
        // autoRefresh starts a pull refresh; otherwise the cache is shown as it is.
        if (ToolBox.isListDepreCated4News(mList)) {
            if (!ToolBox.isListEmpty(mList)) {
                mNewListAdapter.setList(mList);
            }
            mListView.autoRefresh();
        } else {
            mNewListAdapter.setList(mList);
            // A size that is a multiple of 20 suggests the last page was full, so more may exist:
            // 40 rows show the footer, 37 hide it.
            if (mList.size() % 20 == 0) {
                mFootView.setVisibility(View.VISIBLE);
            } else {
                mFootView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing for a null or empty list, so a failed or empty focus response keeps the current
     * gallery.
     */
    private void refreshFocusView(final ArrayList<NewItem> newItems) {
        if (!ToolBox.isListEmpty(newItems)) {
            mFocusIds.clear();
            for (NewItem news : newItems) {
                if (!TextUtils.isEmpty(news.getNewsid())) {
                    mFocusIds.add(news.getNewsid());
                }
            }
            mFocusList = newItems;
            findViewById(R.id.facus_bg).setVisibility(View.VISIBLE);
            mFocusContent.setVisibility(View.VISIBLE);
            // 添加 点控件
            mPageControlView.setCount(newItems.size());
            mCountImage = newItems.size();
            mGallaryAdapter.setConAndData(ToolBox.getLayoutInflater(), newItems);
            mGallery.setAdapter(mGallaryAdapter);
            // Restarts autoplay from the first image of the new data.
            mCurrIndex = 0;

            // mIsCircle is set before the thread starts, so a later refresh while autoplay is on
            // reuses the running thread.
            if (!mIsCircle) {
                mIsCircle = true;
                mThread = new Thread(updateThread);
                mThread.start();
            }
        }
    }

    /**
     * Sends the gallery request (headline only) and the list request independently. Each callback
     * ends the refresh animation on its own, so either may finish first.
     */
    private void listViewPullRefresh() {
        if (isShowFocus()) {
            // 获取焦点图接口
            NewController.getInstance().getFocusList(getActivity(), "25", "2", 1, 4, new ControllerCallback<NewList>() {
                @Override
                public void onSuccess(final NewList t) {
                    mListView.onRefreshComplete();
                    // Replaces the gallery and the id set that later list results are filtered
                    // against.
                    refreshFocusView(t.getNewList());
                }

                @Override
                public void onFailure(final int statusCode, final String responseString, final Throwable throwable) {
                    mListView.onRefreshComplete();
                    Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.loading_fail), Toast.LENGTH_SHORT)
                    .show();
                }
            });
        }
        // 下拉刷新列表
        NewController.getInstance().initGetNewList(getActivity(), mFragmentType, new ControllerCallback<NewList>() {
            @Override
            public void onSuccess(final NewList t) {
                mListView.onRefreshComplete();
                // Saves the refresh time in milliseconds as a string; the refresh listener reads
                // it back to show as the last update.
                PreferenceTool.put(getRefreshTimeKey(), "" + System.currentTimeMillis());
                PreferenceTool.commit();
                setDataToView(t, State.PULL_REFRESH);
            }

            @Override
            public void onFailure(final int statusCode, final String responseString, final Throwable throwable) {
                // The retry view appears only when there are no rows to show.
                if (mList == null || mList.size() < 1) {
                    mRefreshView.setVisibility(View.VISIBLE);
                }
                mListView.onRefreshComplete();
                Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.loading_fail), Toast.LENGTH_SHORT)
                .show();
            }
        });
    }

    @Override
    public void initEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                    final long id) {
                onClickListItem(parent, view, position, id);
            }
        });

        mRefreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Hides the retry view and starts the same pull refresh a user drag would start.
                mRefreshView.setVisibility(View.GONE);
                mListView.autoRefresh();
            }
        });

        mListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mListView.setRefreshTime(PreferenceTool.get(getRefreshTimeKey()));
                // A refresh always starts again from the first page.
                mPageIndex = 1;
                // 刷新listview
                listViewPullRefresh();
            }
        });

        if (isShowFocus()) {
            initGalleryEvent();
        }
    }

    private void initGalleryEvent() {
        mGallery.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                // Returns false below, so the gallery still gets the touch and can scroll while
                // autoplay is paused.
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE: {
                    mIsCircle = false;
                    break;
                }
                default: {
                    mIsCircle = true;
                    break;
                }
                }
                return false;
            }
        });

        mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int selected, final long id) {
                int position = selected;
                if (position >= mCountImage) {
                    // Wraps the large adapter position onto real items, e.g. with 4 images,
                    // position 9 becomes 1.
                    position %= mCountImage;
                }
                // Autoplay goes on from the image the user selected.
                mCurrIndex = position;
                mPageControlView.generatePageControl(position);
                mFocusTitle.setText(mFocusList.get(position).getTitle());
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {
            }

        });

        mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // The adapter reports Integer.MAX_VALUE items, so wrap as onItemSelected does.
                launchActivity(mFocusList.get(position % mCountImage));
            }
        });
    }

    /**
     * Only the headline category has a gallery, focus requests and focus filtering.
     */
    private boolean isShowFocus() {
        return mFragmentType == CategoryIdEnum.HEADLINE.getValue();
    }

    public void onClickListItem(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The position equal to mList.size() is the footer row, e.g. with 20 rows the footer is at
        // 20, so that click loads the next page.
        if (position == mList.size()) {
            nextPage();
            return;
        } else {
            NewItem newItem = mList.get(position);
            launchActivity(newItem);
        }
    }

    private void launchActivity(final NewItem newItem) {
        Intent intent = new Intent(getActivity(), NewDetailActivity.class);
        intent.putExtra(NewDetailActivity.IN_NEW_URL, newItem.getFilepath());
        // The TITLE extra holds the category id, while NEW_TITLE_STRING holds the article title.
        intent.putExtra(NewDetailActivity.TITLE, mFragmentType);
        intent.putExtra("newsid", newItem.getNewsid());
        intent.putExtra("categoryid", newItem.getCategoryID());
        intent.putExtra(NewDetailActivity.NEW_TITLE_STRING, newItem.getTitle());
        intent.putExtra(NewDetailActivity.AUTHOR, newItem.getAuthor());
        intent.putExtra(NewDetailActivity.TIME, newItem.getPublishtime());
        getActivity().startActivity(intent);
    }

    private void nextPage() {
        // Incremented before the request and rolled back in onFailure, so a retry asks again.
        mPageIndex++;
        mFootProgressBar.setVisibility(View.VISIBLE);
        mFooterText.setText(getString(R.string.xlistview_footer_hint_loading));
        // Asks for page mPageIndex with 20 rows per page, the same size the footer checks use.
        NewController.getInstance().nextGetNewList(getActivity(), mFragmentType, mPageIndex, 20,
                new ControllerCallback<NewList>() {

                    @Override
                    public void onSuccess(final NewList t) {
                        mFootProgressBar.setVisibility(View.GONE);
                        mFooterText.setText(getApplicationContext().getString(R.string.xlistview_footer_hint_normal));
                        setDataToView(t, State.LOAD_MORE);
                    }

                    @Override
                    public void onFailure(final int statusCode, final String responseString, final Throwable throwable) {
                        mPageIndex--;
                        mFootProgressBar.setVisibility(View.GONE);
                        mFooterText.setText(getApplicationContext().getString(R.string.xlistview_footer_hint_normal));
                        Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.loading_fail), Toast.LENGTH_SHORT)
                        .show();
                    }
                });
    }

    /**
     * Appends to mList each new row whose newsid is not among the first prelength rows of
     * mPreData. Called with mList as mPreData, so rows added during the loop are not checked, and
     * two equal ids within one new page are both added. Takes time proportional to old size times
     * new size.
     */
    private void mergeLoadMoreData(final ArrayList<NewItem> mPreData, final ArrayList<NewItem> mNextdata) {
        int prelength = mPreData.size();
        int nextLength = mNextdata.size();
        for (int i = 0; i < nextLength; i++) {
            boolean isNewItem = true;
            for (int j = 0; j < prelength; j++) {
                if (TextUtils.equals(mNextdata.get(i).getNewsid(), mPreData.get(j).getNewsid())) {
                    isNewItem = false;
                }
            }
            if (isNewItem) {
                mList.add(mNextdata.get(i));
            }
        }

    }

    /**
     * 获取当前界面对应的时间戳存储的key
     * 
     * @return
     */
    private String getRefreshTimeKey() {
        // Maps the four known categories to their RefreshTime keys; any other category gets an
        // empty key.
        return mFragmentType == CategoryIdEnum.HEADLINE.getValue() ? RefreshTime.AUTO_HELINE.toString() : mFragmentType == CategoryIdEnum.CARINFO
                .getValue() ? RefreshTime.AUTO_INFO.toString() : mFragmentType == CategoryIdEnum.RIDICULE.getValue() ? RefreshTime.AUTO_ROAST.toString()
                        : mFragmentType == CategoryIdEnum.RECOMMEND.getValue() ? RefreshTime.AUTO_RECOMEND.toString() : "";
    }

    private void setDataToView(final NewList newList, final State state) {
        switch (state) {
        case PULL_REFRESH: // 下拉刷新
            // An empty pull result keeps the rows already shown instead of clearing them.
            if (!ToolBox.isListEmpty(newList.getNewList())) {
                mList = newList.getNewList();
            }
            if (mList != null && mList.size() >= 1) {
                // Same rule as initData: a size that is a multiple of 20 shows the footer.
                if (mList.size() % 20 == 0) {
                    mRefreshView.setVisibility(View.GONE);
                    mFootView.setVisibility(View.VISIBLE);
                } else {
                    mRefreshView.setVisibility(View.GONE);
                    mFootView.setVisibility(View.GONE);
                }
            } else {
                // With no rows at all, the retry view replaces the list.
                mRefreshView.setVisibility(View.VISIBLE);
                mFootView.setVisibility(View.GONE);
            }
            break;

        case LOAD_MORE:
            // 上拉加载更多
            if (newList != null && newList.getNewList().size() > 0) {
                mergeLoadMoreData(mList, newList.getNewList());
                // The footer stays while rowCount exceeds everything loaded so far. For example,
                // with rowCount 45, page 2 gives 45 > 40 and the footer stays; page 3 gives 45 > 60
                // false and it hides, as does rowCount 40 after page 2.
                if (newList.getRowCount() > mPageIndex * 20) {
                    mFootView.setVisibility(View.VISIBLE);
                } else {
                    mFootView.setVisibility(View.GONE);
                }
            }
            break;
        default:
            break;
        }
        // Filters after both replace and merge, so gallery items never appear twice for the
        // headline category.
        if (isShowFocus()) {
            cleanRepeatFocus(mList);
        }
        mNewListAdapter.setList(mList);
    }

    // 清除重复焦点图
    private void cleanRepeatFocus(final ArrayList<NewItem> mListNews) {
        // Removes matching rows in place through the iterator, so mList itself shrinks.
        if (!ToolBox.isListEmpty(mListNews) && !ToolBox.isListEmpty(mFocusIds)) {
            Iterator<NewItem> iterator = mListNews.iterator();
            while (iterator.hasNext()) {
                NewItem item = iterator.next();
                if (mFocusIds.contains(item.getNewsid())) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Created with the looper of the thread that builds the fragment, so setSelection runs there
     * and not on updateThread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            if (msg.what == UPDATE_MSG) {
                // arg1 carries the wrapped index that updateThread sent.
                mGallery.setSelection(msg.arg1);
            }
        }
    };

    Runnable updateThread = new Runnable() {
        @Override
        public void run() {
            // The loop ends only after onDestroy clears mIsContinue. While mIsCircle is false it
            // keeps looping without sleeping or advancing.
            while (mIsContinue) {
                if (mIsCircle) {
                    // Wraps before sending, e.g. with 4 images an index of 4 becomes 0.
                    mCurrIndex %= mCountImage;
                    Message message = mHandler.obtainMessage(UPDATE_MSG, mCurrIndex, 0);
                    mHandler.sendMessage(message);
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Advances only after the five-second wait, so the image sent stays selected
                    // for that time.
                    mCurrIndex++;
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        // Clearing the flag lets updateThread exit. The thread is not interrupted, so it may
        // finish its current sleep first.
        mIsContinue = false;
        if (mThread != null) {
            mThread = null;
        }
        super.onDestroy();
    }
}
