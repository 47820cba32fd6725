package com.gb.lemeeting.utils;

import android.content.Context;
import android.util.Log;

import com.gb.lemeeting.LeMeetingApplication;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Start-up trace: each line goes to the log and is also appended to local_log.txt in the app's
 * files folder, so the steps of the last starts can be read back from the device. It never
 * throws; without a context or a writable folder only the log gets the line.
 */
public class LocalLog {

	private static final String FILE_NAME = "local_log.txt";
	/** 文件超过此大小时从头开始记录 */
	private static final long MAX_FILE_SIZE = 256 * 1024;

	/**
	 * synchronized, so lines written from different threads do not interleave in the file.
	 */
	public static synchronized void i(String tag, String msg) {
		Log.i(tag, msg);

		Context context = LeMeetingApplication.getContext();
		// Before the Application's onCreate has run there is no context, so the line goes to the
		// log only.
		if (context == null) {
			return;
		}
		try {
			File file = new File(context.getFilesDir(), FILE_NAME);
			// Once the file reaches 256 KiB (262144 bytes), the next line starts it again from
			// empty. It therefore never holds much more than 256 KiB.
			boolean append = file.length() < MAX_FILE_SIZE;
			FileWriter writer = new FileWriter(file, append);
			try {
				String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
				writer.write(time + " " + tag + ": " + msg + "\n");
			} finally {
				// Closed even when the write fails, so no file handle stays open.
				writer.close();
			}
		} catch (Exception e) {
			Log.w(tag, "local log not written: " + e);
		}
	}
}
