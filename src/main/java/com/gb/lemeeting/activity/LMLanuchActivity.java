/*
 * Launch screen that turns launch parameters and stored settings into a login mode, then shows the
 * matching login fragment. onCreate records the display size and the saved login type, starts the
 * conference center, and runs initView. initView reads bundle or URI parameters into dataCenter,
 * derives bundle_type and the auto-login state, and adds the first fragment. If no server address
 * is stored, onCreate opens the address settings; otherwise it may warn about a kick or start the
 * third-party login. Touch, key, click and focus events rewrite ConstValue.auto_login_flag, and a
 * confirmed exit from the back key makes onDestroy log out.
 */
package com.gb.lemeeting.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.gb.lemeeting.R;
import com.gb.lemeeting.center.ConfCenter;
import com.gb.lemeeting.fragment.OrgLoginFragment;
import com.gb.lemeeting.fragment.PersonLoginFragment;
import com.gb.lemeeting.fragment.VCodeLoginFragment;
import com.gb.lemeeting.utils.ConstValue;
import com.gb.lemeeting.utils.DataTool;
import com.gb.lemeeting.utils.LocalLog;
import com.gb.lemeeting.utils.ToolsUtil;

public class LMLanuchActivity extends LMBaseFragmentActivity implements View.OnClickListener, View.OnFocusChangeListener {
	private PersonLoginFragment personFragment = null;
	private OrgLoginFragment orgFragment = null;
	private VCodeLoginFragment codeFragment = null;
	private ImageButton org_button;
	private ImageButton person_button;
	private ImageButton vcode_button;
	private View rootView = null;
	private ViewGroup topTitle = null;

	/**
	 * Login mode key: "2" selects the organization fragment, "3" the verification-code fragment,
	 * and any other value the personal fragment; "2" is the default when nothing is stored.
	 */
	private String user_login_type = "2";

	/**
	 * Set by the exit dialog's confirm button or by setReleaseFlag; onDestroy calls
	 * confEvent.logout() only while it is true.
	 */
	private boolean isNeedReleaseConfRes = false;
	/**
	 * Latches once a held Enter key has toggled the keyboard, so further repeats of the same press
	 * don't toggle it again; the next fresh press clears it.
	 */
	private boolean isShowsoftkeyboard = false;
	/**
	 * Set at the end of initView; nonzero means no touch or key event has arrived since. The first
	 * such event sets auto_login_flag to 2 and resets this to 0, so that happens once per launch.
	 */
	private long start_login_time = 0;

    /**
     * Confirm button of the exit dialog shown by onKeyDown; it marks the conference resources for
     * release before finishing, so onDestroy logs out.
     */
    private DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
        	isNeedReleaseConfRes = true;
        	finish();
        }
    };    
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lanuch_layout);
		LocalLog.i("LMLanuchActivity", "onCreate(0);");
		WindowManager wm = this.getWindowManager();
		Display display = wm.getDefaultDisplay();
		// Screen size is published in ConstValue for other code to read.
		ConstValue.display_width = display.getWidth();
		ConstValue.display_height = display.getHeight();
		rootView = getWindow().getDecorView();

		// Only a fresh start reads the stored login type; a recreated activity keeps the field's
		// default "2".
		if (savedInstanceState == null) {
			user_login_type = DataTool.getShareData("USER_LOGIN_TYPE", "2");
		}

		LocalLog.i("LMLanuchActivity", "onCreate(2);");
		ConfCenter.getInstance().startConf();
		LocalLog.i("LMLanuchActivity", "onCreate(3);");

		initView();

		LocalLog.i("LMLanuchActivity", "onCreate(4);");
		// Returns false, so the touch still goes on to normal view handling after the flag update.
		rootView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (start_login_time > 0) {
					ConstValue.auto_login_flag = 2;
					start_login_time = 0;
				}
				return false;
			}
		});

		LocalLog.i("LMLanuchActivity", "onCreate(5);");
		// 检测联网地址设置
		String sever_url = ConfCenter.getServerInfo();
		// An empty address means none is configured; the settings screen opens and the kick
		// warning and third-party login below are skipped for this launch.
		if (sever_url.length() == 0) {
			// 还没有设置地址，进入设置画面
			Intent myIntent = new Intent(LMLanuchActivity.this,
					LMSettingAddressActivity.class);
			startActivity(myIntent);
		} else {
			LocalLog.i("LMLanuchActivity", "onCreate(6);");
	       if (dataCenter.isKicked()) {
	        	// 被踢了
	            ToolsUtil.showToastLong("您被管理员踢下线了，有问题请与管理员联系！");

	        }
	       
	       // bundle_type 5 comes from initView when a non-empty user_param was passed; the org id
	       // string is converted with stringToInt before the login call.
	       if (dataCenter.bundle_type == 5) {
	        	//第三方接口进入本地免登陆
		        int org_id = ToolsUtil.stringToInt(dataCenter.bundle_org_id);
	        	confEvent.thirdLogin(org_id, dataCenter.bundle_account, dataCenter.bundle_password, dataCenter.bundle_user_param);
	        }
			
			LocalLog.i("LMLanuchActivity", "onCreate(7);");
		}
	}

	/**
	 * bundle_type is reset first, so a value already held in dataCenter does not decide this
	 * launch.
	 */
	private void initView() {
		dataCenter.bundle_type = 0;
		Bundle bundle = null;
		Uri uri = null;
		Intent intent = getIntent();
		if (intent != null) {
			bundle = intent.getBundleExtra("bundle");
			uri = intent.getData();
		}
		// The extras bundle takes precedence: when both a bundle and URI data are present, only
		// the bundle is read. Each field is turned from null into "", so the length checks below
		// cannot fail on a missing key.
		if (bundle != null) {
			// 从第三方调用
			dataCenter.bundle_org_id = bundle.getString("org_id");
			if (dataCenter.bundle_org_id == null) {
				dataCenter.bundle_org_id = "";
			}
			dataCenter.bundle_account = bundle.getString("user_account");
			if (dataCenter.bundle_account == null) {
				dataCenter.bundle_account = "";
			}
			dataCenter.bundle_password = bundle.getString("user_password");
			if (dataCenter.bundle_password == null) {
				dataCenter.bundle_password = "";
			}
			dataCenter.bundle_conf_code = bundle.getString("conf_code");
			if (dataCenter.bundle_conf_code == null) {
				dataCenter.bundle_conf_code = "";
			}
			dataCenter.bundle_user_name = bundle.getString("user_name");
			if (dataCenter.bundle_user_name == null) {
				dataCenter.bundle_user_name = "";
			}
			dataCenter.bundle_user_param = bundle.getString("user_param");
			if (dataCenter.bundle_user_param == null) {
				dataCenter.bundle_user_param = "";
			}
			
			// Priority: a non-empty user_param gives 5 whatever else is set; otherwise org id,
			// account and password all non-empty give 2; otherwise conf code and user name give 3;
			// otherwise the type stays 0. Example: org_id "12", account "a", empty password,
			// conf_code "x", user_name "b" gives 3.
			if (dataCenter.bundle_user_param.length() > 0) {
				//第三方同步免登录
				dataCenter.bundle_type = 5;
			}
			else if (dataCenter.bundle_org_id.length() > 0 && dataCenter.bundle_account.length() > 0 && dataCenter.bundle_password.length() > 0) {
				// 企业免登陆
				dataCenter.bundle_type = 2; 
			} else if (dataCenter.bundle_conf_code.length() > 0 && dataCenter.bundle_user_name.length() > 0) {
				// 验证码登陆
				dataCenter.bundle_type = 3;
			}
		} else if (uri != null) {
			// 从外部链接调用
			dataCenter.bundle_org_id = uri.getQueryParameter("org_id");
			// URI query parameters use the same names as the bundle keys and get the same
			// null-to-empty handling and the same bundle_type priority.
			if (dataCenter.bundle_org_id == null) {
				dataCenter.bundle_org_id = "";
			}
			dataCenter.bundle_account = uri.getQueryParameter("user_account");
			if (dataCenter.bundle_account == null) {
				dataCenter.bundle_account = "";
			}
			dataCenter.bundle_password = uri.getQueryParameter("user_password");
			if (dataCenter.bundle_password == null) {
				dataCenter.bundle_password = "";
			}
			dataCenter.bundle_conf_code = uri.getQueryParameter("conf_code");
			if (dataCenter.bundle_conf_code == null) {
				dataCenter.bundle_conf_code = "";
			}
			dataCenter.bundle_user_name = uri.getQueryParameter("user_name");
			if (dataCenter.bundle_user_name == null) {
				dataCenter.bundle_user_name = "";
			}
			//第三方同步
			dataCenter.bundle_user_param = uri.getQueryParameter("user_param");
			if (dataCenter.bundle_user_param == null) {
				dataCenter.bundle_user_param = "";
			}			
			
			if (dataCenter.bundle_user_param.length() > 0) {
				//第三方同步免登录
				dataCenter.bundle_type = 5;
			}			
			
			else if (dataCenter.bundle_org_id.length() > 0 && dataCenter.bundle_account.length() > 0 && dataCenter.bundle_password.length() > 0) {
				// 企业免登陆
				dataCenter.bundle_type = 2;
			} else if (dataCenter.bundle_conf_code.length() > 0 && dataCenter.bundle_user_name.length() > 0) {
				// 验证码登陆
				dataCenter.bundle_type = 3;
			}
		}

		topTitle = (ViewGroup) findViewById(R.id.rg_tab_top);
		person_button = (ImageButton) findViewById(R.id.button_person_login);
		org_button = (ImageButton) findViewById(R.id.button_org_login);
		vcode_button = (ImageButton) findViewById(R.id.button_code_login);

		person_button.setOnClickListener(this);
		org_button.setOnClickListener(this);
		vcode_button.setOnClickListener(this);

		// 默认隐藏个人登录
		if (DataTool.getShareData("show_personal", "0").compareTo("0") == 0) 
		{
			// The personal button is hidden whenever show_personal is "0" or unset, and a stored
			// personal mode "1" falls back to organization so a hidden mode is not shown.
			person_button.setVisibility(View.GONE);
			if (user_login_type.compareTo("1") == 0) {
				user_login_type = "2";
			}
		}
		
		// 自动进入最后的会议室：开关和会议室号由设置和大厅保存
		ConstValue.auto_login_room = ToolsUtil.stringToInt(DataTool.getShareData(DataTool.AUTO_LOGIN_ROOM, "0"));
		ConstValue.last_room_id = ToolsUtil.stringToInt(DataTool.getShareData(DataTool.LAST_ROOM_ID, "0"));

		// Launch parameters win and force the mode: types 2 and 5 select organization and type 3
		// selects verification code. Otherwise a kicked user has both auto login and auto room
		// cleared. Otherwise the stored auto_login value "1" turns auto login on.
		if (dataCenter.bundle_type > 0) {
			// 从第三方调用，自动登录
			ConstValue.auto_login_flag = 1;
			if (dataCenter.bundle_type == 2 || dataCenter.bundle_type == 5) {
				user_login_type = "2";
			}
			else if (dataCenter.bundle_type == 3) {
				user_login_type = "3";
			}
		}
		else if (dataCenter.isKicked()) {
			ConstValue.auto_login_flag = 0;
			ConstValue.auto_login_room = 0;
		}
		else if (DataTool.getShareData("auto_login", "0").equals("1")) {
			// 自动登录
			ConstValue.auto_login_flag = 1;
		}

		findViewById(R.id.button_setting).setOnClickListener(this);

		// On the first run no fragment is shown yet, so this call adds one instead of switching.
		ShowFragment(true);

		// Applies the current orientation now, because onConfigurationChanged only reports later
		// changes.
		setOrgientaLayout(getResources().getConfiguration().orientation);
		start_login_time = System.currentTimeMillis();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (isNeedReleaseConfRes) {
			confEvent.logout();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// 触摸事件
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touch events that reach the activity itself set the flag to 0.
		ConstValue.auto_login_flag = 0;
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		// A focus change on any view using this listener also sets the flag to 0.
		ConstValue.auto_login_flag = 0;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setOrgientaLayout(newConfig.orientation);
	}

	private void setOrgientaLayout(int iorientation) {
		// Landscape hides the top tab bar and any other orientation shows it; topTitle stays null
		// until initView has looked it up.
		if (iorientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (topTitle != null)
				topTitle.setVisibility(View.GONE);
		} else {
			if (topTitle != null)
				topTitle.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Every click, including the settings button, sets the auto-login flag to 0 before it is
		// handled.
		ConstValue.auto_login_flag = 0;
		switch (v.getId()) {
		case R.id.button_person_login:
			if (user_login_type != "1") {
				user_login_type = "1";
				ShowFragment(true);
			}
			break;
		case R.id.button_org_login:
			if (user_login_type != "2") {
				user_login_type = "2";
				ShowFragment(true);
			}
			break;
		case R.id.button_setting: {
			Intent intent = new Intent(LMLanuchActivity.this,
					LMLoginSettingAvtivity.class);
			startActivity(intent);
		}
			break;
		case R.id.button_code_login:
			if (user_login_type != "3") {
				user_login_type = "3";
				ShowFragment(true);
			}
			break;
		}
	}

	/**
	 * Only the organization and verification buttons change images; in personal mode both show
	 * their normal state.
	 */
	private void ShowSelectButton() {
		if (user_login_type.compareTo("2") == 0) {
			org_button.setImageResource(R.drawable.login_enterprise_selected);
			vcode_button.setImageResource(R.drawable.login_verification_normal);
		}
		else if (user_login_type.compareTo("3") == 0) {
			org_button.setImageResource(R.drawable.login_enterprise_normal);
			vcode_button
					.setImageResource(R.drawable.login_verification_selected);
		}
		else {
			org_button.setImageResource(R.drawable.login_enterprise_normal);
			vcode_button.setImageResource(R.drawable.login_verification_normal);
		}
	}

	/**
	 * Fragments are created on first use and then reused. The first call adds the chosen one to
	 * main_fragment and records it in mContent; later calls switch content and update the title
	 * only when the chosen fragment differs from mContent. isShow decides whether the buttons are
	 * re-highlighted.
	 */
	private void ShowFragment(boolean isShow) {
		if (user_login_type.compareTo("2") == 0) {
			if (orgFragment == null) {
				orgFragment = new OrgLoginFragment();
			}
			if (mContent == null) {
				mContent = orgFragment;
				getSupportFragmentManager().beginTransaction()
						.add(R.id.main_fragment, orgFragment).commit();
			} else {
				if (mContent != orgFragment) {
					switchContent(mContent, orgFragment);
					setNavTitle(orgFragment.titleString());
				}
			}
		} else if (user_login_type.compareTo("3") == 0) {
			if (codeFragment == null) {
				codeFragment = new VCodeLoginFragment();
			}
			if (mContent == null) {
				mContent = codeFragment;
				getSupportFragmentManager().beginTransaction()
						.add(R.id.main_fragment, codeFragment).commit();
			} else {
				if (mContent != codeFragment) {
					switchContent(mContent, codeFragment);
					setNavTitle(codeFragment.titleString());
				}
			}
		} else {
			if (personFragment == null) {
				personFragment = new PersonLoginFragment();
			}
			if (mContent == null) {
				mContent = personFragment;
				getSupportFragmentManager().beginTransaction()
						.add(R.id.main_fragment, personFragment).commit();
			} else {
				if (mContent != personFragment) {
					switchContent(mContent, personFragment);
					setNavTitle(personFragment.titleString());
				}
			}
		}
		if (isShow) {
			ShowSelectButton();
		}
	}

	/***
	 * 遥控器的按键分发
	 * */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Any key event, like a touch on the root view, sets auto_login_flag to 2 when it is the
		// first input since initView.
		boolean bValueReturn = true;
		int keyCode = event.getKeyCode();
		if (start_login_time > 0) {
			ConstValue.auto_login_flag = 2;
			start_login_time = 0;
		}
		if (keyCode == KeyEvent.KEYCODE_ENTER) // 长按OK键打开软键盘
		{
			// A held Enter (repeat count above 0) on a focused edit field toggles the soft
			// keyboard once and consumes the event; a fresh press with repeat count 0 clears the
			// latch.
			if (event.getRepeatCount() > 0 && !isShowsoftkeyboard) {
				View view = rootView.findFocus();
				if (view != null && view instanceof EditText) {
					isShowsoftkeyboard = true;
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0,
							InputMethodManager.HIDE_NOT_ALWAYS);
					return (bValueReturn);
				}
			} else if (event.getRepeatCount() == 0) {
				isShowsoftkeyboard = false;
			}
		}
		bValueReturn = super.dispatchKeyEvent(event);
		return (bValueReturn);
	}

	/***
	 * 遥控器的按键处理
	 * */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean bValueReturn = false;

		// 结束登录
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	
	        // Only the initial back press opens the exit dialog, and returning true stops the
	        // default back handling from finishing the activity; held-key repeats go to super.
	        ToolsUtil.showAskDialog(this, "是否退出？", "确定", "取消",
	        		positiveListener,  null);
	        bValueReturn = true;
		} else if (keyCode == KeyEvent.KEYCODE_ENTER // 回车、确认键或未知键
				|| keyCode == KeyEvent.KEYCODE_UNKNOWN
				|| keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			View view = rootView.findFocus();
			// 文本和密码框保留自己的输入类型
			if (view instanceof EditText && (((EditText) view).getInputType() & InputType.TYPE_MASK_CLASS) != InputType.TYPE_CLASS_TEXT) {
				((EditText) view).setInputType(InputType.TYPE_CLASS_PHONE);
			}
			bValueReturn = super.onKeyDown(keyCode, event);
		} else {
			bValueReturn = super.onKeyDown(keyCode, event);
		}
		return (bValueReturn);
	}
	/**
	 * Lets other code decide whether onDestroy logs out.
	 */
	public void setReleaseFlag(boolean isNeed) {
		isNeedReleaseConfRes = isNeed;
	}
}
