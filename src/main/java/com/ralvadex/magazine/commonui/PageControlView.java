/*
 * Row of page dots for the focus images. setCount rebuilds the dots and marks the first one, and
 * generatePageControl moves the mark.
 */
package com.ralvadex.magazine.commonui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvadex.magazine.R;

/**
 * 焦点图的页码圆点
 */
public class PageControlView extends LinearLayout {

    public PageControlView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 画出 count 个圆点，第一个为当前页
     */
    public void setCount(final int count) {
        removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            // The padding is 4 raw pixels on each side, not scaled by density.
            dot.setPadding(4, 0, 4, 0);
            addView(dot);
        }
        generatePageControl(0);
    }

    /**
     * 标出第 index 个圆点
     */
    public void generatePageControl(final int index) {
        // An index outside 0 to count-1, such as -1, leaves every dot unmarked; with 3 dots and
        // index 1, only the middle dot is focused.
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i == index ? R.drawable.page_indicator_focused
                    : R.drawable.page_indicator);
        }
    }
}
