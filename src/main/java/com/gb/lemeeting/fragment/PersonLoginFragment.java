/*
 * Lets a user sign in with an account and password, then sends them either to the organisation
 * hall or to an upgrade prompt. initView fills the fields from shared preferences when remembering
 * is on. The login button calls confEvent.personalLogin and shows a progress dialog. The answer
 * arrives later through IMPCallback.onLogin, which is registered in onCreate and removed in
 * onDestroy. On success the callback saves or clears the credentials, then compares the app's
 * version with the server's current and minimum versions; it either opens LMOrgHallActivity
 * through showNoraml or starts UpdateAppManager through askDownload, whose dialog reports back via
 * myHandler.
 */
package com.gb.lemeeting.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.gb.lemeeting.LeMeetingApplication;
import com.gb.lemeeting.LeMeetingGlobalDefine;
import com.gb.lemeeting.R;
import com.gb.lemeeting.activity.LMLanuchActivity;
import com.gb.lemeeting.activity.LMOrgHallActivity;
import com.gb.lemeeting.center.IMPUICallbackOfConfCommon;
import com.gb.lemeeting.center.IUICallbackOfConf;
import com.gb.lemeeting.utils.ConstValue;
import com.gb.lemeeting.utils.DataTool;
import com.gb.lemeeting.utils.ErrorUtils;
import com.gb.lemeeting.utils.ToolsUtil;
import com.gb.lemeeting.utils.UpdateAppManager;
import com.lemeeting.conf.defines.ACUserInfo;

public class PersonLoginFragment extends BaseFragment implements View.OnClickListener{
	private EditText userAccountEditText;
	private EditText passwordEditText;
	private ImageView see_password;
	/**
	 * True while the password is shown in plain text; lm_login_password_see flips it.
	 */
	private boolean isCheckGonePwd = false;  //默认 密码隐藏
	private IUICallbackOfConf callback = new IMPCallback();
	/**
	 * Set by askDownload and read by myHandler; while it is still null, download notices are
	 * ignored.
	 */
	private UpdateAppManager updateApp = null;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the fragment;
	 * UpdateAppManager is given this handler to report MSG_DOWNLOAD_NOTICE.
	 */
	public Handler myHandler = new Handler() {
		// 重写消息处理函数
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ConstValue.MSG_DOWNLOAD_NOTICE:
				if (updateApp != null) {
					// For an optional upgrade, cancelling stores the server's current version as
					// last_version. While show_upgrade is "0", onLogin then skips the prompt for
					// that same version, and the user goes on to the hall now.
					if (updateApp.isForceUpgrade == false) {
						if (updateApp.isCancel()) {
							String cur_version = dataCenter.
									getCurrentVersionId();
							DataTool.setShareData("last_version",cur_version);
							int orgid = dataCenter.getUserInfo().getM_uiworldid();
							showNoraml(orgid);
						} else {
							// Any other ending of an optional upgrade is shown as a failed
							// download, and nothing further happens.
							ToolsUtil.showToast("下载失败！");
						}
					} else {
						// For a forced upgrade, cancelling closes the hosting activity; any other
						// ending does nothing here.
						if (updateApp.isCancel()) {
							getActivity().finish();
						}
					}
				}
			    break;
			}
		}
	};

	/**
	 * Builds a new UpdateAppManager on each call, hands it myHandler for the result, and fills the
	 * URL and description from dataCenter before showing the dialog. isForceUpgrade selects which
	 * branch myHandler takes later.
	 */
	private void askDownload(boolean isForceUpgrade) {
		Activity context = getActivity();
		updateApp = new UpdateAppManager(context, myHandler);
		updateApp.isForceUpgrade = isForceUpgrade;
		updateApp.download_url = dataCenter.getAppDownloadUrl();
		updateApp.version_desc = dataCenter.getVersinoDesc();
		updateApp.showDownloadDialog();
	}

	/**
	 * Starts the hall, finishes the hosting activity, and only then asks confEvent for the
	 * organisation info of orgid, which is the user's world id.
	 */
	private void showNoraml(int orgid){
		Intent intent = new Intent(getActivity(), LMOrgHallActivity.class);
		startActivity(intent);
		getActivity().finish();
		confEvent.getOrgInfo(orgid);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The listener lives as long as the fragment, matching the removal in onDestroy.
		confEvent.addConfListener(callback);
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Unregistering keeps onLogin from reaching a destroyed fragment whose getActivity() would
		// return null.
		confEvent.removeConfListener(callback);
	}
	
	@Override
	public  View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState){
		// parentView is the inherited field that initView reads, so it must be set before initView
		// runs.
		parentView = inflater.inflate(R.layout.org_login_fragment, container, false);
		initView();
		return parentView;
	}
	
	private void initView(){
		Button button = (Button)parentView.findViewById(R.id.login_btn);
		button.setOnClickListener(this);
		userAccountEditText = (EditText)parentView.findViewById(R.id.lm_login_account);
		passwordEditText = (EditText)parentView.findViewById(R.id.lm_login_password);
		ImageView login_account_clean = (ImageView)parentView.findViewById(R.id.login_account_clean);
		login_account_clean.setOnClickListener(this);
		ImageView lm_login_password_clean = (ImageView)parentView.findViewById(R.id.lm_login_password_clean);
		lm_login_password_clean.setOnClickListener(this);
		ImageView business_account_clean = (ImageView)parentView.findViewById(R.id.business_account_clean);
		business_account_clean.setOnClickListener(this);
		see_password = (ImageView) parentView.findViewById(R.id.lm_login_password_see);
		see_password.setOnClickListener(this);
		// REMEMBER_LOGIN defaults to "1", so the fields are prefilled unless "0" was stored.
		String strRemember = DataTool.getShareData("REMEMBER_LOGIN","1");
		if(strRemember.equals("0")){
			userAccountEditText.setText("");
			passwordEditText.setText("");
		}else{
			userAccountEditText.setText(DataTool.getShareData("user_name",""));
			passwordEditText.setText(DataTool.getShareData("user_pwd",""));
		}
		RelativeLayout business_layout = (RelativeLayout)parentView.findViewById(R.id.business_layout);
		// The business-account row is always hidden on this screen, even though its clear button
		// was given a listener above.
		business_layout.setVisibility(View.GONE);
	}

	@Override
	public String titleString() {
		return LeMeetingApplication.i().getResources().getString(R.string.personal_longin);
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.right_btn:{
			onClickedSettings();
		}break;
		case R.id.login_account_clean:{
			login_account_clean();
		}break;
		case R.id.lm_login_password_clean:{
			lm_login_password_clean();
		}break;
		case R.id.lm_login_password_see:{
			lm_login_password_see();
		}break;
		case R.id.login_btn:{
			loginAction();
		}break;
		}
	}
	
	private void onClickedSettings(){
	}

	/**
	 * Toggles the flag, then swaps the eye icon and the transformation:
	 * HideReturnsTransformationMethod shows the typed characters and PasswordTransformationMethod
	 * masks them. Example: from false, the first tap makes it true, so the text becomes visible.
	 */
	private void lm_login_password_see() {
		if(isCheckGonePwd){
			isCheckGonePwd = false;
		}else{
			isCheckGonePwd = true;
		}
		if(isCheckGonePwd){
			see_password.setImageResource(R.drawable.show_password_pressed);
			passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		}else{
			see_password.setImageResource(R.drawable.show_password_normal);
			passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
	}
	
	private void lm_login_password_clean() {
		passwordEditText.setText("");
	}
	private void login_account_clean() {
		userAccountEditText.setText("");
	}
	
	/**
	 * Sends the field values without any local check; the result comes back only through
	 * IMPCallback.onLogin, which also hides the dialog. The host must be an LMLanuchActivity or
	 * the cast fails.
	 */
	private void loginAction(){
		String account = ToolsUtil.getViewValue(userAccountEditText);
		String password = ToolsUtil.getViewValue(passwordEditText);
		confEvent.personalLogin(account, password);
		((LMLanuchActivity)getActivity()).showProgressDialog(R.string.waiting_msg);
		
	}
	
	/**
	 * Overrides only onLogin, calling super first and then handling the result for this page.
	 */
	class IMPCallback extends IMPUICallbackOfConfCommon{
		@Override
		public void onLogin(int result, ACUserInfo userInfo) {
			super.onLogin(result, userInfo);
			if (isHidden()) return;	// 隐藏着的登录页不处理另一页的登录
			LMLanuchActivity activity = (LMLanuchActivity)getActivity();
			activity.hideProgressDialog();
			if(result == 0){
				activity.setReleaseFlag(false);
				dataCenter.setUserInfo(userInfo);
				
				// Credentials are copied from the fields only when REMEMBER_LOGIN is "1"; any
				// other value blanks them, so initView later shows empty fields.
				String strRemember = DataTool.getShareData("REMEMBER_LOGIN","1");
				if(strRemember.equals("1")){
					DataTool.setShareData("user_name", ToolsUtil.getViewValue(userAccountEditText));
					DataTool.setShareData("user_pwd", ToolsUtil.getViewValue(passwordEditText));
				}else{
					DataTool.setShareData("user_name", "");
					DataTool.setShareData("user_pwd", "");
				}
				// "1" marks a personal login; VCodeLoginFragment writes "3" for a code login.
				DataTool.setShareData("USER_LOGIN_TYPE", "1");
				String cur_version = dataCenter.getCurrentVersionId();
				// String.compareTo compares characters in order, so ret >= 0 means the local
				// version name sorts at or after the server's current one. For example, "2.1.0"
				// against "2.0.5" is positive, so there is no upgrade.
				int ret = LeMeetingGlobalDefine.APP_VERSION_NAME.compareTo(cur_version);
				if(ret >=0){
					showNoraml(userInfo.getM_uiworldid());
				}else {
					String show_version = DataTool.getShareData("show_upgrade","0");
					String last_version = DataTool.getShareData("last_version","0");
					// A newer server version is let through only if it equals last_version, which
					// is saved when an optional upgrade is cancelled, and show_upgrade is "0".
					if(last_version.compareTo(cur_version) == 0 && show_version.compareTo("0") == 0){
						showNoraml(userInfo.getM_uiworldid());
					} else {
						// The upgrade is optional when the local name sorts at or after the
						// minimum version, and forced otherwise. Example: local "2.0.0", current
						// "2.2.0", minimum "1.9.0" gives askDownload(false).
						String min_version = dataCenter.getMinVersionId();
						int minret = LeMeetingGlobalDefine.APP_VERSION_NAME.compareTo(min_version);
						if(minret >=0){
							askDownload(false);
						} else {
							askDownload(true);
						}
					}
				}
			}else if(result == -2993){
				askDownload(true);
			}else{
				ToolsUtil.showToast(ErrorUtils.errorString(result));
			}
		}
	}
}
