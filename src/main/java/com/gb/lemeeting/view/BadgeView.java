package com.gb.lemeeting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Small count mark, e.g. the unread messages of a chat row. Its look comes from the layout; the
 * caller shows and hides it.
 */
public class BadgeView extends TextView {

	/** 超过此数量显示为"99+" */
	private static final int MAX_COUNT = 99;

	public BadgeView(Context context) {
		super(context);
	}

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BadgeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Shows count, or "99+" above 99.
	 */
	public void setBadgeCount(int count) {
		// Only values above 99 are capped. 100 shows "99+", while 0 and negative counts are shown
		// as given.
		setText(count > MAX_COUNT ? MAX_COUNT + "+" : String.valueOf(count));
	}
}
