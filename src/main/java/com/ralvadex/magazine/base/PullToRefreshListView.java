/*
 * A ListView whose pull-down header triggers a refresh callback. The header row is inflated once
 * and added as a non-selectable header. Its inner content is shown while pulling or refreshing and
 * hidden otherwise. dispatchTouchEvent tracks a pull that starts with the first row visible, and
 * startRefresh marks the list busy and calls the listener. The owner must call onRefreshComplete
 * to hide the header and allow pulling again. Item clicks are re-based so that positions count
 * from the first data row.
 */
package com.ralvadex.magazine.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvadex.magazine.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新的ListView。点击位置从第一行数据起算，表头不计。
 */
public class PullToRefreshListView extends ListView {

    /**
     * 刷新回调
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    /** 下拉超过这个距离（像素）松手即刷新 */
    private static final int PULL_DISTANCE = 120;

    private OnRefreshListener mOnRefreshListener;

    private View mHeaderContent;

    private TextView mHeaderText;

    private TextView mLastUpdatedText;

    private View mSpinner;

    private boolean mShowLastUpdatedText = true;

    /**
     * True from startRefresh until onRefreshComplete; while it is set, touches are not tracked, so
     * a second pull cannot start a second refresh.
     */
    private boolean mRefreshing;

    /**
     * Y of the ACTION_DOWN that began a trackable pull, or -1 when no pull is being tracked.
     */
    private float mDownY = -1;

    public PullToRefreshListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Inflated with this list as parent only to get layout params; addHeaderView does the
        // attaching.
        View header = LayoutInflater.from(context).inflate(R.layout.comm_listview_ptr_header, this, false);
        mHeaderContent = header.findViewById(R.id.ptr_id_header);
        mHeaderText = (TextView) header.findViewById(R.id.ptr_id_text);
        mLastUpdatedText = (TextView) header.findViewById(R.id.ptr_id_last_updated);
        mSpinner = header.findViewById(R.id.ptr_id_spinner);
        // Null data and false make the header row unselectable.
        addHeaderView(header, null, false);
    }

    public void setOnRefreshListener(final OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    @Override
    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // With one header, list position 1 becomes data position 0; taps on the header
                // give a negative value and are dropped. The id passes through unchanged.
                int dataPosition = position - getHeaderViewsCount();
                if (dataPosition >= 0) {
                    listener.onItemClick(parent, view, dataPosition, id);
                }
            }
        });
    }

    public void setShowLastUpdatedText(final boolean show) {
        mShowLastUpdatedText = show;
    }

    /**
     * @param time 上次刷新的 System.currentTimeMillis() 字符串，可以为空
     */
    public void setRefreshTime(final String time) {
        // Hidden when the caller turned the text off or has no previous time.
        if (!mShowLastUpdatedText || time == null) {
            mLastUpdatedText.setVisibility(View.GONE);
            return;
        }
        // time must be a decimal millisecond count, or Long.parseLong throws
        // NumberFormatException; formatting uses the default locale and time zone.
        String text = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(time)));
        mLastUpdatedText.setText(getContext().getString(R.string.ptr_last_updated) + text);
        mLastUpdatedText.setVisibility(View.VISIBLE);
    }

    /**
     * 显示刷新中的表头并回调刷新
     */
    public void autoRefresh() {
        // Scrolls to the header row so that the refreshing state is on screen.
        setSelection(0);
        startRefresh();
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        // Only the header's content is hidden; the header row itself stays in the list.
        mHeaderContent.setVisibility(View.GONE);
    }

    private void startRefresh() {
        mRefreshing = true;
        showHeader(R.string.ptr_refreshing, View.VISIBLE);
        // The listener runs synchronously on the calling thread; without one, the header stays in
        // the refreshing state until onRefreshComplete.
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh();
        }
    }

    private void showHeader(final int textId, final int spinnerVisibility) {
        mHeaderText.setText(textId);
        mSpinner.setVisibility(spinnerVisibility);
        mHeaderContent.setVisibility(View.VISIBLE);
    }

    /**
     * The pull is watched here rather than in onTouchEvent, so that it also works over a header
     * that takes touches itself, such as the focus gallery.
     */
    @Override
    public boolean dispatchTouchEvent(final MotionEvent ev) {
        if (!mRefreshing) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A pull counts only when the header row is the first visible position;
                    // otherwise -1 turns off tracking for this gesture.
                    mDownY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mDownY >= 0 && ev.getY() - mDownY > 0) {
                        // The spinner stays hidden while pulling. Example: down at y 300 and a
                        // move to 450 gives a distance of 150, which exceeds 120, so the release
                        // text shows; at 380 the distance is 80 and the pull text shows.
                        showHeader(ev.getY() - mDownY > PULL_DISTANCE ? R.string.ptr_release_to_refresh
                                : R.string.ptr_pull_to_refresh, View.GONE);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // CANCEL is treated like UP, so a gesture cancelled past the threshold still
                    // refreshes; otherwise the header shown during the pull is hidden again.
                    if (mDownY >= 0 && ev.getY() - mDownY > PULL_DISTANCE) {
                        startRefresh();
                    } else {
                        mHeaderContent.setVisibility(View.GONE);
                    }
                    mDownY = -1;
                    break;
                default:
                    break;
            }
        }
        // The event always goes on to the list and its children, so scrolling and touches on
        // header views keep working during a pull.
        return super.dispatchTouchEvent(ev);
    }
}
