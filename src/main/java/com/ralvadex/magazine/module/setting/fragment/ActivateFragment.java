/*
 * Fills a web login form with the credentials handed in by setUserIn and clicks its login button,
 * all through JavaScript URLs run once the page finishes loading; setUserIn must come first, or
 * empty strings are filled.
 */
package com.ralvadex.magazine.module.setting.fragment;

import com.ralvadex.magazine.base.BaseWebViewFragment;

public class ActivateFragment extends BaseWebViewFragment{
	
	private String mUserName;
	private String mUserPwd;
	
	public void setUserIn(String userName,String userPwd){
		mUserName = userName;
		mUserPwd = userPwd;
	}

	@Override
	public void onWebViewPageFinished(){
		mWebView.loadUrl("javascript:document.getElementById('txt_LoginName').value='"+escapeJs(mUserName)+"'");
		mWebView.loadUrl("javascript:document.getElementById('txt_Password').value='"+escapeJs(mUserPwd)+"'");
		mWebView.loadUrl("javascript:$('#btn_Login').trigger('click')");
	}

	/**
	 * 转义字符串，使其可安全放入单引号包围的JS字符串中
	 */
	private static String escapeJs(String value){
		if(value == null){
			return "";
		}
		// Backslashes are doubled first, so the ones added for quotes and line breaks are not
		// doubled again; it's becomes it\'s.
		return value.replace("\\", "\\\\")
				.replace("'", "\\'")
				.replace("\n", "\\n")
				.replace("\r", "\\r");
	}

}
