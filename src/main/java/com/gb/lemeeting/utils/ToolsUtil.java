package com.gb.lemeeting.utils;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.gb.lemeeting.LeMeetingApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Small helpers shared by the screens and the conference callbacks.
 */
public class ToolsUtil {

	public static final String FORMAT_YYYYMMDD_HHMMSS = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Bound to the main looper once, so toasts asked for from any thread are shown on the UI
	 * thread.
	 */
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	// ----------------------- 提示 -----------------------
	// Toasts are posted to the main thread, because many come from conference callbacks.

	public static void showToast(String msg) {
		showToast(msg, Toast.LENGTH_SHORT, false, 0, 0, 0);
	}

	public static void showToast(int resId) {
		showToast(getString(resId));
	}

	/**
	 * Short toast placed with Toast.setGravity(gravity, xOffset, yOffset).
	 */
	public static void showToast(String msg, int gravity, int xOffset, int yOffset) {
		showToast(msg, Toast.LENGTH_SHORT, true, gravity, xOffset, yOffset);
	}

	public static void showToastLong(String msg) {
		showToast(msg, Toast.LENGTH_LONG, false, 0, 0, 0);
	}

	public static void showToastLong(int resId) {
		showToastLong(getString(resId));
	}

	/**
	 * The toast is always posted, even from the main thread, so it shows after the caller returns.
	 * When placed is false, gravity and the offsets are ignored, so the 0, 0, 0 passed by the
	 * plain overloads never act as a position.
	 */
	private static void showToast(final String msg, final int duration, final boolean placed,
			final int gravity, final int xOffset, final int yOffset) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast toast = Toast.makeText(LeMeetingApplication.getContext(), msg, duration);
				if (placed) {
					toast.setGravity(gravity, xOffset, yOffset);
				}
				toast.show();
			}
		});
	}

	/**
	 * Shows a question with an OK and a cancel button and returns at once; the listeners run when
	 * a button is pressed. A null listener just closes the dialog.
	 */
	public static void showAskDialog(Context context, String message, String okText, String cancelText,
			DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		new AlertDialog.Builder(context)
				.setMessage(message)
				.setPositiveButton(okText, okListener)
				.setNegativeButton(cancelText, cancelListener)
				.show();
	}

	public static String getString(int resId) {
		return LeMeetingApplication.getContext().getString(resId);
	}

	// ----------------------- 字符串 -----------------------

	/**
	 * The view's text without leading and trailing blanks; never null.
	 */
	public static String getViewValue(TextView view) {
		CharSequence text = view.getText();
		return text == null ? "" : text.toString().trim();
	}

	/**
	 * True for null, "" and text made only of blanks.
	 */
	public static boolean isStringNull(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * The number in str, or 0 when str is null or not a number.
	 */
	public static int stringToInt(String str) {
		return stringToInt(str, 0);
	}

	/**
	 * The number in str, or defaultValue when str is null or not a number.
	 */
	public static int stringToInt(String str, int defaultValue) {
		if (str == null) {
			return defaultValue;
		}
		try {
			// Leading and trailing blanks are ignored, so " 42 " gives 42. Text beyond the int
			// range also gives the default.
			return Integer.parseInt(str.trim());
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}

	// ----------------------- 时间 -----------------------

	/**
	 * Formats a time in milliseconds with the pattern, e.g. FORMAT_YYYYMMDD_HHMMSS.
	 */
	public static String formatTime(long millis, String pattern) {
		// A new formatter on each call, because SimpleDateFormat is not thread-safe. Locale.US
		// keeps the digits ASCII whatever the device language, and the device's default time zone
		// is used.
		return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
	}

	/**
	 * Parses a FORMAT_YYYYMMDD_HHMMSS text to milliseconds; 0 when it is null or does not parse.
	 */
	public static long stringToDateLong(String str) {
		if (str == null) {
			return 0;
		}
		try {
			// parse(String) reads only a prefix, so text after the seconds is ignored.
			// Out-of-range fields roll over instead of failing, because the parser is lenient by
			// default.
			return new SimpleDateFormat(FORMAT_YYYYMMDD_HHMMSS, Locale.US).parse(str).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	// ----------------------- 界面 -----------------------

	/**
	 * True when an activity of the class is at the top of this app's current task.
	 */
	public static boolean isTopActivity(Context context, Class<?> activityClass) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the most recent task is asked for, and its top activity is compared by class name.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty()) {
			return false;
		}
		ComponentName top = tasks.get(0).topActivity;
		return top != null && top.getClassName().equals(activityClass.getName());
	}

	// ----------------------- 图片 -----------------------

	/**
	 * The app's pictures folder, e.g. .../Android/data/<package>/files/Pictures/LeMeeting; made
	 * when missing. Null when external storage is not available.
	 */
	private static File getImageFolder(Context context) {
		File pictures = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (pictures == null) {
			return null;
		}
		File folder = new File(pictures, ConstValue.MAIN_FOLDER);
		// mkdirs returns false when it creates nothing, so the directory check comes first to
		// accept a folder that already exists.
		if (!folder.isDirectory() && !folder.mkdirs()) {
			return null;
		}
		return folder;
	}

	/**
	 * Copies the image file into the pictures folder (the name gets the current time in front)
	 * and tells the media scanner. Returns the copy's path, or "" when it could not be made.
	 */
	public static String saveImageToGallery(Context context, String imagePath) {
		if (imagePath == null) {
			return "";
		}
		File source = new File(imagePath);
		File folder = getImageFolder(context);
		if (folder == null || !source.isFile()) {
			return "";
		}
		// The millisecond prefix keeps repeated saves of the same file from overwriting each
		// other, e.g. <millis>_photo.jpg.
		File target = new File(folder, System.currentTimeMillis() + "_" + source.getName());
		try {
			InputStream in = new FileInputStream(source);
			try {
				OutputStream out = new FileOutputStream(target);
				try {
					byte[] buffer = new byte[8192];
					int len;
					while ((len = in.read(buffer)) > 0) {
						out.write(buffer, 0, len);
					}
				} finally {
					// The streams are closed in reverse order, even when the copy fails.
					out.close();
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// A partial copy is removed before returning "".
			target.delete();
			return "";
		}
		// The scan makes the copy visible to gallery apps, and its result is not waited for.
		MediaScannerConnection.scanFile(context, new String[] { target.getAbsolutePath() }, null, null);
		return target.getAbsolutePath();
	}

	/**
	 * Saves one whiteboard page as PNG named "<docName>_<pageNo>.png" (characters not allowed in
	 * a file name become '_'), replacing an earlier save of the same page, and tells the media
	 * scanner. Returns the file's path; throws when it cannot be written.
	 */
	public static String saveImageToGallery(Context context, Bitmap bmp, String docName, int pageNo)
			throws IOException {
		File folder = getImageFolder(context);
		if (folder == null) {
			throw new IOException("no pictures folder");
		}
		// String.valueOf turns a null docName into "null". For example, docName "a/b" and page 3
		// give a_b_3.png.
		String name = String.valueOf(docName).replaceAll("[\\\\/:*?\"<>|]", "_");
		// The name depends only on the document and the page, so saving the same page again
		// overwrites the earlier file.
		File target = new File(folder, name + "_" + pageNo + ".png");
		OutputStream out = new FileOutputStream(target);
		try {
			// PNG is lossless, so the quality value 100 has no effect.
			if (!bmp.compress(Bitmap.CompressFormat.PNG, 100, out)) {
				throw new IOException("png not written: " + target);
			}
		} finally {
			out.close();
		}
		MediaScannerConnection.scanFile(context, new String[] { target.getAbsolutePath() }, null, null);
		return target.getAbsolutePath();
	}
}
