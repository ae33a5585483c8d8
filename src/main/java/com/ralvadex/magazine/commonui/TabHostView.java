/*
 * Bottom tab bar of five buttons inflated from a layout, with one button selected at a time.
 * mIndex holds the selected tab. Clicking a different tab reports its position to the callback,
 * then updates mIndex and the selection. Clicks on the current tab are dropped, and with no
 * callback set, clicks change nothing. handleTabButtonClick selects a tab from code without
 * calling the callback.
 */
package com.ralvadex.magazine.commonui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ralvadex.commonlib.utils.ToolBox;
import com.ralvadex.magazine.R;

public class TabHostView extends RelativeLayout implements View.OnClickListener {

    /**
     * BUTTON_SIZE and the five button ids must agree.
     */
    private Button[] mButtons = new Button[BUTTON_SIZE];

    private int mCount;

    private static final int BUTTON_SIZE = 5;

    private View mView;

    private Context mContext;

    private int mIndex;

    /**
     * 监听事件接口
     */
    public interface OnClickCallBackListener {
        /**
         * 点击事件
         * 
         * @param v v
         * @param position position
         */
        void onClick(View v, int position);
    }

    private TabHostView.OnClickCallBackListener mCallBackListener;

    public void setOnClickCallBackListener(final OnClickCallBackListener onBackListener) {
        mCallBackListener = onBackListener;
    }

    /**
     * The only constructor takes an AttributeSet, the form used by layout inflation.
     */
    public TabHostView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        // The layout is inflated with a null parent and then added, so its root layout attributes
        // are not applied as layout params.
        mView = ToolBox.getLayoutInflater().inflate(R.layout.view_main_tab, null);
        addView(mView);

        mButtons[0] = (Button) findViewById(R.id.main_bottom_btn1);
        mButtons[1] = (Button) findViewById(R.id.main_bottom_btn2);
        mButtons[2] = (Button) findViewById(R.id.main_bottom_btn3);
        mButtons[3] = (Button) findViewById(R.id.main_bottom_btn4);
        mButtons[4] = (Button) findViewById(R.id.main_bottom_btn5);

        setListener();
        // Tab 0 starts selected, before any callback can be set.
        handleTabButtonClick(0);
    }

    /**
     * 处理按钮点击
     * 
     * @param index 下标
     */
    public void handleTabButtonClick(final int index) {

        // Selects the button at index and clears the rest; an index outside 0 to 4 leaves no
        // button selected but is still stored in mIndex.
        for (int i = 0; i < BUTTON_SIZE; i++) {
            mButtons[i].setSelected(i == index);
        }
        mIndex = index;
    }

    private void setListener() {
        for (int i = 0; i < BUTTON_SIZE; i++) {
            mButtons[i].setOnClickListener(this);
        }
    }

    @Override
    public void onClick(final View v) {
        if (mCallBackListener != null) {
            switch (v.getId()) {
                case R.id.main_bottom_btn1:
                    // Positions follow button order, from btn1 at 0 to btn5 at 4.
                    if (mIndex != 0) {
                        mCallBackListener.onClick(v, 0);
                        mIndex = 0;
                    }
                    break;
                case R.id.main_bottom_btn2:
                    if (mIndex != 1) {
                        mCallBackListener.onClick(v, 1);
                        mIndex = 1;
                    }
                    break;
                case R.id.main_bottom_btn3:
                    if (mIndex != 2) {
                        mCallBackListener.onClick(v, 2);
                        mIndex = 2;
                    }
                    break;
                case R.id.main_bottom_btn4:
                    if (mIndex != 3) {
                        mCallBackListener.onClick(v, 3);
                        mIndex = 3;
                    }
                    break;
                case R.id.main_bottom_btn5:
                    if (mIndex != 4) {
                        mCallBackListener.onClick(v, 4);
                        mIndex = 4;
                    }
                    break;
                default:
                    break;
            }
            // This runs even when the tab was already current, and it reapplies the same
            // selection.
            handleTabButtonClick(mIndex);
        }
    }

}
