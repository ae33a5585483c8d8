/*
 * Maps one comment object from a comment list into a NewCommentItem by copying its id, content,
 * publish time, avatar and user name strings. NewCommentListParser calls it once for each list
 * element.
 */
package com.ralvadex.magazine.net.parser;

import com.ralvadex.magazine.model.NewCommentItem;

import org.json.JSONObject;

public class NewCommentItemParser extends IParser<NewCommentItem> {
	private NewCommentItemParser() {
	}

	/**
	 * Loaded on the first getInstance call, which creates the one shared instance.
	 */
	private static class NewCommentItemHolder {
		public static final NewCommentItemParser instance = new NewCommentItemParser();
	}

	public static NewCommentItemParser getInstance() {
		return NewCommentItemHolder.instance;
	}

	private static enum NewCommentItemPro {
		COMMENT_ID("CommentID"), USER_ID("UserID"), USER_NAME("UserName"), USER_AVATAR(
				"UserAvatar"), CONTENT("Content"), PULISH_TIME("PublishTime");

		NewCommentItemPro(String name) {
			mName = name;
		}

		private String mName;

		@Override
		public String toString() {
			return mName;
		}
	}

	@Override
	public NewCommentItem parser(JSONObject jsonObject) {
		// The null check lets the list parser pass array.optJSONObject(i) straight in, so an
		// element that is not an object yields null.
		if (jsonObject == null) {
			return null;
		}
		NewCommentItem newListItem = new NewCommentItem();
		// Each absent key becomes an empty string through optString.
		newListItem.setCommentID(jsonObject.optString(NewCommentItemPro.COMMENT_ID
				.toString()));
		newListItem.setContent(jsonObject
				.optString(NewCommentItemPro.CONTENT.toString()));
		newListItem.setPublishTime(jsonObject
				.optString(NewCommentItemPro.PULISH_TIME.toString()));
		newListItem.setUserAvatar(jsonObject
				.optString(NewCommentItemPro.USER_AVATAR.toString()));
		newListItem.setUserName(jsonObject
				.optString(NewCommentItemPro.USER_NAME.toString()));
		return newListItem;
	}
}
