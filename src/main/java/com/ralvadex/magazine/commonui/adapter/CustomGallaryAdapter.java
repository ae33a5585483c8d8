/*
 * Feeds a gallery an endless loop of NewItem pictures: getCount reports Integer.MAX_VALUE, and
 * getItem and getView wrap each position by the list size, so scrolling repeats the items.
 * setConAndData must run before any other call, since it stores the list, its size, the screen
 * width and whether pictures load over mobile data. getView inflates a fresh image view and fills
 * the item's picture template with a width chosen by that mode and by the screen width. It falls
 * back to the cover URL when the template is empty and hands the URL to the shared bitmap loader.
 */
package com.ralvadex.magazine.commonui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralvadex.commonlib.utils.PreferenceTool;
import com.ralvadex.commonlib.utils.ToolBox;
import com.ralvadex.magazine.AutoMagazineApplication;
import com.ralvadex.magazine.R;
import com.ralvadex.magazine.model.NewItem;
import com.ralvadex.magazine.module.setting.SettingCheckWiFiEnum;

import java.util.ArrayList;

public class CustomGallaryAdapter extends BaseAdapter {
	
	private ArrayList<NewItem> focuslist;
	private LayoutInflater inflater;
	
	private int mSize;
	private int mScreenWidth;

	private boolean mIs3G;

	public void setConAndData(LayoutInflater inflater, 
			ArrayList<NewItem> data) {
		focuslist = data;
		this.inflater = inflater;
		mScreenWidth = AutoMagazineApplication.getDisplayParams().widthPixels;
		mSize = focuslist.size();
		// mIs3G is only ever set to true here, never cleared. It turns true when WiFi is down and
		// the WiFi-check setting, which defaults to true, is on.
		if(!ToolBox.isWifiConnected()
				&& PreferenceTool.get(SettingCheckWiFiEnum.SP_SETTING_CHECK_WIFI.toString(), true)){
			// 为了区分是使用WiFi加载 还是使用3G加载
			mIs3G = true;
		}
	}
	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		 // A count this large lets the gallery scroll as if without end; the real items repeat
		 // through the modulo in getItem and getView.
		 return Integer.MAX_VALUE;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		// Wraps an endless position onto the list: with three items, position 7 gives 7 % 3 = 1.
		if (position >= mSize) {
			position = position % mSize;
		}
		return focuslist.get(position);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}
	/**
	 * 返回一个view, 将数据放进view
	 */
	@Override
	public View getView(int position, View passedView, ViewGroup parent) {
		View view = ToolBox.getLayoutInflater().inflate(R.layout.adapter_customgallary_image, null);
		int newPosition = position;
		if (newPosition >= mSize) {
			newPosition %= mSize;
		}
		ImageView image = (ImageView) view.findViewById(R.id.gallery_image);
		NewItem newItem = (NewItem) getItem(newPosition);
		String picTemplet = newItem.getPicTemplet() == null ? "" : newItem.getPicTemplet();
		//把尺寸转换为整型
		if (mIs3G) {
			// Over mobile data the template's {0} gets 500 instead of 900, and {1} gets the screen
			// width in pixels, for example 1080.
			picTemplet = picTemplet.replace("{0}",String.valueOf(500)).replace("{1}", String.valueOf(mScreenWidth));
		}else {
			picTemplet = picTemplet.replace("{0}",String.valueOf(900)).replace("{1}", String.valueOf(mScreenWidth));
		}
		if(TextUtils.isEmpty(picTemplet)){
			picTemplet = newItem.getPicCover();
		}
		if(!TextUtils.isEmpty(picTemplet)){
			AutoMagazineApplication.getInstance().mBitmapUtils.display(image, picTemplet);
		}
		return view;
	}

}
