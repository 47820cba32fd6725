/*
 * Robolectric tests of the login settings screen, opened from the launch screen: the five switches
 * kept in shared data and their effect on later launches and logins, the server address, the proxy
 * and the registration of the device. SWITCHES and KEYS are parallel arrays read with the same
 * index, which setSwitch relies on. The launcher field holds the launch screen that openSettings
 * last opened; reopen and login() act on it, so openSettings has to run first.
 * restartWithServerData starts a new app state with the given server data, and launch or
 * loginToOrgHall then show whether the saved settings still hold.
 */
package com.gb.lemeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.gb.lemeeting.activity.LMLanuchActivity;
import com.gb.lemeeting.activity.LMLoginSettingAvtivity;
import com.gb.lemeeting.activity.LMMainConfActivity;
import com.gb.lemeeting.activity.LMOrgHallActivity;
import com.gb.lemeeting.activity.LMSettingAddressActivity;
import com.gb.lemeeting.activity.LMSettingProxyActivity;
import com.gb.lemeeting.activity.LMSettingRegisterActivity;
import com.gb.lemeeting.center.ConfCenter;
import com.gb.lemeeting.utils.ConstValue;
import com.gb.lemeeting.utils.DataTool;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginSettingsTest extends AppTestBase {

	/** Each switch: the row (or the toggle itself), its toggle and the setting it keeps. */
	private static final int[][] SWITCHES = { { R.id.linear_auto_login, R.id.tb_auto_login },
			{ R.id.linear_auto_login_room, R.id.tb_auto_login_room }, { R.id.linear_remember_password, R.id.tb_remember_password },
			{ R.id.linear_check_version, R.id.tb_check_version }, { R.id.tb_show_personal, R.id.tb_show_personal } };
	/**
	 * Each value is saved as "1" or "0".
	 */
	private static final String[] KEYS = { "auto_login", "auto_login_room", "REMEMBER_LOGIN", "show_upgrade", "show_personal" };

	private LMLanuchActivity launcher;

	// ---------------------------- 开关 ----------------------------

	@Test
	public void switchesAreSavedAndShownWhenTheScreenReopens() {
		LMLoginSettingAvtivity settings = openSettings();
		boolean[] on = new boolean[SWITCHES.length];
		// Round 0 clicks each row and round 1 each toggle; expected states are the opposite of
		// what the toggle shows, so a switch that starts off is turned on in round 0 and off again
		// in round 1.
		for (int round = 0; round < 2; round++) {
			for (int i = 0; i < SWITCHES.length; i++) {
				on[i] = !toggle(settings, SWITCHES[i][1]).isChecked();
				// 第一轮点整行，第二轮点开关本身
				click(settings, SWITCHES[i][round == 0 ? 0 : 1]);
				assertEquals(KEYS[i], on[i], toggle(settings, SWITCHES[i][1]).isChecked());
				assertEquals(KEYS[i], on[i] ? "1" : "0", DataTool.getShareData(KEYS[i], ""));
			}
			// The screen is closed and opened again, so the toggles must be set from the saved
			// values.
			settings = reopen(settings);
			for (int i = 0; i < SWITCHES.length; i++) {
				assertEquals(KEYS[i], on[i], toggle(settings, SWITCHES[i][1]).isChecked());
			}
		}
	}

	@Test
	public void showPersonalAndAutoLoginAreReadByTheLaunchScreen() throws Exception {
		// Logs in first so that lisi is the remembered account for the later automatic login.
		loginToOrgHall("10001", "lisi", "123456");
		LMLoginSettingAvtivity settings = openSettings();
		assertEquals(View.GONE, launcher.findViewById(R.id.button_person_login).getVisibility());
		// Index 0 is auto_login and index 4 is show_personal.
		setSwitch(settings, 0, true);
		setSwitch(settings, 4, true);
		restartWithServerData(serverData());
		launcher = launch();
		assertEquals(View.VISIBLE, launcher.findViewById(R.id.button_person_login).getVisibility());
		// 自动登录：记住的账号在10秒后登录
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		roundTrip();
		next(launcher, LMOrgHallActivity.class);
		assertEquals("lisi", DataTool.getShareData("LOGIN_USER_ACCOUNT", ""));
	}

	@Test
	public void rememberPasswordIsReadByTheLoginPage() throws Exception {
		// Index 2 is REMEMBER_LOGIN, turned off before the login, so nothing of lisi's login is
		// shown later.
		setSwitch(openSettings(), 2, false);
		restartWithServerData(serverData());
		loginToOrgHall("10001", "lisi", "123456");
		restartWithServerData(serverData());
		launcher = launch();
		// 不记住时填入代码里的默认账号
		assertEquals("10099", text(launcher, R.id.lm_business_account));
		assertEquals("1011", text(launcher, R.id.lm_login_account));
		assertEquals("", text(launcher, R.id.lm_login_password));
	}

	@Test
	public void checkVersionOffGoesToTheHallWithoutThePrompt() throws Exception {
		setSwitch(openSettings(), 3, false);
		JSONObject data = serverData();
		// Changes the version the server's data reports as current, before the restart that takes
		// that data in.
		data.getJSONObject("version").put("current", "202105010");
		restartWithServerData(data);
		// 有更新版本也不提示，直接进大厅
		loginToOrgHall("10001", "lisi", "123456");
	}

	@Test
	public void autoEnterTheLastRoomEntersTheRoomLastEnteredFromTheHall() throws Exception {
		// Index 1 is auto_login_room.
		setSwitch(openSettings(), 1, true);
		restartWithServerData(serverData());
		LMOrgHallActivity hall = loginToOrgHall("10001", "zhangsan", "123456");
		roundTrip();
		assertNull("no room entered before", shadowOf(hall).getNextStartedActivity());
		// Row 0 is room 1001; two round trips carry it into the meeting room, and its id is saved
		// as last_room_id.
		clickRow(hall, 0);
		roundTrip();
		roundTrip();
		assertEquals(LMMainConfActivity.class.getName(), shadowOf(hall).getNextStartedActivity().getComponent().getClassName());
		assertEquals("1001", DataTool.getShareData("last_room_id", ""));

		restartWithServerData(serverData());
		hall = loginToOrgHall("10001", "zhangsan", "123456");
		// With the switch on, the hall enters room 1001 again by itself; three round trips are
		// awaited before the meeting room is checked.
		roundTrip();
		roundTrip();
		roundTrip();
		assertEquals(LMMainConfActivity.class.getName(), shadowOf(hall).getNextStartedActivity().getComponent().getClassName());
		assertEquals(2, ConstValue.auto_login_room);
	}

	// ---------------------------- 服务器地址 ----------------------------

	@Test
	public void serverAddressIsSavedAndUsedToConnectAndWrongFieldsGiveTheConnectionError() {
		LMLoginSettingAvtivity settings = openSettings();
		// 服务器, 端口 -> 重开时显示的服务器, 登录的结果（null为进入大厅）
		String[][] cases = { { "10.9.9.9", "2803", "10.9.9.9", "错误码：-1001" },
				{ "", "2803", "203.0.113.10", "错误码：-1001" }, { "127.0.0.1", "28o3", "127.0.0.1", "错误码：-1001" },
				{ "127.0.0.1", "", "127.0.0.1", null } };
		// Each case saves the address, reopens the address screen to check what was kept, then
		// logs in; a saved empty port reopens as 2803, and a non-numeric port such as "28o3" is
		// kept as typed.
		for (String[] c : cases) {
			LMSettingAddressActivity address = openAddress(settings);
			type(address, R.id.proxy_server_edit, c[0]);
			type(address, R.id.proxy_port_edit, c[1]);
			click(address, R.id.ok_btn);
			assertTrue(address.isFinishing());
			address = openAddress(settings);
			assertEquals(c[2], text(address, R.id.proxy_server_edit));
			assertEquals(c[1].length() == 0 ? "2803" : c[1], text(address, R.id.proxy_port_edit));
			// The message of the assertion is the server shown for the case, which names the
			// failing case.
			assertEquals(c[2], c[3], login());
		}
	}

	// ---------------------------- 代理 ----------------------------

	@Test
	public void proxyWithTypeAddressPortUserAndPasswordIsUsedToConnect() {
		LMLoginSettingAvtivity settings = openSettings();
		LMSettingProxyActivity proxy = openProxy(settings);
		assertEquals(View.GONE, proxy.findViewById(R.id.proxy_content_layout).getVisibility());
		// 网络上的代理是HTTP 127.0.0.1:3128，账号proxyuser，密码proxy123
		fillProxy(proxy, R.id.proxy_type3, "3128", "proxy123");
		// The proxy listening on 3128 is HTTP, so a SOCKS5 setting with the right account still
		// fails to connect.
		assertEquals("SOCKS5 is another proxy", "错误码：-1001", login());
		fillProxy(openProxy(settings), R.id.proxy_type2, "3128", "wrong");
		assertEquals("错误码：-1001", login());
		proxy = openProxy(settings);
		// The screen reopens with the HTTP type, the account and the last password saved.
		assertEquals(R.id.proxy_type2, ((RadioGroup) proxy.findViewById(R.id.radioGroup1)).getCheckedRadioButtonId());
		assertEquals("proxyuser", text(proxy, R.id.proxy_account_edit));
		assertEquals("wrong", text(proxy, R.id.proxy_password_edit));
		// 不改类型按确定：仍是HTTP代理
		fillProxy(proxy, 0, "3129", "proxy123");
		assertEquals("错误码：-1001", login());
		fillProxy(openProxy(settings), 0, "3128", "proxy123");
		assertNull(login());
	}

	@Test
	public void noProxyClearsIt() {
		LMLoginSettingAvtivity settings = openSettings();
		fillProxy(openProxy(settings), R.id.proxy_type2, "3128", "wrong");
		assertEquals("错误码：-1001", login());
		LMSettingProxyActivity proxy = openProxy(settings);
		// Choosing no proxy hides the fields and saves "0" at once, before the screen is left with
		// the back button rather than OK.
		click(proxy, R.id.proxy_type1);
		assertEquals(View.GONE, proxy.findViewById(R.id.proxy_content_layout).getVisibility());
		assertEquals("0", DataTool.getShareData("proxy_type", ""));
		click(proxy, R.id.left_btn);
		assertNull(login());
	}

	// ---------------------------- 注册本设备 ----------------------------

	@Test
	public void registeringThisDeviceByAuthorisationCode() throws Exception {
		restartWithServerData(serverData());
		LMLoginSettingAvtivity settings = openSettings();
		click(settings, R.id.register_tvbox_layout);
		LMSettingRegisterActivity register = next(settings, LMSettingRegisterActivity.class);
		type(register, R.id.tbbox_register_edit, "TV-2016-9999");
		click(register, R.id.ok_btn);
		roundTrip();
		// A wrong code leaves the register screen open for another try.
		assertEquals("激活失败，请确认激活码是否正确！", ShadowToast.getTextOfLatestToast());
		assertFalse(register.isFinishing());
		type(register, R.id.tbbox_register_edit, "TV-2016-0002");
		click(register, R.id.ok_btn);
		roundTrip();
		assertEquals("激活成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(register.isFinishing());
		// The accepted code is saved and the registered flag is set both in ConstValue and in the
		// conference event.
		assertEquals("TV-2016-0002", DataTool.getShareData("register_code", ""));
		assertTrue(ConstValue.isRegistTVbox);
		assertTrue(ConfCenter.getInstance().getUiConfEvent().isRegisted());
		click(settings, R.id.register_tvbox_layout);
		idle();
		// Once the device is registered, the row only shows a toast and starts no screen.
		assertEquals("已经是激活版本了！", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(settings).getNextStartedActivity());
	}

	// ---------------------------- 工具 ----------------------------

	/** The settings screen, from the launch screen's settings button. */
	private LMLoginSettingAvtivity openSettings() {
		// Stores the launch screen in the launcher field, which reopen and login() use.
		launcher = launch();
		click(launcher, R.id.button_setting);
		return next(launcher, LMLoginSettingAvtivity.class);
	}

	private LMLoginSettingAvtivity reopen(LMLoginSettingAvtivity settings) {
		// The back button must finish the settings screen before the launcher opens it again.
		click(settings, R.id.left_btn);
		assertTrue(settings.isFinishing());
		click(launcher, R.id.button_setting);
		return next(launcher, LMLoginSettingAvtivity.class);
	}

	private static void setSwitch(LMLoginSettingAvtivity settings, int index, boolean on) {
		// Clicks the row only when the toggle differs, so asking for the state it already has
		// changes nothing; the saved value is checked either way.
		if (toggle(settings, SWITCHES[index][1]).isChecked() != on) {
			click(settings, SWITCHES[index][0]);
		}
		assertEquals(on ? "1" : "0", DataTool.getShareData(KEYS[index], ""));
	}

	private static LMSettingAddressActivity openAddress(LMLoginSettingAvtivity settings) {
		click(settings, R.id.custom_server_layout);
		return next(settings, LMSettingAddressActivity.class);
	}

	private static LMSettingProxyActivity openProxy(LMLoginSettingAvtivity settings) {
		click(settings, R.id.proxy_setting_layout);
		return next(settings, LMSettingProxyActivity.class);
	}

	/** Chooses the type (0: as it is), fills 127.0.0.1, the port, proxyuser and the password, and OK. */
	private static void fillProxy(LMSettingProxyActivity proxy, int type, String port, String password) {
		// Type 0 keeps the radio button already chosen, and the proxy fields are then expected to
		// be shown.
		if (type != 0) {
			click(proxy, type);
			assertEquals(View.VISIBLE, proxy.findViewById(R.id.proxy_content_layout).getVisibility());
		}
		type(proxy, R.id.proxy_server_edit, "127.0.0.1");
		type(proxy, R.id.proxy_port_edit, port);
		type(proxy, R.id.proxy_account_edit, "proxyuser");
		type(proxy, R.id.proxy_password_edit, password);
		click(proxy, R.id.ok_btn);
		assertTrue(proxy.isFinishing());
	}

	/** Organisation login on the launch screen that the settings came from: the error, or null for the hall. */
	private String login() {
		// Clears earlier toasts, so a null latest toast means the login raised no error.
		ShadowToast.reset();
		type(launcher, R.id.lm_business_account, "10001");
		type(launcher, R.id.lm_login_account, "lisi");
		type(launcher, R.id.lm_login_password, "123456");
		click(launcher, R.id.login_btn);
		roundTrip();
		// With no error, the next started activity has to be the organisation hall.
		if (ShadowToast.getTextOfLatestToast() == null) {
			next(launcher, LMOrgHallActivity.class);
		}
		return ShadowToast.getTextOfLatestToast();
	}

	private static void clickRow(Activity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.country_lvcountry);
		// Clicks the row of the rooms list with a freshly built row view, then idle runs the work
		// the click posted.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	private static ToggleButton toggle(Activity activity, int id) {
		return (ToggleButton) activity.findViewById(id);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
