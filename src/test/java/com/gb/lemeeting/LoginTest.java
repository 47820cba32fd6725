/*
 * Drives the login screen under Robolectric and checks the result of each way in: organisation,
 * personal and code logins, start-up from a bundle or a link, the timed auto-login, the exit
 * dialog on back, and the version-update prompt. Each test fills the launcher's fields and clicks.
 * It then lets the server exchange and the main looper run, and reads toasts, dialogs, started
 * activities and shared preferences. The helpers at the end find the login page that shows, read
 * view texts and build bundles. One helper logs in against server data whose version record forces
 * the update prompt, and it leaves its launcher in lastLauncher for the test to inspect.
 */
package com.gb.lemeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gb.lemeeting.activity.LMLanuchActivity;
import com.gb.lemeeting.activity.LMMainConfActivity;
import com.gb.lemeeting.activity.LMOrgHallActivity;
import com.gb.lemeeting.activity.startActivity;
import com.gb.lemeeting.center.ConfCenter;
import com.gb.lemeeting.obj.ConferenceObj;
import com.gb.lemeeting.utils.ConstValue;
import com.gb.lemeeting.utils.DataTool;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

	/**
	 * The title the hall shows after a login to organisation 10001, both for account zhangsan on
	 * the organisation page and for lisi on the personal page.
	 */
	private static final String ORG_NAME = "星河科技有限公司";

	// ---------------------------- 企业登录 ----------------------------

	@Test
	public void organisationLoginOpensTheHallWithTheOrganisationsName() {
		// The hall's title is only checked here, after the login helper has returned the hall.
		LMOrgHallActivity hall = loginToOrgHall("10001", "zhangsan", "123456");
		assertEquals(ORG_NAME, title(hall));
	}

	/**
	 * A wrong password is refused by the server, which shows its error code in a toast. An empty
	 * organisation ID or account is caught on the device before any request.
	 */
	@Test
	public void organisationLoginErrorsAndEmptyFields() {
		LMLanuchActivity launcher = launch();
		type(launcher, R.id.lm_business_account, "10001");
		type(launcher, R.id.lm_login_account, "zhangsan");
		type(launcher, R.id.lm_login_password, "654321");
		click(launcher, R.id.login_btn);
		roundTrip();
		// The toast text is the server's error code as it arrives; the test does not depend on
		// what the code means.
		assertEquals("错误码：-3004", ShadowToast.getTextOfLatestToast());
		// 企业号或账号为空：不发登录，没有等待框
		type(launcher, R.id.lm_business_account, "");
		click(launcher, R.id.login_btn);
		roundTrip();
		assertEquals("企业ID不能为空", ShadowToast.getTextOfLatestToast());
		// The latest dialog is not showing: the empty field stops the login before the waiting
		// dialog would open.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		type(launcher, R.id.lm_business_account, "10001");
		type(launcher, R.id.lm_login_account, "");
		click(launcher, R.id.login_btn);
		roundTrip();
		assertEquals("用户账号不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// None of the three attempts opened the hall.
		assertNull(shadowOf(launcher).getNextStartedActivity());
	}

	@Test
	public void onlyTheListedOrganisationsLogInAsATvBox() {
		LMLanuchActivity launcher = launch();
		type(launcher, R.id.lm_login_account, "zhangsan");
		type(launcher, R.id.lm_login_password, "123456");
		type(launcher, R.id.lm_business_account, "99");
		click(launcher, R.id.login_btn);
		roundTrip();
		// The flag is read after the attempt, whatever the server answered for this organisation.
		assertFalse("99 is only the end of the listed 10099", ConstValue.isRegistTVbox);
		type(launcher, R.id.lm_business_account, "177001");
		click(launcher, R.id.login_btn);
		roundTrip();
		assertTrue("the last listed organisation", ConstValue.isRegistTVbox);
	}

	@Test
	public void rememberedFieldsAreFilledAgainOnTheNextStart() throws Exception {
		// A successful login stores the three fields, and the stored values survive a restart with
		// the same server data.
		loginToOrgHall("10002", "teacher", "teach01");
		restartWithServerData(serverData());
		LMLanuchActivity launcher = launch();
		assertEquals("10002", text(launcher, R.id.lm_business_account));
		assertEquals("teacher", text(launcher, R.id.lm_login_account));
		assertEquals("teach01", text(launcher, R.id.lm_login_password));
	}

	// ---------------------------- 个人登录 ----------------------------

	@Test
	public void personalLoginFromItsTabOpensOneHall() {
		// The preference is set before launch so the launcher starts with the personal tab
		// offered.
		DataTool.setShareData("show_personal", "1");
		LMLanuchActivity launcher = launch();
		click(launcher, R.id.button_person_login);
		// Both tabs' pages use the same view IDs, so the fields are looked up in the visible page
		// and not through the activity.
		View page = shownPage(launcher);
		// The personal page hides the organisation ID row, and the login needs only account and
		// password.
		assertEquals(View.GONE, page.findViewById(R.id.business_layout).getVisibility());
		((EditText) page.findViewById(R.id.lm_login_account)).setText("lisi");
		((EditText) page.findViewById(R.id.lm_login_password)).setText("123456");
		page.findViewById(R.id.login_btn).performClick();
		roundTrip();
		// next returns the one hall this login started. The assertion after it shows that the
		// hidden organisation page did not also log in.
		LMOrgHallActivity hall = next(launcher, LMOrgHallActivity.class);
		// 隐藏着的企业登录页不再另开一个大厅
		assertNull(shadowOf(launcher).getNextStartedActivity());
		// USER_LOGIN_TYPE records the page used, here 1 for the personal page.
		assertEquals("1", DataTool.getShareData("USER_LOGIN_TYPE", ""));
		// A further round trip lets the organisation's info arrive, and that info fills the hall's
		// title.
		roundTrip();
		assertEquals(ORG_NAME, title(hall));
	}

	// ---------------------------- 验证码登录 ----------------------------

	@Test
	public void codeLoginEntersTheRoomOfTheCodeWithTheNickname() {
		// Code P1002 resolves to conference 1002 on the test server, and the nickname typed
		// becomes the self attendee's name in the data centre.
		enterByCode("P1002", "小王");
		assertEquals(1002, room().getAttribute().getId_conference_());
		assertEquals("小王", room().getSelfAttendeeInfo().getName_());
	}

	@Test
	public void codeLoginWithAnUnknownCodeOrNoNickname() {
		LMLanuchActivity launcher = launch();
		click(launcher, R.id.button_code_login);
		// An unknown code reaches the server and comes back as an error-code toast.
		type(launcher, R.id.conf_vcode, "X9999");
		type(launcher, R.id.vcode_nickname, "小王");
		click(launcher, R.id.vcode_enter_btn);
		roundTrip();
		assertEquals("错误码：-3006", ShadowToast.getTextOfLatestToast());
		// With a known code, an empty nickname is refused on the device, so no room starts.
		type(launcher, R.id.conf_vcode, "W1001");
		type(launcher, R.id.vcode_nickname, "");
		click(launcher, R.id.vcode_enter_btn);
		roundTrip();
		assertEquals("昵称不能为空!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(launcher).getNextStartedActivity());
	}

	// ---------------------------- 第三方或链接调用 ----------------------------

	@Test
	public void bundleWithOrganisationAccountAndPasswordLogsInToTheHall() {
		// An extra named bundle carrying org_id, user_account and user_password logs in with no
		// typing.
		LMLanuchActivity launcher = start(LMLanuchActivity.class, new Intent().putExtra("bundle",
				bundle("org_id", "10002", "user_account", "student", "user_password", "learn01")));
		// The launcher acts on the bundle only after a delay, so the main looper's clock is moved
		// 100 ms before the server exchange.
		waitAndAnswer(Duration.ofMillis(100));
		roundTrip();
		// Organisation 10002 has a different name on the test server, which shows that the
		// bundle's organisation was used.
		assertEquals("远山教育", title(hallOf(launcher)));
	}

	@Test
	public void linkWithCodeAndNameEntersTheRoom() {
		// A VIEW intent with scheme gbmeeting and host login passes conf_code and a
		// percent-encoded user_name. The name arrives decoded as the self attendee's name.
		LMLanuchActivity launcher = start(LMLanuchActivity.class, new Intent(Intent.ACTION_VIEW,
				Uri.parse("gbmeeting://login?conf_code=G2001&user_name=%E8%AE%BF%E5%AE%A2")));
		waitAndAnswer(Duration.ofMillis(100));
		// The room starts only after a second server exchange, so two round trips run before
		// looking for it.
		roundTrip();
		roundTrip();
		next(launcher, LMMainConfActivity.class);
		assertEquals(2001, room().getAttribute().getId_conference_());
		assertEquals("访客", room().getSelfAttendeeInfo().getName_());
	}

	@Test
	public void bundleWithUserParamCallsThirdLogin() {
		// 字段里没有记住的账号，登录只能来自thirdLogin；上次用的是验证码登录，企业登录页照样接这次登录
		DataTool.setShareData("USER_LOGIN_TYPE", "3");
		LMLanuchActivity launcher = start(LMLanuchActivity.class, new Intent().putExtra("bundle", bundle("org_id", "10001",
				"user_account", "wangwu", "user_password", "abc123", "user_param", "cid=7&token=t")));
		// With user_param present, the bundle's account is not put into the form, so the hall can
		// only come from that login path.
		assertEquals("", text(launcher, R.id.lm_login_account));
		// A single round trip opens the hall here, with no clock advance like the one the plain
		// bundle needs.
		roundTrip();
		assertEquals(ORG_NAME, title(hallOf(launcher)));
	}

	@Test
	public void callersSampleStartsThisLauncherWithTheBundle() {
		// startActivity is the sample caller screen, and button1 builds the intent another app
		// would send to the launcher.
		startActivity sample = start(startActivity.class, null);
		click(sample, R.id.button1);
		Intent intent = shadowOf(sample).getNextStartedActivity();
		assertEquals(LMLanuchActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(sample.getPackageName(), intent.getComponent().getPackageName());
		// user_param is an &-joined query string, and only its first pair is checked.
		assertEquals("cid=CID_PLACEHOLDER", intent.getBundleExtra("bundle").getString("user_param").split("&")[0]);
		LMLanuchActivity launcher = start(LMLanuchActivity.class, intent);
		roundTrip();
		// thirdLogin带着样例的企业号600182登录：这个服务器上没有这个企业
		assertEquals("错误码：-3002", ShadowToast.getTextOfLatestToast());
		// The refused login leaves the launcher without a started activity.
		assertNull(shadowOf(launcher).getNextStartedActivity());
	}

	// ---------------------------- 自动登录和退出 ----------------------------

	@Test
	public void autoLoginAfterTheWaitUnlessAKeyIsPressed() {
		// Stored credentials plus auto_login 1 make the launcher log in on its own when a 10 s
		// countdown ends.
		DataTool.setShareData("LOGIN_ORG_ACCOUNT", "10001");
		DataTool.setShareData("LOGIN_USER_ACCOUNT", "lisi");
		DataTool.setShareData("LOGIN_PASSWORD", "123456");
		DataTool.setShareData("auto_login", "1");
		LMLanuchActivity launcher = launch();
		// At 9.9 s nothing has started yet; 100 ms more ends the countdown and the login runs.
		waitAndAnswer(Duration.ofMillis(9900));
		assertNull(shadowOf(launcher).getNextStartedActivity());
		waitAndAnswer(Duration.ofMillis(100));
		roundTrip();
		assertEquals(ORG_NAME, title(hallOf(launcher)));

		launcher = launch();
		// Any key press cancels the countdown, so even 11 s later nothing starts.
		launcher.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
		waitAndAnswer(Duration.ofSeconds(11));
		assertNull(shadowOf(launcher).getNextStartedActivity());

		// the screen is left before the wait is over: the organisation or code page logs in no more
		DataTool.setShareData("LOGIN_CONF_CODE", "W1001");
		DataTool.setShareData("LOGIN_NICK_NAME", "小王");
		// USER_LOGIN_TYPE 2 selects the organisation page and 3 the code page, each with its
		// stored values.
		for (String page : new String[] { "2", "3" }) {
			DataTool.setShareData("USER_LOGIN_TYPE", page);
			// setup runs create through resume; the activity is then torn down before the
			// countdown ends, and its pending login must not fire.
			ActivityController<LMLanuchActivity> left = Robolectric.buildActivity(LMLanuchActivity.class).setup();
			left.pause().stop().destroy();
			waitAndAnswer(Duration.ofSeconds(11));
			assertNull(shadowOf(left.get()).getNextStartedActivity());
		}
	}

	@Test
	public void theCentreKeyOnThePasswordFieldKeepsItMasked() {
		LMLanuchActivity launcher = launch();
		EditText password = (EditText) shownPage(launcher).findViewById(R.id.lm_login_password);
		password.requestFocus();
		// DPAD_CENTER on the focused password field must leave its input type as a text-class
		// password, which keeps the text masked.
		launcher.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
	}

	@Test
	public void backAsksWhetherToExit() {
		LMLanuchActivity launcher = launch();
		// onKeyDown consumes BACK and asks for confirmation instead of finishing.
		assertTrue(launcher.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出？", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// idle runs the work the dialog click posted before the finishing state is read.
		idle();
		assertFalse(launcher.isFinishing());
		launcher.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(launcher.isFinishing());
	}

	// ---------------------------- 升级提示 ----------------------------

	@Test
	public void updatePromptDownloadsTheNewVersionWithProgress() throws Exception {
		// A 10000-byte body is served from a local HTTP server bound to a free port. lengthUnknown
		// switches between a response with Content-Length and a chunked one.
		byte[] apk = new byte[10000];
		boolean[] lengthUnknown = { false };
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/app.apk", exchange -> {
			exchange.sendResponseHeaders(200, lengthUnknown[0] ? 0 : apk.length); // 0: chunked, no length
			exchange.getResponseBody().write(apk);
			exchange.close();
		});
		http.start();
		try {
			// The loop runs the whole prompt twice, once with a known length and once with an
			// unknown one.
			for (boolean unknown : new boolean[] { false, true }) {
				lengthUnknown[0] = unknown;
				// Current above min makes the update optional; forcedUpdateLeaves sets the two
				// equal to get the forced form.
				Dialog prompt = loginWithVersion("202105010", "202004220",
						"http://127.0.0.1:" + http.getAddress().getPort() + "/app.apk");
				assertEquals("检测到有新版本，建议您更新！", text(prompt, R.id.dialog_content));
				assertEquals("修复了若干问题", text(prompt, R.id.dialog_desc));
				Button download = (Button) prompt.findViewById(R.id.dialog_ok);
				// A click on download turns the same button into a cancel button and shows the
				// progress bar at once.
				download.performClick();
				assertEquals("取消下载", download.getText().toString());
				ProgressBar progress = (ProgressBar) prompt.findViewById(R.id.dialog_progressbar);
				assertEquals(View.VISIBLE, progress.getVisibility());
				Intent install = null;
				// The download runs off the main thread. The test polls every 20 ms, at most 250
				// times (about 5 s), and idles the looper each time so progress and install posts
				// run.
				for (int i = 0; i < 250 && install == null; i++) {
					Thread.sleep(20);
					idle();
					install = shadowOf(lastLauncher).getNextStartedActivity();
				}
				assertNotNull("no install after the download", install);
				// A chunked response gives no total, so full progress is expected only when the
				// length was sent.
				if (!unknown) {
					assertEquals(100, progress.getProgress());
				}
				assertEquals("application/vnd.android.package-archive", install.getType());
				// The install intent points at the saved file, whose size must equal the served
				// body.
				assertEquals(apk.length, new File(install.getData().getPath()).length());
				assertFalse(prompt.isShowing());
			}
		} finally {
			// stop(0) closes the server without waiting for open exchanges, even when an assertion
			// failed.
			http.stop(0);
		}
	}

	@Test
	public void updatePromptLaterGoesOnToTheHallFromBothTabs() throws Exception {
		// Later on either tab must store the offered version in last_version and then carry on
		// into the hall.
		for (boolean personal : new boolean[] { false, true }) {
			Dialog prompt = loginWithVersion(personal, "202105010", "202004220", "");
			prompt.findViewById(R.id.dialog_cancel).performClick();
			idle();
			assertEquals("202105010", DataTool.getShareData("last_version", ""));
			assertEquals(ORG_NAME, title(hallOf(lastLauncher)));
		}
	}

	@Test
	public void aFailedDownloadSaysSoAndLaterStillGoesOn() throws Exception {
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.start(); // no context: every address answers 404
		try {
			Dialog prompt = loginWithVersion("202105010", "202004220",
					"http://127.0.0.1:" + http.getAddress().getPort() + "/app.apk");
			prompt.findViewById(R.id.dialog_ok).performClick();
			// Polls until the failure toast appears, for about 5 s at most.
			for (int i = 0; i < 250 && ShadowToast.getTextOfLatestToast() == null; i++) {
				Thread.sleep(20);
				idle();
			}
			assertEquals("下载失败！", ShadowToast.getTextOfLatestToast());
			// After the failure, Later still completes the login.
			prompt.findViewById(R.id.dialog_cancel).performClick();
			idle();
			assertEquals(ORG_NAME, title(hallOf(lastLauncher)));
		} finally {
			http.stop(0);
		}
	}

	@Test
	public void forcedUpdateLeaves() throws Exception {
		// Min equal to current makes the update mandatory. The cancel button then reads as exit,
		// and pressing it finishes the launcher without opening the hall.
		Dialog prompt = loginWithVersion("202105010", "202105010", "");
		assertEquals("检测到有新版本，本次必须更新！", text(prompt, R.id.dialog_content));
		assertEquals("退出系统", text(prompt, R.id.dialog_cancel));
		prompt.findViewById(R.id.dialog_cancel).performClick();
		idle();
		assertTrue(lastLauncher.isFinishing());
		assertNull(shadowOf(lastLauncher).getNextStartedActivity());
	}

	// ---------------------------- 工具 ----------------------------

	private LMLanuchActivity lastLauncher;

	/** Organisation login against a server whose version record is this; returns the prompt. */
	private Dialog loginWithVersion(String current, String min, String url) throws Exception {
		// Organisation-page form of the helper below.
		return loginWithVersion(false, current, min, url);
	}

	/** Organisation or personal login against a server whose version record is this; returns the prompt. */
	private Dialog loginWithVersion(boolean personal, String current, String min, String url) throws Exception {
		// The version record is added to the server data and the app restarts with it.
		// last_version is reset to 0 because Later stores the offered version, and that stored
		// value must not hide the prompt on the next pass.
		JSONObject data = serverData();
		data.put("version", new JSONObject().put("current", current).put("min", min).put("url", url)
				.put("desc", "修复了若干问题"));
		restartWithServerData(data);
		DataTool.setShareData("last_version", "0");
		// show_personal decides whether the personal tab exists, and it has to be set before
		// launch.
		DataTool.setShareData("show_personal", personal ? "1" : "0");
		lastLauncher = launch();
		if (personal) {
			click(lastLauncher, R.id.button_person_login);
		}
		// The fields are set on the visible page, which matters because both pages share IDs. lisi
		// is used for the personal page.
		View page = shownPage(lastLauncher);
		((EditText) page.findViewById(R.id.lm_business_account)).setText("10001");
		((EditText) page.findViewById(R.id.lm_login_account)).setText(personal ? "lisi" : "zhangsan");
		((EditText) page.findViewById(R.id.lm_login_password)).setText("123456");
		page.findViewById(R.id.login_btn).performClick();
		roundTrip();
		// The prompt is the latest dialog, and checking its title tells it apart from the waiting
		// dialog.
		Dialog prompt = ShadowDialog.getLatestDialog();
		assertEquals("软件版本更新", text(prompt, R.id.dialog_title));
		assertTrue(prompt.isShowing());
		return prompt;
	}

	private static void waitAndAnswer(Duration time) {
		// Moves the main looper's clock by the given time and runs every task that falls due; the
		// launcher's delayed logins depend on it.
		shadowOf(Looper.getMainLooper()).idleFor(time);
	}

	private static Bundle bundle(String... keysAndValues) {
		Bundle bundle = new Bundle();
		// The arguments alternate key and value, so their count must be even.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
		}
		return bundle;
	}

	/** The hall that the launcher opened, once the organisation's info has come. */
	private static LMOrgHallActivity hallOf(LMLanuchActivity launcher) {
		// The round trip after next lets the organisation's info arrive, so the title is filled
		// when the caller reads it.
		LMOrgHallActivity hall = next(launcher, LMOrgHallActivity.class);
		roundTrip();
		return hall;
	}

	/** The meeting room that the app is in. */
	private static ConferenceObj room() {
		// The conference data the data centre holds after entering a room by code or link.
		return ConfCenter.getInstance().getDataCenter().getConferenceObj();
	}

	private static String title(LMOrgHallActivity hall) {
		return ((TextView) hall.findViewById(R.id.nav_title)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** The page of the login tab that shows: the tabs' fragments share a layout, the others are hidden. */
	private static View shownPage(LMLanuchActivity launcher) {
		// Returns the first visible child of main_fragment and fails the test when no page is
		// visible.
		ViewGroup pages = (ViewGroup) launcher.findViewById(R.id.main_fragment);
		for (int i = 0; i < pages.getChildCount(); i++) {
			if (pages.getChildAt(i).getVisibility() == View.VISIBLE) {
				return pages.getChildAt(i);
			}
		}
		throw new AssertionError("no login page shows");
	}
}
