/*
 * Web password reset page that watches URL changes: reaching the exact login URL swaps the host to
 * the native login fragment, and a token redirect saves the token and shows user info without
 * fetching the profile.
 */
package com.ralvadex.magazine.module.setting.fragment;

import android.content.Context;

import com.ralvadex.commonlib.utils.PreferenceTool;
import com.ralvadex.magazine.base.BaseWebViewFragment;
import com.ralvadex.magazine.module.setting.UserFragmentActivity;
import com.ralvadex.magazine.module.setting.UserKeyEnum;

public class ResetPwdFragment extends BaseWebViewFragment{
	
	private Context mParentContext;
	
	public void setParentContext(Context parentContext){
		mParentContext = parentContext;
	}
	
	@Override
	public void onWebViewChangeUrl(String url){
		
		String tokenString = "http://app.autoportal.example/userauth/login.aspx?token=";
		String loginString = "http://m.carlink.example/AuthenService/login.aspx?returnUrl=http://app.autoportal.example/userauth/&isUseHeaderFooterControl=true&isShowHeader=false&isShowFooter=false";
		if(loginString.equals(url)){
			((UserFragmentActivity) mParentContext).changeFragmentToLogin();
		}
		// Same prefix test as RegisterFragment: the length check keeps substring in range, and the
		// token is the rest of the URL after the prefix.
		if(url.length() >= tokenString.length()){
			String subString = url.substring(0, tokenString.length());
			if(tokenString.equals(subString)){
				String token = url.substring(tokenString.length());
				
				PreferenceTool.put(UserKeyEnum.SP_USER_TOKEN.toString(), token);
				PreferenceTool.commit();
				
				if(mParentContext != null){
					((UserFragmentActivity) mParentContext).changeToUserInfo();
				}
				
			}
		}
	}
}
