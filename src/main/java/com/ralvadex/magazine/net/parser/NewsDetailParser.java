/*
 * Builds a NewsDetail from a detail reply: the content field is Base64-decoded into a string, and
 * the template string is copied unchanged.
 */
package com.ralvadex.magazine.net.parser;

import com.ralvadex.commonlib.utils.Base64;
import com.ralvadex.magazine.model.NewsDetail;

import java.io.IOException;

import org.json.JSONObject;

public class NewsDetailParser extends IParser<NewsDetail> {
	private NewsDetailParser() {
	}

	private static class NewsDetailParserHolder {
		public static final NewsDetailParser instance = new NewsDetailParser();
	}

	public static NewsDetailParser getInstance() {
		return NewsDetailParserHolder.instance;
	}

	private static enum NewsDetailPro {
		CONTENT("content"), TEMPLATE("template");

		NewsDetailPro(String name) {
			mName = name;
		}

		private String mName;

		@Override
		public String toString() {
			return mName;
		}
	}

	@Override
	public NewsDetail parser(JSONObject jsonObject) {
		NewsDetail newsDetail = new NewsDetail();
		try {
			// A missing content key hands an empty string to the decoder. new String uses the
			// platform default charset. If decoding throws IOException, content stays unset while
			// the template is still read.
			newsDetail.setContent(new String(Base64.decode(
					jsonObject.optString(NewsDetailPro.CONTENT.toString()), 0)));
		} catch (IOException e) {
			e.printStackTrace();
		}
		newsDetail.setTemplate(jsonObject
				.optString(NewsDetailPro.TEMPLATE.toString()));
		return newsDetail;
	}

}
