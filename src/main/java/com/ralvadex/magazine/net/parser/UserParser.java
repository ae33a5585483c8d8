/*
 * Parses a user reply into a UserInfo. ModelStatusParser reads the status block from the top
 * level, and the token, name and message come from the nested Data object.
 */
package com.ralvadex.magazine.net.parser;

import com.ralvadex.magazine.model.UserInfo;

import org.json.JSONObject;

public class UserParser extends IParser<UserInfo>{
	
	private UserParser() { }
	
	private static class UserParserHolder {
		public static final UserParser instance = new UserParser();
	}
	
	public static UserParser getInstance() {
		return UserParserHolder.instance;
	}
	
	private static enum UserInfoPro {
		DATA("Data"), USERID("uid"), UNAME("uname"), USERMESSAGE("Message");
		
		UserInfoPro(String name) {
			mName = name;
		}
		private String mName;
		public String toString(){
			return mName;
		}
	}
	
	public UserInfo parser(JSONObject jsonObject) {
		UserInfo userInfo = new UserInfo();
		userInfo.setModelStatus(ModelStatusParser.getInstance().parser(jsonObject));
		JSONObject data = jsonObject.optJSONObject(UserInfoPro.DATA.toString());
		// The uid value is stored as the user token, not as the user id.
		userInfo.setUserToken(data.optString(UserInfoPro.USERID.toString()));
		userInfo.setUserName(data.optString(UserInfoPro.UNAME.toString()));
		// Message is read from Data here, separately from the top-level Message that
		// ModelStatusParser keeps in the status.
		userInfo.setMessage(data.optString(UserInfoPro.USERMESSAGE.toString()));
		return userInfo;
	}
}
