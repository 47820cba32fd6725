// Stand-in for the LitePal ORM's set-up (LitePal): initialize opens the app's SQLite database
// (DB_NAME in the given context) that DataSupport works on. Each call starts over with the new
// context, so every app start (and every Robolectric test) gets its own database.
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LitePal {
	/**
	 * Fixed here, unlike LitePal, which takes the database name and version from litepal.xml.
	 */
	static final String DB_NAME = "app_data.db";
	private static final int DB_VERSION = 1;

	private static SQLiteOpenHelper helper = null;

	public static void initialize(Context context) {
		Context app = context.getApplicationContext();
		if (helper != null) {
			helper.close();
		}
		// 表在第一次用到模型类时按字段建立
		helper = new SQLiteOpenHelper(app != null ? app : context, DB_NAME, null, DB_VERSION) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public static SQLiteDatabase getDatabase() {
		if (helper == null) {
			throw new IllegalStateException("LitePal.initialize(Context) has not been called");
		}
		return helper.getWritableDatabase();
	}
}
