/*
 * Lets the user enter a custom server address and port, prefilled from shared data under
 * custom_server and custom_port, with built-in defaults when those are empty. OK stores both
 * fields and passes ConfCenter.getServerInfo() to confEvent before closing, while back closes
 * without saving. dispatchKeyEvent toggles the soft keyboard once when Enter is held on a text
 * field.
 */
package com.gb.lemeeting.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.gb.lemeeting.R;
import com.gb.lemeeting.center.ConfCenter;
import com.gb.lemeeting.utils.DataTool;
import com.gb.lemeeting.utils.ToolsUtil;

/**
 * 服务器选择配置界面
 * 
 * **/
public class LMSettingAddressActivity extends LMBaseActivity implements View.OnClickListener {
	private EditText proxy_port_edit;
	private EditText proxy_server_edit;

	private View rootView = null;
	/**
	 * Set once a held Enter has toggled the keyboard, so later repeats of the same press pass
	 * through; the next non-repeated Enter resets it.
	 */
	boolean isShowsoftkeyboard = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_setting_server);
		rootView = this.getWindow().getDecorView();
		initView();  //初始化视图
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void initView(){
		showNavBackButton(this); //展示返回按钮
		hideNavRightButton(); //隐藏右侧按钮
		setNavTitle(R.string.custom_server); //标题为自定义服务器
		
        proxy_server_edit = (EditText) findViewById(R.id.proxy_server_edit);
        proxy_port_edit = (EditText) findViewById(R.id.proxy_port_edit);
        // The phone input type brings up a phone-style keypad for the port.
        proxy_port_edit.setInputType(InputType.TYPE_CLASS_PHONE);
	
        View temLayout;
        temLayout = findViewById(R.id.ok_btn);
        temLayout.setOnClickListener(this);
        
        
        String temServer = DataTool.getShareData("custom_server", "");
        if(ToolsUtil.isStringNull(temServer)){
        	temServer = "203.0.113.10";
        }
        proxy_server_edit.setText(temServer);
        
        String temPort = DataTool.getShareData("custom_port", "");
        if(ToolsUtil.isStringNull(temPort)){
        	temPort = "2803";
        }
        proxy_port_edit.setText(temPort);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean ret = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			// Only repeats of a held Enter (repeat count above 0) with an EditText focused are
			// consumed here, and only the first such repeat per press; all other key events fall
			// through to super.
			if (event.getRepeatCount() > 0) {
				if (isShowsoftkeyboard == false) {
					View focusView = rootView.findFocus();
					if (focusView != null) {
						if (focusView instanceof EditText) {
							isShowsoftkeyboard = true;
							InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
							return ret;
						}
					}
				}
			} else if (event.getRepeatCount() == 0) {
				// 非长按时重置软键盘切换标记
				isShowsoftkeyboard = false;
			}
		}
		ret = super.dispatchKeyEvent(event);
		return ret;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ok_btn:
			// The fields are stored first, then the server info is fetched and handed to
			// confEvent; whatever text the fields hold is saved as entered.
			saveCustomServerInfo(); // 保存自定义服务器地址端口信息
			
			confEvent.setServerInfo(ConfCenter.getServerInfo());
			finish();
			break;
		case R.id.left_btn:   //左侧按钮点击
			finish();
			break;
		}
	}
	
	/**
	 * 保存自定义服务器地址端口信息
	 * 
	 */
	private void saveCustomServerInfo(){
		DataTool.setShareData("custom_server", ToolsUtil.getViewValue(proxy_server_edit));
		DataTool.setShareData("custom_port", ToolsUtil.getViewValue(proxy_port_edit));
	}
}
