/*
 * Copies a user's id, name and avatar from a JSON object into a new UserInfo; optString turns
 * absent keys into empty strings. One shared instance comes from getInstance.
 */
package com.ralvadex.magazine.net.parser;

import com.ralvadex.magazine.model.UserInfo;

import org.json.JSONObject;

public class UserInfoParser extends IParser<UserInfo>{
	
	private UserInfoParser() {}
	
	/**
	 * Loaded on the first getInstance call, which creates the single parser.
	 */
	private static class UserInfoParserHolder {
		public static final UserInfoParser instance = new UserInfoParser();
	}
	
	public static UserInfoParser getInstance() {
		return UserInfoParserHolder.instance;
	}
	
	private static enum UserInfoPro {
		USERAVATAR("UserAvatar"), USERID("UserID"), USERNAME("UserName"), MONEY("Money"), POSTCOUNT("PostCount"),
		USERGRADE("UserGrade");
		
		UserInfoPro(String name) {
			mName = name;
		}
		
		private String mName;
		
		public String toString() {
			return mName;
		}
	}
	
	/**
	 * Expects a non-null object, because its methods are called directly without a check.
	 */
	public UserInfo parser(JSONObject jsonObject) {
		UserInfo userInfo = new UserInfo();
		userInfo.setUserID(jsonObject.optString(UserInfoPro.USERID.toString()));
		userInfo.setUserName(jsonObject.optString(UserInfoPro.USERNAME.toString()));
		userInfo.setUserAvatar(jsonObject.optString(UserInfoPro.USERAVATAR.toString()));
		return userInfo;
	}
}
