package com.gb.lemeeting;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.gb.lemeeting.center.ConfCenter;

import org.litepal.LitePal;

/**
 * The manifest's Application. It keeps its own instance and the app context for the static calls,
 * opens the database for the DataSupport models and starts the conference center.
 */
public class LeMeetingApplication extends Application {

	/**
	 * Set in onCreate; i() and getContext() return null before the Application has been created.
	 */
	private static LeMeetingApplication instance = null;
	public static Context appContext = null;

	/**
	 * Prompt number (as given to PlaySound) to the sound id loaded into soundPool.
	 */
	private static SoundPool soundPool = null;
	/**
	 * 0 is never a loaded sound id here, so PlaySound reads the default 0 as an unknown prompt.
	 */
	private static final SparseIntArray soundMap = new SparseIntArray();

	@Override
	public void onCreate() {
		super.onCreate();
		// The instance and the context come first: DataTool and LocalLog, which the conference
		// center uses while it starts, read them.
		instance = this;
		appContext = getApplicationContext();

		// 初始化数据库
		LitePal.initialize(this);

		// Loading is asynchronous: a prompt played before its load has finished plays nothing.
		loadSounds();

		ConfCenter.ensureInitialized(this);
	}

	public static LeMeetingApplication i() {
		return instance;
	}

	public static Context getContext() {
		return appContext;
	}

	/**
	 * Loads the prompts: 1 login, 2 logout, 3 chat to all, 4 chat to one, 5 user online,
	 * 6 user offline, 7 invitation.
	 */
	private void loadSounds() {
		// At most 4 prompts sound at once; a further play stops the lowest-priority stream.
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		soundMap.put(1, soundPool.load(this, R.raw.login_notice, 1));
		soundMap.put(2, soundPool.load(this, R.raw.logout_notice, 1));
		soundMap.put(3, soundPool.load(this, R.raw.chat_msg_all, 1));
		soundMap.put(4, soundPool.load(this, R.raw.chat_msg_one, 1));
		soundMap.put(5, soundPool.load(this, R.raw.user_online, 1));
		soundMap.put(6, soundPool.load(this, R.raw.user_offline, 1));
		soundMap.put(7, soundPool.load(this, R.raw.invitation_msg, 1));
	}

	/**
	 * Plays prompt n once (see loadSounds); an unknown n plays nothing. The callers check the
	 * sound settings themselves. It may be called from any thread.
	 */
	public static void PlaySound(int n) {
		int soundId = soundMap.get(n, 0);
		if (soundPool != null && soundId != 0) {
			// Full volume on both channels, priority 1, no repeat (loop 0), normal rate 1.0.
			soundPool.play(soundId, 1.0f, 1.0f, 1, 0, 1.0f);
		}
	}
}
