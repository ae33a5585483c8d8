/*
 * Binds each comment in the inherited list to a row showing the author name, the formatted publish
 * time, the text and an avatar loaded through the application's shared bitmap loader. Rows are
 * recycled with the holder pattern. When a row is first built, its views are looked up once and
 * the holder is stored as the view's tag; recycled rows read the holder back from that tag.
 */
package com.ralvadex.magazine.commonui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvadex.commonlib.utils.ToolBox;
import com.ralvadex.magazine.AutoMagazineApplication;
import com.ralvadex.magazine.R;
import com.ralvadex.magazine.base.ArrayListAdapter;
import com.ralvadex.magazine.model.NewCommentItem;

/**
 * 新闻详情评论adapter
 *
 */
public class NewCommentListAdapter extends ArrayListAdapter<NewCommentItem>{
	
	
	/**
	 * Caches a row's child views so that recycled rows skip findViewById; the divider is looked up
	 * but getView sets nothing on it.
	 */
	public static class HolderView {
		/**
		 * 内容
		 */
		TextView mCommentContent;
		/**评论人**/
		TextView mCommentAuthor;
		/**
		 * 时间
		 */
		TextView mCommentPublishTime;
		/**
		 * 分割线
		 */
		TextView mCommentDivider;
		/**
		 * 评论者头像
		 */
		ImageView mCommentUserImage;
	}
	
	/*
	 * (non-Javadoc)
	 *
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holderView;
		if (convertView == null) {
			holderView = new HolderView();
			convertView = ToolBox.getLayoutInflater().inflate(
					R.layout.adapter_comment_item, null);
			// 内容
			holderView.mCommentContent = (TextView) convertView
					.findViewById(R.id.comment_cotent);
			// 评论者
			holderView.mCommentAuthor = (TextView) convertView
					.findViewById(R.id.comment_ueser_name);
			// 发布时间
			holderView.mCommentPublishTime = (TextView) convertView
					.findViewById(R.id.comment_puishtime);
			// 分割线
			holderView.mCommentDivider = (TextView) convertView
					.findViewById(R.id.comment_divider_line);
			// 评论者头像
			holderView.mCommentUserImage = (ImageView) convertView
					.findViewById(R.id.comment_user_header_iv);
			// The tag is the only link between a recycled row and its holder, and the else branch
			// below casts it back.
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

		NewCommentItem comment = mList.get(position);
		// A null entry leaves a recycled row showing whatever it held before.
		if (comment != null) {
			holderView.mCommentAuthor.setText(comment.getUserName());
			holderView.mCommentPublishTime.setText(ToolBox.getDateTime(
					comment.getPublishTime(), false));
			holderView.mCommentContent.setText(comment.getContent());
			AutoMagazineApplication.getInstance().mBitmapUtils
					.display(holderView.mCommentUserImage, comment.getUserAvatar());
		}
		return convertView;
	}


}
