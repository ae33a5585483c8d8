/*
 * Base for the JSON parsers: each overload returns null unless a subclass overrides it.
 */
package com.ralvadex.magazine.net.parser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能：解析接口
 */
public abstract class IParser<T> {

	public T parser(JSONObject jsonObject) {
		return null;
	}

	public T parser(JSONArray jsonArray) {
		return null;
	}
}
