package com.gb.lemeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.gb.lemeeting.activity.LMLanuchActivity;
import com.gb.lemeeting.activity.LMMainConfActivity;
import com.gb.lemeeting.activity.LMOrgHallActivity;
import com.gb.lemeeting.activity.LMSelectUserActivity;
import com.gb.lemeeting.center.ConfCenter;
import com.gb.lemeeting.center.LMDataCenter;
import com.gb.lemeeting.utils.ConstValue;
import com.gb.lemeeting.utils.DataTool;
import com.lemeeting.conf.defines.ACOrgUser;
import com.lemeeting.conf.defines.ACPushMsg;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the app from its launch screen against the conference stand-in, as the manifest joins it.
 * The server setting points at this machine, where the stand-in answers (127.0.0.1:2803).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@Before
	public void pointServerAtThisMachine() {
		// Set before any activity of the test starts.
		DataTool.setShareData(DataTool.CUSTOM_SERVER, "127.0.0.1");
		DataTool.setShareData(DataTool.CUSTOM_PORT, "2803");
	}

	/** The app's statics outlive a test in Robolectric's sandbox; each test starts clean. */
	@After
	public void releaseConference() {
		ConfCenter.getInstance().releaseConf();
		ConstValue.auto_login_flag = 0;
		ConstValue.auto_login_room = 0;
		ConstValue.last_room_id = 0;
		ConstValue.isRegistTVbox = false;
		LMMainConfActivity.isOpening = false;
		LMOrgHallActivity.my_activity = null;
		// the process-wide lists of the data center: organisation users, push messages, history
		LMDataCenter data = ConfCenter.getInstance().getDataCenter();
		data.saveOrgUserInfoList(new ACOrgUser[0]);
		data.savePushMsgList(new ACPushMsg[0]);
		data.releaseRoomRes(2);
		data.setPrepareConfRoom(null);
		// The static selection list is shared by all tests in the process.
		LMSelectUserActivity.listSelectedAccount.clear();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Whether the app played that prompt (R.raw id) through LeMeetingApplication.PlaySound. */
	protected static boolean played(int rawId) {
		// The field is private and read by reflection, so its name must match the one in
		// LeMeetingApplication.
		SoundPool pool = ReflectionHelpers.getStaticField(LeMeetingApplication.class, "soundPool");
		return shadowOf(pool).wasResourcePlayed(rawId);
	}

	/** Lets the answers to the requests sent so far arrive (the server is one round trip away). */
	protected static void roundTrip() {
		// Moves the main looper's clock on by 50 ms and runs everything that falls due, delayed
		// posts included.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	protected static <T extends Activity> T start(Class<T> activity, Intent intent) {
		// setup drives the activity to resumed, and idle then runs what it posted.
		T started = Robolectric.buildActivity(activity, intent).setup().get();
		idle();
		return started;
	}

	protected static LMLanuchActivity launch() {
		return start(LMLanuchActivity.class, null);
	}

	/** Starts the activity that from asked for last, with its intent, and checks its class. */
	protected static <T extends Activity> T next(Activity from, Class<T> expected) {
		// Takes the intent off the shadow's queue, so each call sees the next activity started.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity started", intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// The recorded intent is passed on, so extras set by the previous screen reach the new
		// one.
		return start(expected, intent);
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
		view.performClick();
		// Runs what the click posted before the test looks at the result.
		idle();
	}

	/** The stand-in's data file (stubs/conference-server.json), to change for restartWithServerData. */
	protected static JSONObject serverData() throws Exception {
		try (InputStream in = AppTestBase.class.getResourceAsStream("/conference-server.json")) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/**
	 * Starts the app again, as a new process would (statics as after releaseConference, then
	 * LeMeetingApplication.onCreate), with a conference server of this data; settings stay.
	 */
	protected void restartWithServerData(JSONObject data) throws Exception {
		File file = File.createTempFile("server", ".json");
		// Removed only when the JVM exits, not at the end of the test.
		file.deleteOnExit();
		Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
		// Set only around onCreate. It is cleared in finally so later tests see no leftover
		// property, even when onCreate throws.
		System.setProperty("conference.server.data", file.getPath());
		try {
			// Same clean-up as after a test, so onCreate starts from fresh statics.
			releaseConference();
			RuntimeEnvironment.getApplication().onCreate();
		} finally {
			System.clearProperty("conference.server.data");
		}
	}

	/** Organisation login from the launch screen; returns the hall it opens. */
	protected static LMOrgHallActivity loginToOrgHall(String org, String account, String password) {
		LMLanuchActivity launcher = launch();
		type(launcher, R.id.lm_business_account, org);
		type(launcher, R.id.lm_login_account, account);
		type(launcher, R.id.lm_login_password, password);
		click(launcher, R.id.login_btn);
		// First round trip: the login reply, after which the hall is started.
		roundTrip();
		LMOrgHallActivity hall = next(launcher, LMOrgHallActivity.class);
		// Second round trip: replies to what the hall asked for on opening.
		roundTrip();
		return hall;
	}

	/** Verification-code login from the launch screen; returns the meeting room it opens. */
	protected static LMMainConfActivity enterByCode(String code, String nickname) {
		LMLanuchActivity launcher = launch();
		// Switches the launch screen to the code form before its fields are filled.
		click(launcher, R.id.button_code_login);
		type(launcher, R.id.conf_vcode, code);
		type(launcher, R.id.vcode_nickname, nickname);
		click(launcher, R.id.vcode_enter_btn);
		roundTrip();
		// A second round trip lets replies to requests sent after the first one arrive before the
		// room is started.
		roundTrip();
		LMMainConfActivity room = next(launcher, LMMainConfActivity.class);
		roundTrip();
		return room;
	}
}
