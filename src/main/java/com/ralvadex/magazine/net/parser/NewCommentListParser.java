/*
 * Builds a NewCommentList from a comment-list reply. The count and news id come from the top
 * level. Each element of the List array is parsed by NewCommentItemParser and appended in array
 * order. A null input yields null.
 */
package com.ralvadex.magazine.net.parser;

import com.ralvadex.magazine.model.NewCommentItem;
import com.ralvadex.magazine.model.NewCommentList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewCommentListParser extends IParser<NewCommentList> {
	private NewCommentListParser() {
	}

	private static class NewCommentListParserHolder {
		public static final NewCommentListParser instance = new NewCommentListParser();
	}

	public static NewCommentListParser getInstance() {
		return NewCommentListParserHolder.instance;
	}

	private static enum NewCommentPro {
		ROWCOUNT("Count"), NEWSID("NewsID"), LIST("List");

		NewCommentPro(String name) {
			mName = name;
		}

		private String mName;

		@Override
		public String toString() {
			return mName;
		}
	}

	@Override
	public NewCommentList parser(JSONObject jsonObject) {
		if (jsonObject == null) {
			return null;
		}
		NewCommentList newList = new NewCommentList();
		// optInt yields 0 when Count is missing or cannot be read as a number.
		newList.setmCount(jsonObject
				.optInt(NewCommentPro.ROWCOUNT.toString()));

		newList.setmNewsId(jsonObject.optString(NewCommentPro.NEWSID
				.toString()));

		JSONArray array = jsonObject.optJSONArray(NewCommentPro.LIST.toString());
		// A missing or empty List array returns a list with only the count and news id set.
		if (array == null || array.length() <= 0) {
			return newList;
		}
		int arraySize = array.length();
		for (int i = 0; i < arraySize; i++) {
			NewCommentItem item = NewCommentItemParser.getInstance().parser(
					array.optJSONObject(i));
			// An element that is not an object reaches addNewCommentItem as null.
			newList.addNewCommentItem(item);
		}
		return newList;
	}
}
