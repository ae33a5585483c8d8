/*
 * Web registration page: once it loads, the site's own header is hidden, and each URL change is
 * checked. On the licence page, the title bar's back button is rerouted to step back through web
 * history, or to close through UserFragmentActivity.back when no history is left. On a login
 * redirect carrying a token, the token is saved, the profile is fetched for the user name, and the
 * host switches to user info. The host must call setParentTitleView and setParentContext
 * beforehand for those steps to act.
 */
package com.ralvadex.magazine.module.setting.fragment;

import android.content.Context;
import android.view.View;

import com.ralvadex.commonlib.utils.PreferenceTool;
import com.ralvadex.magazine.base.BaseWebViewFragment;
import com.ralvadex.magazine.commonui.TitleView;
import com.ralvadex.magazine.model.UserInfo;
import com.ralvadex.magazine.module.setting.UserFragmentActivity;
import com.ralvadex.magazine.module.setting.UserKeyEnum;
import com.ralvadex.magazine.net.AsyncNetCallback;
import com.ralvadex.magazine.net.YicheAPI;

public class RegisterFragment extends BaseWebViewFragment{
	
	private TitleView mParentTitleView;
	
	private Context mParentContext;
	
	private UserInfo mUserInfo;
	
	public void setParentTitleView(TitleView parentTitleView){
		mParentTitleView = parentTitleView;
	}
	
	public void setParentContext(Context parentContext){
		mParentContext = parentContext;
	}
	
	@Override
	public void onWebViewPageFinished(){
		mWebView.loadUrl("javascript:$('header').css('display', 'none')");
	}
	
	@Override
	public void onWebViewChangeUrl(String url){
		
		String tokenString = "http://app.autoportal.example/userauth/login.aspx?token=";
		String agreementString = "http://i.m.autoportal.example/AuthenService/register/Licence.aspx";
		if(agreementString.equals(url)){
			if(mParentTitleView == null){
				return;
			}
			mParentTitleView.setLeftImgBtnClickEvent(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					
					if(mWebView.canGoBack()){
						mWebView.goBack();
					}else if(mParentContext != null){
						((UserFragmentActivity) mParentContext).back();
					}
				}
			});
		}
		
		// Prefix match: the length check keeps substring in range for shorter URLs, and the token
		// is everything after the prefix, so the prefix followed by abc123 stores abc123.
		if(url.length() >= tokenString.length()){
			String subString = url.substring(0, tokenString.length());
			if(tokenString.equals(subString)){
				String token = url.substring(tokenString.length());
				
				PreferenceTool.put(UserKeyEnum.SP_USER_TOKEN.toString(), token);
				PreferenceTool.commit();
				
				getUserInfo(token);
				
				if(mParentContext != null){
					((UserFragmentActivity) mParentContext).changeToUserInfo();
				}
				
			}
		}
		
	}
	
	private void getUserInfo(String token){
		YicheAPI.getInstance().userGetInfo(getActivity().getApplicationContext(),token,callback);
	}
	
	private AsyncNetCallback<UserInfo> callback = new AsyncNetCallback<UserInfo>(){
		@Override
        public void onSuccess(int statusCode, UserInfo t){

			// A null profile or a failed request leaves the stored user name untouched.
			if(t != null){
				mUserInfo = t;
				PreferenceTool.put(UserKeyEnum.IF_USER_NAME.toString(), mUserInfo.getUserName());
				PreferenceTool.commit();
			}
		}

		@Override
        public void onFailure(int statusCode, String responseString, Throwable sourceTh){
			
		}
	};
	
}
