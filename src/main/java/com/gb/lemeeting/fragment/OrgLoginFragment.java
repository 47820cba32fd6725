/*
 * Company login screen: it takes a company id, a user account and a password, sends them to
 * confEvent.businessLogin and handles the result in a conference listener kept for the fragment's
 * whole life. The fields are filled from bundle data, from saved preferences or from default
 * values. A delayed handler message logs in by itself when auto_login_flag is still 1. On success
 * the credentials are saved or cleared, and the app version is compared with the data center's
 * current and minimum version ids. The user then either goes to LMOrgHallActivity or is offered an
 * update through UpdateAppManager, which is given the same handler.
 */
package com.gb.lemeeting.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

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

/**
 * 企业登录
 */
public class OrgLoginFragment extends BaseFragment  implements View.OnClickListener{
	
	private EditText orgAccountEditText, userAccountEditText, passwordEditText;	
	/**
	 * Toggled by the eye icon; true means the password shows as plain text.
	 */
	private boolean isCheckGonePwd = false;
	private ImageView see_password;
	private Button login_button;
	private IUICallbackOfConf callback = new IMPCallback();
	
	/**
	 * Created only in askDownload, so it stays null until an update prompt has been shown, and the
	 * handler checks for that.
	 */
	private UpdateAppManager updateApp = null;//app升级更新用

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered in onCreate and removed in onDestroy, so login results still arrive while the
		// view is rebuilt.
		confEvent.addConfListener(callback);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		confEvent.removeConfListener(callback);
		// Drops pending auto-login and focus messages so they cannot run after the fragment is
		// gone.
		myHandler.removeCallbacksAndMessages(null);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.org_login_fragment, container, false);
		initView();
		return parentView;
	}
	
	/**
	 * 获取企业Id输入框
	 * @return
	 */
	public EditText getOrgAccountView() {
		return orgAccountEditText;
	}
	
	/**
	 * 获取账号输入框
	 * @return
	 */
	public EditText getUserAccountView() {
		return userAccountEditText;
	}
	
	/**
	 * 获取密码输入框
	 * @return
	 */
	public EditText getPasswordView() {
		return passwordEditText;
	}
	
	private void initView() {
		
		login_button = (Button) parentView.findViewById(R.id.login_btn);
		login_button.setOnClickListener(this);
		
		orgAccountEditText = (EditText) parentView.findViewById(R.id.lm_business_account);
		orgAccountEditText.setInputType(InputType.TYPE_CLASS_PHONE);	//电话号码键盘
		userAccountEditText = (EditText) parentView.findViewById(R.id.lm_login_account);
		passwordEditText = (EditText) parentView.findViewById(R.id.lm_login_password);

		ImageView login_account_clean = (ImageView) parentView.findViewById(R.id.login_account_clean);
		login_account_clean.setOnClickListener(this);
		
		ImageView lm_login_password_clean = (ImageView) parentView.findViewById(R.id.lm_login_password_clean);
		lm_login_password_clean.setOnClickListener(this);
		
		ImageView business_account_clean = (ImageView) parentView.findViewById(R.id.business_account_clean);
		business_account_clean.setOnClickListener(this);
		
		see_password = (ImageView) parentView.findViewById(R.id.lm_login_password_see);
		see_password.setOnClickListener(this);
		
		// Bundle type 2 fills all three fields from the data center and queues the auto-login
		// message for 100 ms. That message still logs in only if auto_login_flag is 1 when it
		// fires.
		if(dataCenter.bundle_type ==2){
			orgAccountEditText.setText(dataCenter.bundle_org_id);
			userAccountEditText.setText(dataCenter.bundle_account);
			passwordEditText.setText(dataCenter.bundle_password);
			SendDelayMessage(MSG_ORG_LOGIN_AUTO,100,null);
		}
		else
		{
		   // Bit flags for the saved fields that were found: 0x1 is the company id, 0x10 the user
		   // account and 0x100 the password.
		   int AccountFlag =0;
		   // REMEMBER_LOGIN defaults to 1, so saved fields are restored unless it has been set to
		   // another value.
		   if(DataTool.getShareData("REMEMBER_LOGIN", "1").equals("1"))//缓冲是否记住密码,1是记住查询，否则不查询
		   {
			   	String strTemp;
			   	// Ends up as the first empty field in screen order, or as the login button when
			   	// all three fields were saved.
			   	View initFocusView = null;
			   	
			   	strTemp = DataTool.getShareData("LOGIN_ORG_ACCOUNT", "");			   
			   	// A saved company id of "0" counts as missing, the same as an empty one.
			   	if(strTemp.length() !=0 && !strTemp.equals("0")){
			   		orgAccountEditText.setText(strTemp);
			   		AccountFlag |= 0x1;
			   	}else
			   	{
			   		initFocusView = orgAccountEditText;
			   		orgAccountEditText.setInputType(InputType.TYPE_CLASS_PHONE);	//电话号码键盘
			   	}
			   
			    strTemp = DataTool.getShareData("LOGIN_USER_ACCOUNT", "");
			    if(strTemp.length()>0){
			    	AccountFlag |= 0x10;
			    	userAccountEditText.setText(strTemp);
			    }else
			    {
			    	if( initFocusView == null){
			    		initFocusView = userAccountEditText;
			    	}
			    }

			    strTemp = DataTool.getShareData("LOGIN_PASSWORD", "");
			    if(strTemp.length()>0){ 
			    	AccountFlag |= 0x100;
			    	passwordEditText.setText(strTemp);
			    }else
			    {
			    	if( initFocusView == null){
			    		initFocusView = passwordEditText;
			    	}
			    }
			    
		    	// Only an empty field gets focus right away. The delayed message below focuses the
		    	// chosen view again after 500 ms in both cases.
		    	if( initFocusView == null){
		    		initFocusView = login_button;
		    	}else
		    	{
		    		initFocusView.requestFocus();
		    	}
		    	
		    	if(initFocusView != null){
		    		SendDelayMessage(MSG_ORG_LOGIN_FOCUS,500,initFocusView);
		    	}
		   }
		   else
		   {
			   // 不记住登录信息时填入默认账号
			   orgAccountEditText.setText("10099");
			   userAccountEditText.setText("1011");
			   passwordEditText.setText("");
			   orgAccountEditText.setInputType(InputType.TYPE_CLASS_PHONE);	//电话号码键盘
			   // The defaults count as a saved company id and account, so auto-login can still be
			   // scheduled below.
			   AccountFlag = 0x11;
		   }
		
		   // Masking with 0xFF drops the password bit, so auto-login needs only the company id and
		   // the account. For example, all three fields saved gives 0x111, which masks to 0x11,
		   // and the login fires after 10 seconds unless the flag was reset.
		   if(dataCenter.bundle_type ==0 &&  ConstValue.auto_login_flag == 1 && (AccountFlag&0xFF) == 0x11){
			   SendDelayMessage(MSG_ORG_LOGIN_AUTO,10000,null);
		   }
	    
		}			
	}
	
	@Override
	public String titleString() {
		return LeMeetingApplication.i().getResources().getString(R.string.business_longin);
	}
	
	@Override
	public void onClick(View v) {
		// Any click here, the login button included, clears the flag before the switch and so
		// cancels a pending auto-login.
		ConstValue.auto_login_flag = 0;
		switch (v.getId()) {
		case R.id.right_btn:
			onClickedSettings();
			break;	
		
		case R.id.business_account_clean:
			business_account_clean();
			break;
			
		case R.id.login_account_clean:
			login_account_clean();
			break;
			
		case R.id.lm_login_password_clean:
			lm_login_password_clean();
			break;
			
		case R.id.lm_login_password_see:
			lm_login_password_see();
			break;
	
		case R.id.login_btn:
			loginAction();
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * 右上角设置按钮点击处理
	 */
	private void onClickedSettings() {
	}
		
	private void lm_login_password_see() {
		if(isCheckGonePwd) {
			isCheckGonePwd = false;
		} else {
			isCheckGonePwd = true;
		}
		if(isCheckGonePwd) {
			see_password.setImageResource(R.drawable.show_password_pressed);
			passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		} else {
			see_password.setImageResource(R.drawable.show_password_normal);
			passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
	}
	
	private void business_account_clean(){
		orgAccountEditText.setText("");
	}
	
	private void lm_login_password_clean(){
		passwordEditText.setText("");
	}
	
	private void login_account_clean(){
		userAccountEditText.setText("");
	}
	
	/**
	 * 登录按钮点击处理 
	 */
	private void loginAction() {
		// Value 3 marks a manual login and stops a still-pending auto-login message from logging
		// in a second time.
		ConstValue.auto_login_flag = 3;
		
		if(ToolsUtil.isStringNull(ToolsUtil.getViewValue(orgAccountEditText))) {
			ToolsUtil.showToast("企业ID不能为空");
			return;
		}
		String id_str = ToolsUtil.getViewValue(orgAccountEditText);
		
		int id_org = -1;
		if (!ToolsUtil.isStringNull(id_str)) {
			// Text that does not parse falls back to 0, and an id of 0 or below ends the login
			// here without a toast. For example, "abc" gives 0 and returns.
			id_org = ToolsUtil.stringToInt(id_str, 0);				// 检测号码输入
		}
		if(id_org <= 0)	return;
			
		if(ToolsUtil.isStringNull(ToolsUtil.getViewValue(userAccountEditText))) {
			ToolsUtil.showToast("用户账号不能为空");
			return;
		}
		String account = ToolsUtil.getViewValue(userAccountEditText);
		String password = "";
		// When getText is null the password stays an empty string.
		if(passwordEditText.getText() != null) {
			password = ToolsUtil.getViewValue(passwordEditText);
		}
		
		// The progress dialog shown next is hidden in the listener's onLogin.
		confEvent.businessLogin(id_org,account,password);
		((LMLanuchActivity)getActivity()).showProgressDialog(R.string.waiting_msg);
	}
	
	/**
	 * Codes run from 0x44d to 0x44f. They share one switch with ConstValue.MSG_DOWNLOAD_NOTICE, so
	 * their values must stay distinct from it.
	 */
	public final int MSG_ORG_LOGIN_BASE = 0x44c;
	public final int MSG_ORG_LOGIN_UPDATE = MSG_ORG_LOGIN_BASE+ 1;
	public final int MSG_ORG_LOGIN_FOCUS = MSG_ORG_LOGIN_BASE+ 2;
	public final int MSG_ORG_LOGIN_AUTO = MSG_ORG_LOGIN_BASE+ 3;
	/**
	 * Builds a message with the given code and payload and posts it to myHandler after delay
	 * milliseconds. Returns whether it was queued.
	 */
	public boolean SendDelayMessage(int msgid,int delay,Object obj) { 
        Message  msg=new Message(); 
        msg.what=msgid;
        msg.obj = obj;
        return myHandler.sendMessageDelayed(msg, delay); 
        }
	public Handler myHandler=new  Handler(){ 
        public void handleMessage(Message msg) {   
        	switch(msg.what)
        	{
	     	case MSG_ORG_LOGIN_AUTO:	//自动登录
	     		// A click or an update prompt resets the flag, so the timed login runs only if the
	     		// user left the screen untouched.
	     		if(ConstValue.auto_login_flag == 1){
	     			loginAction();
	     		}
			    break;
        	
        	case MSG_ORG_LOGIN_UPDATE:
        	case ConstValue.MSG_DOWNLOAD_NOTICE:
			    // Acts only once askDownload has created updateApp. For an optional update, a
			    // cancel stores the current version as last_version and opens the hall, and any
			    // other outcome shows a failure toast. For a forced update, a cancel closes the
			    // activity.
			    if(updateApp != null){
	            if(!updateApp.isForceUpgrade){
	            	if(updateApp.isCancel()){
						String cur_version = dataCenter.getCurrentVersionId();
						DataTool.setShareData("last_version", cur_version);

		               int orgid = dataCenter.getUserInfo().getM_uiworldid();
	            	   showNoraml(orgid);
	            	}
	            	else
	            	{
	            	   ToolsUtil.showToast("下载失败！");
	            	}
	            }
	            else if (updateApp.isCancel())
				{
				    getActivity().finish();
				}
			    }
                break;
	            
        	case MSG_ORG_LOGIN_FOCUS:		
        	// The payload is the view picked in initView.
        	if(msg.obj instanceof View){
        		View focus = (View)msg.obj;
        		focus.requestFocus();
        	}
        	break;
        	}
        }
	};

	
	   /**
	    * A forced update logs the user out first. Either way the pending auto-login is cancelled,
	    * and the handler goes to UpdateAppManager along with the download URL and the description
	    * from the data center.
	    */
	   private void askDownload(boolean isForceUpgrade) {//提示是否下载，如果不是强制升级仅仅提示执行
		   ConstValue.auto_login_flag = 0;
		   if(isForceUpgrade){
			   confEvent.userLogout();
		   }
		   Activity mContext=getActivity();
		   updateApp = new UpdateAppManager(mContext,myHandler);
		   updateApp.isForceUpgrade = isForceUpgrade;//是否强制升级
		   updateApp.download_url = dataCenter.getAppDownloadUrl();
		   updateApp.version_desc = dataCenter.getVersinoDesc();
		   updateApp.showDownloadDialog();
	   }
	   
		/**
		 * Starts the hall, finishes the current activity and then requests the company info for
		 * orgid.
		 */
		private void showNoraml(int orgid) {
			Intent intent = new Intent(getActivity(), LMOrgHallActivity.class);
			startActivity(intent);
			getActivity().finish();
			confEvent.getOrgInfo(orgid);
		}

	
	class IMPCallback extends IMPUICallbackOfConfCommon {
		/**
		 * 用户登录回调
		 * @param userInfo	用户信息
		 */
		@Override
		public void onLogin(int result, ACUserInfo userInfo) {
			super.onLogin(result, userInfo);
			if (isHidden()) return;	// 隐藏着的登录页不处理另一页的登录
			// Assumes the host is LMLanuchActivity.
			LMLanuchActivity activity = (LMLanuchActivity)getActivity();
			activity.hideProgressDialog();//隐藏进度框
			if(result == 0) {
				activity.setReleaseFlag(false);
				dataCenter.setUserInfo(userInfo);
				
				//保存用户所输入的帐号
				if(DataTool.getShareData("REMEMBER_LOGIN", "1").equals("1"))
				{
					DataTool.setShareData("LOGIN_ORG_ACCOUNT", ToolsUtil.getViewValue(orgAccountEditText));
					DataTool.setShareData("LOGIN_USER_ACCOUNT", ToolsUtil.getViewValue(userAccountEditText));
					DataTool.setShareData("LOGIN_PASSWORD", ToolsUtil.getViewValue(passwordEditText));
				}
				else
				{
					DataTool.setShareData("LOGIN_USER_ACCOUNT", "");
					DataTool.setShareData("LOGIN_ORG_ACCOUNT", "");
					DataTool.setShareData("LOGIN_PASSWORD", "");
				}
				
				DataTool.setShareData("USER_LOGIN_TYPE", "2");

				String cur_version = dataCenter.getCurrentVersionId();//当前版本号

				// String.compareTo orders the names character by character. A result of zero or
				// more goes straight to the hall; for example, "2.1" against "2.0" gives a
				// positive value.
				int ret = LeMeetingGlobalDefine.APP_VERSION_NAME.compareTo(cur_version);

                 if(ret>=0 ){					 
                	 showNoraml(userInfo.getM_uiworldid());
                 }else
                 {
                	 // Older than the current version but at least the minimum means an optional
                	 // update, which is skipped when show_upgrade is "0". Below the minimum the
                	 // update is forced.
                	 String min_version = dataCenter.getMinVersionId();
                	 if(LeMeetingGlobalDefine.APP_VERSION_NAME.compareTo(min_version) >= 0){
						 if (DataTool.getShareData("show_upgrade", "1").compareTo("0") == 0) {
							 showNoraml(userInfo.getM_uiworldid());
						 } else {
							 askDownload(false);
						 }
                	 }
                	 else
                	 {
                		 askDownload(true);
                	 }
                 }

			} else if(result == -2993) {
				// Result -2993 also leads to a forced update, and any other failure shows
				// ErrorUtils' message for its code.
				askDownload(true);
			} else {
				ToolsUtil.showToast(ErrorUtils.errorString(result));
			}
		}
	}
}
