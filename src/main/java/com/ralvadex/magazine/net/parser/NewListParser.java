/*
 * Parses a news-list reply into a NewList. ModelStatusParser reads the status block, the row count
 * comes from Count, and each Data entry becomes a NewItem added in array order. Every item's
 * category id comes from mNewsType rather than the JSON, so setNewsType is called before parser.
 */
package com.ralvadex.magazine.net.parser;

import com.ralvadex.magazine.model.NewItem;
import com.ralvadex.magazine.model.NewList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewListParser extends IParser<NewList> {
	private NewListParser() {
	}

	private static class NewListParserHolder {
		public static final NewListParser instance = new NewListParser();
	}

	public static NewListParser getInstance() {
		return NewListParserHolder.instance;
	}
	
	/**
	 * Held on the shared singleton, so the value lasts across parses and is seen by every caller
	 * until it is set again.
	 */
	private String mNewsType;
	
	public void setNewsType(String newsType) {
		mNewsType = newsType;
	}

	private static enum NewListPro {
		DATA("Data"), ROWCOUNT("Count"), NEWSID("newsid"), FACETITLE(
				"facetitle"), AUTHOR("author"), SERIALID("serialid"), FILEPATH(
				"filepath"), CATEGORYID("CategoryID"), PUBLISHTIME(
						"publishtime"), PICCOVER("PicCover"), CONTENT("content"),
		TITLE("title"), SUMMARY("summary"), PICTEMPLET(
				"PicTemplet");

		NewListPro(String name) {
			mName = name;
		}

		private String mName;

		@Override
		public String toString() {
			return mName;
		}
	}

	@Override
	public NewList parser(JSONObject jsonObject) {
		NewList newList = new NewList();
		newList.setModelStatus(ModelStatusParser.getInstance().parser(jsonObject));
		newList.setRowCount(jsonObject.optInt(NewListPro.ROWCOUNT.toString()));
		JSONArray array = jsonObject.optJSONArray(NewListPro.DATA.toString());
		// A missing Data array counts as zero entries and leaves a list with only the status and
		// row count.
		int arraySize = array == null ? 0 : array.length();
		if (array != null && arraySize > 0) {
			for (int i = 0; i < arraySize; i++) {
				NewItem item = new NewItem();
				JSONObject dataItem = array.optJSONObject(i);
				item.setNewsid(dataItem.optString(NewListPro.NEWSID.toString()));
				// The value last passed to setNewsType is used here, or null if it was never set.
				item.setCategoryID(mNewsType);
				item.setFacetitle(dataItem
						.optString(NewListPro.FACETITLE.toString()));
				item.setAuthor(dataItem.optString(NewListPro.AUTHOR.toString()));
				item.setSerialid(dataItem.optString(NewListPro.SERIALID
						.toString()));
				item.setFilepath(dataItem
						.optString(NewListPro.FILEPATH.toString()));
				item.setPublishtime(dataItem
						.optString(NewListPro.PUBLISHTIME.toString()));
				item.setPicCover(dataItem
						.optString(NewListPro.PICCOVER.toString()));
				item.setContent(dataItem.optString(NewListPro.CONTENT.toString()));
				item.setTitle(dataItem.optString(NewListPro.TITLE.toString()));
				item.setSummary(dataItem
						.optString(NewListPro.SUMMARY.toString()));
				item.setPicTemplet(dataItem.optString(NewListPro.PICTEMPLET
						.toString()));
				// Stamps each item with the current time in milliseconds, turned into a decimal
				// string by concatenating it with an empty string.
				item.setmUpdateTime(System.currentTimeMillis() + "");
				newList.addNewItem(item);
			}
		}
		return newList;
	}
}
