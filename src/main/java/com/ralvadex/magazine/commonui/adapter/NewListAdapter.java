/*
 * Shows each NewItem in the inherited list as a row with a title, content, publish time and an
 * optional picture. The constructor decides once, from the WiFi state and the WiFi-check setting,
 * whether pictures are requested small for mobile data. getView creates or recycles a
 * NewItemHolderView, which builds the row in initViewHolder and fills it in setHolderData. The
 * picture URL comes from the item's template with its size placeholders filled, or from the cover
 * when that is empty. The image view is hidden when neither gives a URL.
 */
package com.ralvadex.magazine.commonui.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvadex.commonlib.utils.PreferenceTool;
import com.ralvadex.commonlib.utils.ToolBox;
import com.ralvadex.magazine.AutoMagazineApplication;
import com.ralvadex.magazine.R;
import com.ralvadex.magazine.base.ArrayListAdapter;
import com.ralvadex.magazine.model.NewItem;
import com.ralvadex.magazine.module.setting.SettingCheckWiFiEnum;

public class NewListAdapter extends ArrayListAdapter<NewItem> {
	private static final String TAG = "NewListAdapter";
	private boolean mIs3G;
	/**
	 * Screen density, used to turn the 50 and 150 dp picture widths into pixels.
	 */
	private float mScale = AutoMagazineApplication.getDisplayParams().density;
	
	private int imageWidth;
	private int imageHeight;
	
	public NewListAdapter(){
		// Decided once per adapter, so a change of network afterwards does not change the picture
		// size.
		if(!ToolBox.isWifiConnected()
				&& PreferenceTool.get(SettingCheckWiFiEnum.SP_SETTING_CHECK_WIFI.toString(), true)){
			mIs3G = true;
		}
		//加载图片的大小
		imageWidth = ToolBox.dip2px(AutoMagazineApplication.getInstance().getApplicationContext(), 100);
		imageHeight = ToolBox.dip2px(AutoMagazineApplication.getInstance().getApplicationContext(), 90);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewItemHolderView holderview;
		if (null == convertView) {
			holderview = new NewItemHolderView();
			convertView = holderview.initViewHolder();
			// Storing the holder as the tag lets recycled rows skip inflating the layout and
			// looking up views again.
			convertView.setTag(holderview);
		} else {
			holderview = (NewItemHolderView) convertView.getTag();
		}
		holderview.setHolderData(mList.get(position));
		return convertView;
	}
	
	
	class NewItemHolderView {
		/** 文章主题* */
		TextView mNewContentTextView;
		/** 文章标题* */
		TextView mNewTitleTextView;
		/** 文章发布时间* */
		TextView mNewTimeTextView;
		/** 文章图片* */
		ImageView mImageView;
		

		@SuppressLint("NewApi")
		public View initViewHolder() {
			View convertView = ToolBox.getLayoutInflater().inflate(
					R.layout.adapter_new_item, null);

			mNewContentTextView = (TextView) convertView
					.findViewById(R.id.new_content_text);
			mNewTitleTextView = (TextView) convertView
					.findViewById(R.id.new_title_text);
			mNewTimeTextView = (TextView) convertView
					.findViewById(R.id.new_pushtime_text);
			mImageView = (ImageView) convertView.findViewById(R.id.new_image);
			return convertView;
		}

		public void setHolderData(NewItem newItem) {
			if (newItem != null) {
				
				mNewTimeTextView.setText(ToolBox.getDateTime(
						newItem.getPublishtime(), false));
				mNewContentTextView.setText(newItem.getContent());
				mNewTitleTextView.setText(newItem.getFacetitle());
				
				// A missing template counts as empty, so the cover fallback below is reached.
				String picTemplet = newItem.getPicTemplet() == null ? "" : newItem.getPicTemplet();
				//把尺寸转换为整型
				if (mIs3G) {
		    		// With density 2.0 this asks for width 100 over mobile data and 300 on WiFi;
		    		// {1} becomes 0 in both cases.
		    		picTemplet = picTemplet.replace("{0}",String.valueOf((int)(50*mScale))).replace("{1}", "0");
				}else {
					picTemplet = picTemplet.replace("{0}",String.valueOf((int)(150*mScale))).replace("{1}", "0");
				}
				if(TextUtils.isEmpty(picTemplet)){
					picTemplet = newItem.getPicCover();
				}
				// Visibility is set both ways because rows are recycled: a row hidden for one item
				// must be shown again for the next.
				if(TextUtils.isEmpty(picTemplet)){
					// 没有图片就把不显示图片了
					mImageView.setVisibility(View.GONE);
				}else {
					mImageView.setVisibility(View.VISIBLE);
					AutoMagazineApplication.getInstance().mBitmapUtils.display(mImageView, picTemplet);
				}
			}
		}

	}

}
