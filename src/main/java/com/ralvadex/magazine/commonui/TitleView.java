/*
 * Title bar inflated from common_title_view into this layout. It holds a back button, a centred
 * title and two right-hand buttons. The constructor wires back to finish the hosting activity, and
 * setLeftImgBtnClickEvent replaces that behaviour. setLayoutFlag decides whether the right-hand
 * buttons take part in layout. The other setters only pass text, backgrounds and listeners to the
 * inflated views.
 */
package com.ralvadex.magazine.commonui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvadex.magazine.R;

/**
 * 标题栏：返回按钮、标题，TITLE_STYLE2 另有右侧两个图片按钮
 */
public class TitleView extends LinearLayout {

    /** 返回、标题、右侧两个按钮 */
    public static final int TITLE_STYLE2 = 2;

    /** 返回、标题 */
    public static final int TITLE_STYLE4 = 4;

    private Button mLeftImgBtn;

    private TextView mTitleTxt;

    private Button mRightImgBtn1;

    private Button mRightImgBtn2;

    public TitleView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // The third argument attaches the inflated layout to this view, which is why the
        // findViewById calls on this view work next.
        LayoutInflater.from(context).inflate(R.layout.common_title_view, this);
        mLeftImgBtn = (Button) findViewById(R.id.left_img_btn);
        mTitleTxt = (TextView) findViewById(R.id.title_txt);
        mRightImgBtn1 = (Button) findViewById(R.id.right_img_btn1);
        mRightImgBtn2 = (Button) findViewById(R.id.right_img_btn2);
        // Until a listener is set, back closes the hosting activity.
        mLeftImgBtn.setOnClickListener(new View.OnClickListener() {
            // Requires an Activity context; with any other context this cast throws when back is
            // tapped.
            @Override
            public void onClick(final View v) {
                ((Activity) getContext()).finish();
            }
        });
    }

    public void setLayoutFlag(final int flag) {
        // Only TITLE_STYLE2 shows the right-hand buttons. TITLE_STYLE4 or any other flag hides
        // both with GONE, so they take no space.
        int rightVisibility = flag == TITLE_STYLE2 ? View.VISIBLE : View.GONE;
        mRightImgBtn1.setVisibility(rightVisibility);
        mRightImgBtn2.setVisibility(rightVisibility);
    }

    public void setCenterTitleText(final String title) {
        mTitleTxt.setText(title);
    }

    public void setLeftImgBtnClickEvent(final View.OnClickListener l) {
        mLeftImgBtn.setOnClickListener(l);
    }

    public void setRightImg1BtnBackground(final int resId) {
        mRightImgBtn1.setBackgroundResource(resId);
    }

    public void setRightImg2BtnBackground(final int resId) {
        mRightImgBtn2.setBackgroundResource(resId);
    }

    public void setRightImg1BtnClickEvent(final View.OnClickListener l) {
        mRightImgBtn1.setOnClickListener(l);
    }

    public void setRightImg2BtnClickEvent(final View.OnClickListener l) {
        mRightImgBtn2.setOnClickListener(l);
    }
}
