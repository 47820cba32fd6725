/*
 * Lets the user enter an activation code and submits it through confEvent.registByAuthCode. The
 * outcome arrives later through onRegistByAuthCode, on a listener added in onCreate and removed in
 * onDestroy. On a zero result the submitted code is saved under register_code and the screen
 * closes; otherwise a failure toast is shown and the user can try again.
 */
package com.gb.lemeeting.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.gb.lemeeting.R;
import com.gb.lemeeting.center.IMPUICallbackOfConfCommon;
import com.gb.lemeeting.center.IUICallbackOfConf;
import com.gb.lemeeting.utils.DataTool;
import com.gb.lemeeting.utils.ToolsUtil;

/*
 * register
 */
public class LMSettingRegisterActivity extends LMBaseActivity implements OnClickListener{
	private View rootView = null;
	
	private EditText tbbox_register_edit;

	private boolean isShowsoftkeyboard = false;
	/**
	 * Holds the code last sent with OK, so the callback saves what was submitted even if the text
	 * box has been edited since.
	 */
	private String regCode = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.login_setting_register);
		rootView = getWindow().getDecorView();
		
		initView();
		confEvent.addConfListener(callback);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		confEvent.removeConfListener(callback);
	}
	
	/**
	 * Field initializers run before onCreate, so the callback already exists when onCreate
	 * registers it.
	 */
	private IUICallbackOfConf callback = new IMPCallback();
	class IMPCallback extends IMPUICallbackOfConfCommon {
		@Override
		public void onRegistByAuthCode(int result, String strCode) {
			// Zero counts as success, matching the success toast; any other value keeps the screen
			// open for a retry.
			if (result == 0) {
				saveRegisterCode();
				
				ToolsUtil.showToast("激活成功！");
				finish();
			} else {
				ToolsUtil.showToast("激活失败，请确认激活码是否正确！");
			}
		}
	}
	
	/**
	 * init view
	 */
	private void initView() {
		showNavBackButton(this);
        hideNavRightButton();
        setNavTitle(R.string.register_tvbox);
        
        tbbox_register_edit = (EditText)findViewById(R.id.tbbox_register_edit);

        View temLayout = findViewById(R.id.ok_btn);
        // The OK button is wired only when the layout contains one.
        if (temLayout != null) {
			temLayout.setOnClickListener(this);
		}
	}
	
	// toggle soft keyboard
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Held Enter toggles the keyboard once per hold on a focused EditText, and the flag resets
		// on the next fresh press.
		if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER){  // enter
			if(event.getRepeatCount() > 0 ){   // key held
				if(!isShowsoftkeyboard){
					View view = rootView.findFocus();
					if(view != null && view instanceof EditText){
						isShowsoftkeyboard = true;
						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);  
						return true;
					}
				}
			}else if(event.getRepeatCount() == 0){ //first key down
				isShowsoftkeyboard = false;
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		switch (id) {
		case R.id.ok_btn:
			regCode = ToolsUtil.getViewValue(tbbox_register_edit);
			// Sends the code without saving it; it is saved only when the callback reports
			// success.
			confEvent.registByAuthCode(regCode);
			break;
			
		case R.id.left_btn:
			finish();
			break;

		default:
			break;
		}
	}
	
	private void saveRegisterCode(){
		DataTool.setShareData("register_code", regCode);
	}
}
