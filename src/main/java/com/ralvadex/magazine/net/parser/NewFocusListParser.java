/*
 * Parses a focus-image JSON array into a NewList, sending each element through NewsFocusParser.
 */
package com.ralvadex.magazine.net.parser;

import com.ralvadex.magazine.model.NewItem;
import com.ralvadex.magazine.model.NewList;

import org.json.JSONArray;

/**
 * 焦点图列表：数组中的每一项交给 NewsFocusParser，被拒绝的项跳过
 */
public class NewFocusListParser extends IParser<NewList> {
	private NewFocusListParser() {
	}

	/**
	 * The holder class makes the singleton lazy and thread-safe through class initialisation.
	 */
	private static class NewFocusListParserHolder {
		public static final NewFocusListParser instance = new NewFocusListParser();
	}

	public static NewFocusListParser getInstance() {
		return NewFocusListParserHolder.instance;
	}

	@Override
	public NewList parser(JSONArray jsonArray) {
		NewList newList = new NewList();
		for (int i = 0; i < jsonArray.length(); i++) {
			// optJSONObject gives null for an element that is not an object. Null results are
			// skipped, so the list can be shorter than the array, and an empty array gives an
			// empty list.
			NewItem item = NewsFocusParser.getInstance().parser(jsonArray.optJSONObject(i));
			if (item != null) {
				newList.addNewItem(item);
			}
		}
		return newList;
	}
}
