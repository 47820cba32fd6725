/*
 * Login settings screen that shows stored shared-data flags as toggles and writes each change back
 * as "1" or "0". Each option can be changed through its row or through its toggle. A row click
 * flips the toggle by hand and stores the new state, while a toggle click stores the state the
 * toggle has already switched to. The auto-room option also updates ConstValue.auto_login_room at
 * once. Other rows open the proxy, server-address and registration screens, and the app version
 * name is displayed.
 */
package com.gb.lemeeting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.gb.lemeeting.LeMeetingGlobalDefine;
import com.gb.lemeeting.R;
import com.gb.lemeeting.utils.ConstValue;
import com.gb.lemeeting.utils.DataTool;
import com.gb.lemeeting.utils.ToolsUtil;

public class LMLoginSettingAvtivity extends LMBaseActivity implements View.OnClickListener {
	
	private ToggleButton btn_auto_login;
	private ToggleButton btn_auto_login_room = null;
	private ToggleButton btn_version;
	private ToggleButton btn_show_person;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_settings);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void initView() {
		hideNavRightButton();
		showNavBackButton(this);
		setNavTitle(R.string.login_setting_title);
		
		// Rows are wired only when the layout contains them.
		View  temLayout = findViewById(R.id.linear_auto_login);
		if (temLayout != null){
			temLayout.setOnClickListener(this);
		}
		
		temLayout = findViewById(R.id.linear_auto_login_room);
		if (temLayout != null){
			temLayout.setOnClickListener(this);
		}
		
		temLayout = findViewById(R.id.linear_remember_password);
		if (temLayout != null){
			temLayout.setOnClickListener(this);
		}
		
		temLayout = findViewById(R.id.linear_check_version);
		if (temLayout != null){
			temLayout.setOnClickListener(this);
		}		

		// With nothing stored, remember-password and show-upgrade start on, while auto login, auto
		// room and personal login start off.
		String strRemember = DataTool.getShareData("REMEMBER_LOGIN", "1");
		ToggleButton btnRemember = (ToggleButton)findViewById(R.id.tb_remember_password);
		if (btnRemember != null){
			btnRemember.setOnClickListener(this);
			if (strRemember.equals("1")){
				btnRemember.setChecked(true);
			}
			else{
				btnRemember.setChecked(false);
			}
		}			
		

		String strAutoLogin = DataTool.getShareData("auto_login", "0");	// 与启动画面读取时的默认值一致
		btn_auto_login = (ToggleButton)findViewById(R.id.tb_auto_login);
		if (btn_auto_login != null){
			btn_auto_login.setOnClickListener(this);
			if (strAutoLogin.compareTo("1") == 0){
				btn_auto_login.setChecked(true);
			}
			else{
				btn_auto_login.setChecked(false);
			}
		
		}			
		
		String strAutoLoginRoom = DataTool.getShareData("auto_login_room", "0");
		btn_auto_login_room = (ToggleButton)findViewById(R.id.tb_auto_login_room);
		if (btn_auto_login_room != null){
			btn_auto_login_room.setOnClickListener(this);
			if (strAutoLoginRoom.compareTo("1") == 0){
				btn_auto_login_room.setChecked(true);
			}
			else{
				btn_auto_login_room.setChecked(false);
			}
		
		}			
		
		//显示升级
		String show_version = DataTool.getShareData("show_upgrade", "1");
		btn_version = (ToggleButton)findViewById(R.id.tb_check_version);
		if (btn_version != null){
			btn_version.setOnClickListener(this);
			if (show_version.compareTo("1") == 0){
				btn_version.setChecked(true);
			}
			else{
				btn_version.setChecked(false);
			}
		}		
		
		// The launch screen hides personal login while this value is "0", so turning the toggle on
		// ("1") makes that option appear the next time it builds its view.
		String show_personal  = DataTool.getShareData("show_personal", "0");
		btn_show_person = (ToggleButton)findViewById(R.id.tb_show_personal);
		if (btn_show_person != null){
			btn_show_person.setOnClickListener(this);
			if (show_personal.compareTo("1") == 0){
				btn_show_person.setChecked(true);
			}
			else{
				btn_show_person.setChecked(false);
			}
		}			
		

		// These rows are used without a null check, so the login_settings layout must contain
		// them.
		findViewById(R.id.proxy_setting_layout).setOnClickListener(this);
		findViewById(R.id.custom_server_layout).setOnClickListener(this);
		findViewById(R.id.register_tvbox_layout).setOnClickListener(this);
		
		TextView tvApp = (TextView) findViewById(R.id.app_version);

		if (tvApp != null){
			tvApp.setText(LeMeetingGlobalDefine.APP_VERSION_NAME);
		}
	}
	
	/**
	 * Opens registration only when confEvent reports no registration; otherwise only a toast is
	 * shown.
	 */
	private void registerTVBox() 
	{
		// 是否激活会议室版本
		if (!confEvent.isRegisted()) 
		{
			Intent intent = new Intent(this, LMSettingRegisterActivity.class);
			startActivity(intent);
		} 
		else 
		{
			ToolsUtil.showToast("已经是激活版本了！");
		}		
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.proxy_setting_layout:
			Intent intent = new Intent(this, LMSettingProxyActivity.class);
			startActivity(intent);
			break;
		case R.id.custom_server_layout: 
			Intent myIntent = new Intent(this, LMSettingAddressActivity.class);
			startActivity(myIntent);
			break;
		case R.id.register_tvbox_layout:
			this.registerTVBox();
			break;
		// The row click flips the toggle itself, because the toggle did not receive the click.
		case R.id.linear_auto_login:
			if (btn_auto_login.isChecked()){
				btn_auto_login.setChecked(false);
				DataTool.setShareData("auto_login", "0");
			}
			else{
				btn_auto_login.setChecked(true);
				DataTool.setShareData("auto_login", "1");
			}
			break;
		// A click on the toggle has already flipped its checked state, so the current state is
		// stored as-is.
		case R.id.tb_auto_login:
			if (btn_auto_login.isChecked()){
				DataTool.setShareData("auto_login", "1");
			}
			else{
				DataTool.setShareData("auto_login", "0");
			}
			break;
		// ConstValue.auto_login_room is updated together with the stored value, so code reading
		// the constant sees the change without reloading shared data.
		case R.id.linear_auto_login_room:
			if (btn_auto_login_room != null){
				if (btn_auto_login_room.isChecked()){
					btn_auto_login_room.setChecked(false);
					ConstValue.auto_login_room = 0;
					DataTool.setShareData("auto_login_room", "0");
				}
				else{
					btn_auto_login_room.setChecked(true);
					ConstValue.auto_login_room = 1;
					DataTool.setShareData("auto_login_room", "1");
				}
			}
			break;
		case R.id.tb_auto_login_room:
			if (btn_auto_login_room != null){
				if (btn_auto_login_room.isChecked()){
					ConstValue.auto_login_room = 1;
					DataTool.setShareData("auto_login_room", "1");
				}
				else{
					ConstValue.auto_login_room = 0;
					DataTool.setShareData("auto_login_room", "0");
				}
			}
			break;
		case R.id.linear_remember_password:
		{
			
			ToggleButton btnRemember = (ToggleButton)findViewById(R.id.tb_remember_password);
			if (btnRemember.isChecked()){
				btnRemember.setChecked(false);
				DataTool.setShareData("REMEMBER_LOGIN", "0");
			}
			else{
				btnRemember.setChecked(true);
				DataTool.setShareData("REMEMBER_LOGIN", "1");
			}
		}
		break;	
		case R.id.tb_remember_password:
		{
			ToggleButton btnRemember = (ToggleButton)findViewById(R.id.tb_remember_password);
			if (btnRemember.isChecked()){
				DataTool.setShareData("REMEMBER_LOGIN", "1");
			}
			else{
				DataTool.setShareData("REMEMBER_LOGIN", "0");
			}
		}
		break;	
		case R.id.linear_check_version:
		{
			
			ToggleButton btnCheck = (ToggleButton)findViewById(R.id.tb_check_version);
			if (btnCheck.isChecked()){
				btnCheck.setChecked(false);
				DataTool.setShareData("show_upgrade", "0");
			}
			else{
				btnCheck.setChecked(true);
				DataTool.setShareData("show_upgrade", "1");
			}
		}
		break;	
		case R.id.tb_check_version:
		{
			if (btn_version.isChecked()){
				DataTool.setShareData("show_upgrade", "1");
			}
			else{
				DataTool.setShareData("show_upgrade", "0");
			}
		}
		break;	
		// Only the toggle handles this option; the checked state becomes 1 or 0 and is stored as a
		// string.
		case R.id.tb_show_personal:
		{
			int show_personal = 0;
			if (btn_show_person.isChecked()){
				show_personal = 1;
			}
			
			DataTool.setShareData("show_personal", ""+show_personal);
		}
		break;		
		case R.id.left_btn:{
			finish();
		}
		break;
		}
	}

}
