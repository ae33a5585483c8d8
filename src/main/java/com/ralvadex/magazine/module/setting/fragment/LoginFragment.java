/*
 * Native login screen: initView binds the form and builds a progress dialog, initData prefills the
 * user name, and initEvent routes the three buttons to onClick. A login click validates both
 * fields and hands them to YicheAPI.userLogin. On status 2, UserLoginCallBack stores the token and
 * name in PreferenceTool, asks for the profile through UserInfoCallBack to save the avatar, and
 * switches the host to the user info page. The register and reset buttons only ask the host to
 * swap fragments, so the fragment must be hosted by UserFragmentActivity.
 */
package com.ralvadex.magazine.module.setting.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvadex.commonlib.utils.PreferenceTool;
import com.ralvadex.commonlib.utils.ToastUtil;
import com.ralvadex.magazine.R;
import com.ralvadex.magazine.base.BaseFragment;
import com.ralvadex.magazine.commonui.CancelableDialog;
import com.ralvadex.magazine.model.UserInfo;
import com.ralvadex.magazine.module.setting.UserFragmentActivity;
import com.ralvadex.magazine.module.setting.UserKeyEnum;
import com.ralvadex.magazine.net.AsyncNetCallback;
import com.ralvadex.magazine.net.YicheAPI;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * 登录页面
 * 
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {

	private Button mLoginBtn;
	private TextView mResetPwd;
	private Button mRegisterBtn;

	private EditText mUnameEdt;
	private EditText mUpassEdt;

	/**
	 * Holds the name from setUsername until the view exists; each login click overwrites it with
	 * the typed text.
	 */
	private String mUsername;
	private String mPassword;

	/**
	 * Last login response with status 1 or 2; on status 2 the token and name are read from it.
	 */
	private UserInfo mUserInfo;
	
	/**
	 * Progress dialog kept open from the login click until validation fails or a response arrives.
	 */
	private CancelableDialog dialog;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.view_login, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void initView() {
		mLoginBtn = (Button) findViewById(R.id.loginBtn);
		mResetPwd = (TextView) findViewById(R.id.resetPwdBtn);
		mRegisterBtn = (Button) findViewById(R.id.registerBtn);

		mUnameEdt = (EditText) findViewById(R.id.txt_username);
		mUpassEdt = (EditText) findViewById(R.id.txt_password);
		
		dialog = new CancelableDialog(this.getActivity());
		dialog.setText("正在登陆……");
	}

	@Override
	public void initData() {
		mUnameEdt.setText(mUsername);
	}

	@Override
	public void initEvent() {
		mResetPwd.setOnClickListener(this);
		mLoginBtn.setOnClickListener(this);
		mRegisterBtn.setOnClickListener(this);
	}

	/**
	 * 
	 * 设置用户输入的用户名
	 * 
	 * @param username
	 */

	public void setUsername(String username) {
		mUsername = username;
		// Before the view is built, initData fills the field from mUsername.
		if (mUnameEdt != null) {
			mUnameEdt.setText(mUsername);
		}
	}

	/**
	 * 
	 * 校验用户输入
	 * 
	 * @return
	 */
	private String validateData() {
		// Returns only the first error, name before password, or null when both fields hold text;
		// with both fields empty the caller sees just the name error.
		String errorString = null;

		String nameString = mUnameEdt.getText().toString();
		if (nameString == null || nameString.equals("")) {
			errorString = "用户名不能为空";
		}

		String pwdString = mUpassEdt.getText().toString();
		if ((pwdString == null || pwdString.equals("")) && errorString == null) {
			errorString = "密码不能为空";
		}

		return errorString;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginBtn:
			// The dialog opens before validation, so the failed-validation branch below must
			// dismiss it.
			dialog.show();
			MobclickAgent.onEvent(getActivity(), "setting-account-auto-login-click");
			mUsername = mUnameEdt.getText().toString();
			mPassword = mUpassEdt.getText().toString();

			String validateString = validateData();
			if (validateString != null) {
				dialog.dismiss();
				Toast.makeText(getApplicationContext(), validateString,
						Toast.LENGTH_SHORT).show();
				break;
			}
			
			// Plain text goes in here; userLogin encrypts both values, and the two null
			// verification-code arguments keep those fields out of the request.
			YicheAPI.getInstance().userLogin(LoginFragment.this.getActivity(), 
					                         mUsername,
					                         mPassword,
					                         null,null,
					                         new UserLoginCallBack());
			
			break;
		case R.id.registerBtn:
			((UserFragmentActivity) getActivity()).changeFragmentToRegist();
			break;
		case R.id.resetPwdBtn:
			((UserFragmentActivity) getActivity())
					.changeFragmentToRetrievePwd();
			break;
		default:
			break;
		}
		
	}

	class UserLoginCallBack implements AsyncNetCallback<UserInfo> {

		@Override
		public void onSuccess(int statusCode, UserInfo userInfo) {
			if (userInfo != null) {
				// Status arrives as a string: 1 shows a failure toast, 2 completes the login, and
				// any other value only closes the dialog.
				int status = Integer.valueOf(userInfo.getModelStatus()
						.getStatus());
				dialog.dismiss();
				switch (status) {
				case 1:
					// 登录失败
					mUserInfo = userInfo;
					
					ToastUtil.showMessage(getApplicationContext(), "登录失败");
					break;
				case 2:
					mUserInfo = userInfo;
					
					// Token and name are written and committed before the profile request and the
					// page switch, so the next page can read them.
					PreferenceTool.put(UserKeyEnum.SP_USER_TOKEN.toString(),
							mUserInfo.getUserToken());
					PreferenceTool.put(UserKeyEnum.IF_USER_NAME.toString(),
							mUserInfo.getUserName());
					
					PreferenceTool.commit();
					
					YicheAPI.getInstance().userGetInfo(getActivity(),mUserInfo.getUserToken(),new UserInfoCallBack());
					
					// A response that arrives after the fragment left its activity stores the
					// login but switches no page; the toasts use the application for the same reason.
					if (getActivity() != null) {
						((UserFragmentActivity) getActivity()).changeToUserInfo();
					}
					
					break;
				default:
					break;
				}
			}
		}

		@Override
		public void onFailure(int statusCode, String responseString, Throwable sourceTh) {
			dialog.dismiss();
			ToastUtil.showMessage(getApplicationContext(), "网络不好，稍后尝试");
		}
		
	}
	class UserInfoCallBack implements AsyncNetCallback<UserInfo>{

		@Override
		public void onSuccess(int statusCode, UserInfo t) {
			// Only the avatar is kept from the profile; a failed request leaves the stored image
			// unchanged.
			PreferenceTool.put(UserKeyEnum.SP_USER_IMAGE.toString(), t.getUserAvatar());
			PreferenceTool.commit();
		}

		@Override
		public void onFailure(int statusCode, String responseString, Throwable sourceTh) {
			
		}
		
	}
}
