// Stand-in for the conferencing SDK's whiteboard item (WBItem). The stand-in whiteboard makes image
// items only (type 15, the app's kWBImageItem); curve points and text are empty for them.
package com.lemeeting.conf.wb;

import android.graphics.Bitmap;

import com.lemeeting.conf.wb.defines.WBPoint;
import com.lemeeting.conf.wb.defines.WBRect;

public class WBItem {
	static final int IMAGE_ITEM = 15;
	private static final int THUMBNAIL_SIZE = 160;

	private final int type;
	private final WBRect bounds;
	private final Bitmap bitmap;
	private Bitmap thumbnail;

	WBItem(Bitmap bitmap) {
		this.type = IMAGE_ITEM;
		this.bounds = new WBRect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		this.bitmap = bitmap;
	}

	public int itemType() {
		return type;
	}

	public WBRect getBounds() {
		return bounds;
	}

	public WBPoint[] getCurveItemPoints() {
		return new WBPoint[0];
	}

	public String getEditText() {
		return "";
	}

	public Bitmap getBitmapIfIsImageType() {
		return type == IMAGE_ITEM ? bitmap : null;
	}

	/**
	 * 缩略图：按比例缩到最长边 THUMBNAIL_SIZE，第一次取时生成
	 */
	public Bitmap getThumbnailBitmapIfIsImageType() {
		if (type != IMAGE_ITEM) {
			return null;
		}
		if (thumbnail == null) {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			float scale = Math.min(1f, (float) THUMBNAIL_SIZE / Math.max(width, height));
			thumbnail = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)),
					Math.max(1, Math.round(height * scale)), true);
		}
		return thumbnail;
	}
}
