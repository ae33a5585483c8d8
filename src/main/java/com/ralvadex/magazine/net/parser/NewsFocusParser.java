/*
 * Turns one news object into a NewItem by mapping its keys onto the fields the news list uses. For
 * example, createtime goes to publish time, faceTitle to face title, and firstPicUrl to the
 * picture template. Each item gets category id "0" and a parse-time update stamp.
 */
package com.ralvadex.magazine.net.parser;

import android.text.TextUtils;

import com.ralvadex.magazine.model.NewItem;

import org.json.JSONObject;

public class NewsFocusParser extends IParser<NewItem> {
	private NewsFocusParser() {
	}

	private static class NewsFocusParserHolder {
		public static final NewsFocusParser instance = new NewsFocusParser();
	}

	public static NewsFocusParser getInstance() {
		return NewsFocusParserHolder.instance;
	}

	private static enum NewFocusPro {
		NEWS_ID("newsid"), TITLE("title"), PICCOVER("PicCover"), SOCURCE_URL(
				"sourceUrl"), AUTHOR("author"), NEWS_CONTENT("content"), TYPE(
				"type"), CREATE_TIME("createtime"), FIRST_PIC_URL("firstPicUrl"),
				FILE_PATH("filepath"), FACE_TITLE("faceTitle");

		NewFocusPro(String name) {
			mName = name;
		}

		private String mName;

		@Override
		public String toString() {
			return mName;
		}

	}

	@Override
	public NewItem parser(JSONObject jsonObject) {
		// Returns null for a null object or for one whose newsid is absent or empty, so no item is
		// built without an id.
		if(jsonObject == null || TextUtils.isEmpty(jsonObject.optString(NewFocusPro.NEWS_ID.toString()))) {
			return null;
		}
		
		NewItem item = new NewItem();
		item.setAuthor(jsonObject.optString(NewFocusPro.AUTHOR.toString()));
		item.setContent(jsonObject.optString(NewFocusPro.NEWS_CONTENT.toString()));
		item.setPublishtime(jsonObject.optString(NewFocusPro.CREATE_TIME.toString()));
		item.setFacetitle(jsonObject.optString(NewFocusPro.FACE_TITLE.toString()));
		item.setFilepath(jsonObject.optString(NewFocusPro.FILE_PATH.toString()));
		item.setNewsid(jsonObject.optString(NewFocusPro.NEWS_ID.toString()));
		item.setPicCover(jsonObject.optString(NewFocusPro.PICCOVER.toString()));
		// Current time in milliseconds, stored as a decimal string.
		item.setmUpdateTime(System.currentTimeMillis() + "");
		item.setTitle(jsonObject.optString(NewFocusPro.TITLE.toString()));
		item.setPicTemplet(jsonObject.optString(NewFocusPro.FIRST_PIC_URL.toString()));
		// The category id is fixed to "0" here instead of coming from the reply.
		item.setCategoryID("0");
		return item;
	}

}
