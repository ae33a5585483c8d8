/*
 * Small progress-style dialog, 200 by 70 dp, with a close button that cancels it and a settable
 * message. The constructor builds the whole dialog by running the three InitViewInterface hooks in
 * order. The cancel listener is therefore set before the close button can fire.
 */
package com.ralvadex.magazine.commonui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralvadex.commonlib.utils.ToolBox;
import com.ralvadex.magazine.R;
import com.ralvadex.magazine.base.InitViewInterface;

public class CancelableDialog extends Dialog implements InitViewInterface {

    private Context mContext;

    private TextView mText;

    private ImageButton mImgClose;

    /**
     * 构造
     * 
     * @param context 上下文
     */
    public CancelableDialog(final Context context) {
        this(context, null);
    }

    /**
     * 构造
     */
    public CancelableDialog(final Context context, final DialogInterface.OnCancelListener listener) {
        // The one-argument constructor passes null here, which leaves the dialog without a cancel
        // listener.
        super(context, R.style.custom_progress_dialog);
        mContext = context;
        setOnCancelListener(listener);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.common_loading_dialog, null);
        mImgClose = (ImageButton) view.findViewById(R.id.btn_close);
        setContentView(view);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = ToolBox.dip2px(mContext, 200.0F);
        attributes.height = ToolBox.dip2px(mContext, 70.0F);
        getWindow().setAttributes(attributes);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        mImgClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // Calling cancel rather than dismiss means the listener given to the constructor
                // is notified.
                CancelableDialog.this.cancel();
            }
        });

    }

    /**
     * The message view is looked up on each call, so the layout must contain comm_dialog_msg or
     * this throws a NullPointerException.
     */
    public void setText(final String msg) {
        TextView tv = (TextView) findViewById(R.id.comm_dialog_msg);
        tv.setText(msg);
    }
}
