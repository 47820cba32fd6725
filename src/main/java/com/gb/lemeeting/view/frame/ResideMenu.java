package com.gb.lemeeting.view.frame;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Side menu layer behind an activity's screen. Opening it shrinks the screen (and turns it a
 * little when 3D is on) towards the side away from the menu, so the layer shows around it;
 * closing puts the screen back.
 */
public class ResideMenu extends FrameLayout {

	/** openMenu的方向：0为左边，其他为右边 */
	private static final int DIRECTION_LEFT = 0;

	/** 3D打开时屏幕转过的角度 */
	private static final float ROTATE_Y_ANGLE = 10f;

	private View contentView;
	private OnMenuListener menuListener;
	private boolean use3D = false;
	private float scaleValue = 0.5f;
	private boolean isOpened = false;

	public interface OnMenuListener {
		void openMenu();

		void closeMenu();
	}

	public ResideMenu(Context context) {
		super(context);
		// Hidden until openMenu.
		setVisibility(View.GONE);
	}

	public void setUse3D(boolean use3D) {
		this.use3D = use3D;
	}

	/**
	 * Background of the menu layer.
	 */
	public void setBackground(int imageResource) {
		setBackgroundResource(imageResource);
	}

	/**
	 * Size of the screen while the menu is open, as a part of its full size (e.g. 0.6f).
	 */
	public void setScaleValue(float scaleValue) {
		this.scaleValue = scaleValue;
	}

	public void setMenuListener(OnMenuListener menuListener) {
		this.menuListener = menuListener;
	}

	/**
	 * Puts the layer behind the activity's screen.
	 */
	public void attachToActivity(Activity activity) {
		ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
		// Read before this layer is added. Inserting at index 0 then puts the layer behind the
		// screen in drawing order.
		contentView = decorView.getChildAt(0);
		decorView.addView(this, 0, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Opens the menu on the left (0) or right (1) side.
	 */
	public void openMenu(int direction) {
		// There is no check for an already open menu. A second call applies the transform again
		// and calls the listener again.
		isOpened = true;
		setVisibility(View.VISIBLE);
		if (contentView != null) {
			// The screen keeps the edge away from the menu and shrinks towards it.
			contentView.setPivotX(direction == DIRECTION_LEFT ? contentView.getWidth() : 0);
			// Shrinks evenly towards the vertical middle.
			contentView.setPivotY(contentView.getHeight() / 2f);
			contentView.setScaleX(scaleValue);
			contentView.setScaleY(scaleValue);
			if (use3D) {
				// The turn's sign follows the side, so the screen tilts away from the menu.
				contentView.setRotationY(direction == DIRECTION_LEFT ? -ROTATE_Y_ANGLE : ROTATE_Y_ANGLE);
			}
		}
		if (menuListener != null) {
			menuListener.openMenu();
		}
	}

	/**
	 * Puts the screen back; does nothing when the menu is closed.
	 */
	public void closeMenu() {
		if (!isOpened) {
			return;
		}
		isOpened = false;
		if (contentView != null) {
			contentView.setScaleX(1f);
			contentView.setScaleY(1f);
			// Rotation is reset even when 3D is off, so turning setUse3D off while open leaves no
			// tilt.
			contentView.setRotationY(0f);
		}
		setVisibility(View.GONE);
		if (menuListener != null) {
			menuListener.closeMenu();
		}
	}
}
