/*
 * Lets the user choose no proxy, HTTP or SOCKS5 and enter a proxy server, port, account and
 * password, restoring them from shared data when the screen opens. initView fills the form and
 * seeds the type in the shared proxyOptions object. The radio listener then keeps that type in
 * step with the selection and stores it at once. The OK handler saves every field, copies the text
 * values into proxyOptions and hands it to confEvent.
 */
package com.gb.lemeeting.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.gb.lemeeting.R;
import com.gb.lemeeting.obj.ProxyType;
import com.gb.lemeeting.utils.DataTool;
import com.gb.lemeeting.utils.ToolsUtil;
import com.lemeeting.conf.defines.QzProxyOptions;

/*
 * proxy setting
 */
public class LMSettingProxyActivity extends LMBaseActivity implements OnClickListener{
	private View rootView = null;
   // view
	private RadioGroup radioGroup;
    private EditText proxy_server_edit;
    private EditText proxy_port_edit;
    private EditText proxy_account_edit;
    private EditText proxy_password_edit;
    /**
     * A single options object is reused for every hand-off to confEvent.setProxy. Its type is kept
     * current by initView and the radio listener, but its address, port and credentials are filled
     * only by the OK handler.
     */
    private QzProxyOptions proxyOptions;
    
    private View proxy_content_layout;

	/**
	 * Set once a held Enter has toggled the keyboard, so later repeats of the same hold don't
	 * toggle it again.
	 */
	private boolean isShowsoftkeyboard = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.login_setting_proxy);
		rootView = getWindow().getDecorView();
		
		// Built empty here and filled in by initView (the saved type), the radio listener and the
		// OK handler.
		proxyOptions = new QzProxyOptions();
		initView();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		showNavBackButton(this);
        hideNavRightButton();
        setNavTitle(R.string.proxy_setting_title);

        radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        String proxy_typeString = DataTool.getShareData("proxy_type", "0");
		// A missing or unparsable stored value falls back to 0 through stringToInt.
		ProxyType proxyType = ProxyType.valueOf(ToolsUtil.stringToInt(proxy_typeString, 0));
        // The saved radio is checked before the listener is attached below, so restoring the
        // selection neither rewrites proxy_type nor pushes options to confEvent.
        setProxyType(proxyType);
        // 恢复的类型也要给代理选项，否则未改选就按确定时会当作不用代理
        proxyOptions.setProxyType(proxyType == ProxyType.HTTP_PROXY ? 3 : (proxyType == ProxyType.SOCKS5_PROXY ? 2 : 0));
        radioGroup.setOnCheckedChangeListener(radioLisenter);
        
        proxy_server_edit = (EditText) findViewById(R.id.proxy_server_edit);
        proxy_port_edit = (EditText) findViewById(R.id.proxy_port_edit);
        proxy_port_edit.setInputType(InputType.TYPE_CLASS_PHONE);
        proxy_account_edit = (EditText) findViewById(R.id.proxy_account_edit);
        proxy_password_edit = (EditText) findViewById(R.id.proxy_password_edit);
        
        proxy_content_layout = findViewById(R.id.proxy_content_layout);
        
        View temLayout = findViewById(R.id.ok_btn);
        temLayout.setOnClickListener(this);

        
        String temProxy = DataTool.getShareData("proxy_server", "");
        proxy_server_edit.setText(temProxy);
        
        temProxy = DataTool.getShareData("proxy_port", "");
        proxy_port_edit.setText(temProxy);
        
        temProxy = DataTool.getShareData("proxy_account", "");
        proxy_account_edit.setText(temProxy);
        
        temProxy = DataTool.getShareData("proxy_password", "");
        proxy_password_edit.setText(temProxy);
        
        // The server and credential fields are hidden when no proxy is in use; the radio listener
        // repeats this on every change.
        if (proxyType == ProxyType.NO_PROXY) {
        	proxy_content_layout.setVisibility(View.GONE);
		}else {
			proxy_content_layout.setVisibility(View.VISIBLE);
		}
	}
	
	private OnCheckedChangeListener radioLisenter = new OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			int radioId = group.getCheckedRadioButtonId();
			
			ProxyType proxyType = ProxyType.NO_PROXY;
			
			// Maps each radio to the numeric type code that proxyOptions takes (none 0, HTTP 3,
			// SOCKS5 2) and to the matching ProxyType. Any other id, such as -1 when nothing is
			// checked, leaves code 0 and NO_PROXY.
			switch(radioId){
				case R.id.proxy_type1:
					proxyOptions.setProxyType(0);
					proxyType = ProxyType.NO_PROXY;
					
					break;
				case R.id.proxy_type2:
					proxyOptions.setProxyType(3);
					proxyType = ProxyType.HTTP_PROXY;

					break;
				case R.id.proxy_type3:
					proxyOptions.setProxyType(2);
					proxyType = ProxyType.SOCKS5_PROXY;

					break;
				default:
					proxyOptions.setProxyType(0);
					break;
			}

			// The choice is persisted immediately, so leaving without OK still keeps a changed
			// type even though the text fields are not saved.
			DataTool.setShareData("proxy_type", "" + ProxyType.valueOf(proxyType));
			
			// Choosing no proxy is applied to confEvent at once; the other types wait for OK so
			// their fields can be filled in first.
			if (radioId == R.id.proxy_type1) {
				proxy_content_layout.setVisibility(View.GONE);
				
				confEvent.setProxy(proxyOptions);
			}else {
				proxy_content_layout.setVisibility(View.VISIBLE);
			}
			
		}
	};

	private void setProxyType(ProxyType proxyType){
		// Starts at the no-proxy radio, so an unlisted type still leaves a valid button checked.
		int checkId = R.id.proxy_type1;
		switch (proxyType) {
			case NO_PROXY:
				checkId = R.id.proxy_type1;
				break;
			case HTTP_PROXY:
				checkId = R.id.proxy_type2;
				break;
			case SOCKS5_PROXY:
				checkId = R.id.proxy_type3;
				break;
			default:

				break;
		}
		radioGroup.check(checkId);
	}
	//切换软键盘
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Holding Enter while an EditText has focus toggles the soft keyboard once per hold and
		// consumes the event. Other keys and a first Enter press go on to normal dispatch.
		if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER){  // 回车
			if(event.getRepeatCount() > 0 ){   //长按
				if(!isShowsoftkeyboard){ //弹出键盘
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
			
			// The raw text is saved first, including the port as typed, so the form reopens as
			// entered even if the port doesn't parse.
			saveProxySettings();
			
			// The port falls back to 0 when the text can't be turned into a number, either through
			// stringToInt's default or through the catch.
			int port = 0;
			try {
				port = ToolsUtil.stringToInt(ToolsUtil.getViewValue(proxy_port_edit), 0);
			} catch (NumberFormatException e) {
				port = 0;
			}
			
			// The type is not set here, because initView or the radio listener has already set it.
			proxyOptions.setProxyPort(port);
			proxyOptions.setsProxyAddr(ToolsUtil.getViewValue(proxy_server_edit));
			proxyOptions.setsProxyPwd(ToolsUtil.getViewValue(proxy_password_edit));
			proxyOptions.setsProxyUserName(ToolsUtil.getViewValue(proxy_account_edit));
			
			confEvent.setProxy(proxyOptions);
			finish();
			break;
			
		// Closes without saving the text fields; a type already changed through the radios stays
		// stored.
		case R.id.left_btn:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Writes the selected type and all four text fields under the same keys initView reads back.
	 * An unrecognised checked id stores NO_PROXY.
	 */
	private void saveProxySettings(){
		ProxyType proxyType = ProxyType.NO_PROXY;
		int checkedId = radioGroup.getCheckedRadioButtonId();
		switch (checkedId) {
			case R.id.proxy_type1:
				proxyType = ProxyType.NO_PROXY;
				break;
			case R.id.proxy_type2:
				proxyType = ProxyType.HTTP_PROXY;
				break;
			case R.id.proxy_type3:
				proxyType = ProxyType.SOCKS5_PROXY;
				break;
			default:

				break;
		}

		DataTool.setShareData("proxy_type", "" + ProxyType.valueOf(proxyType));
		DataTool.setShareData("proxy_server", ToolsUtil.getViewValue(proxy_server_edit));
		DataTool.setShareData("proxy_port", ToolsUtil.getViewValue(proxy_port_edit));
		DataTool.setShareData("proxy_account", ToolsUtil.getViewValue(proxy_account_edit));
		DataTool.setShareData("proxy_password", ToolsUtil.getViewValue(proxy_password_edit));

	}
}
