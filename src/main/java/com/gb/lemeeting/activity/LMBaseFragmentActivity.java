package com.gb.lemeeting.activity;

import android.app.ProgressDialog;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gb.lemeeting.R;
import com.gb.lemeeting.center.ConfCenter;
import com.gb.lemeeting.center.IUIConfEvent;
import com.gb.lemeeting.center.LMDataCenter;
import com.gb.lemeeting.fragment.BaseFragment;
import com.gb.lemeeting.view.PopMenu;

/**
 * Base of the screens that show one BaseFragment at a time in R.id.main_fragment (login and
 * halls). Besides the fragment switch it gives the subclasses what LMBaseActivity gives: the
 * conference event sink, the data center, the navigation bar and the wait dialog.
 */
public class LMBaseFragmentActivity extends FragmentActivity implements IBaseActivity {

	protected IUIConfEvent confEvent = null;
	protected LMDataCenter dataCenter = null;

	/**
	 * The fragment shown now; null until a subclass adds its first one.
	 */
	protected BaseFragment mContent = null;

	/**
	 * Menu of the right navigation button, built by showNavRightPopButton.
	 */
	protected PopMenu popMenu = null;

	private ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// No content view is set here; the subclass sets its own layout.
		confEvent = ConfCenter.getInstance().getUiConfEvent();
		dataCenter = ConfCenter.getInstance().getDataCenter();
	}

	public LMDataCenter getDataCenter() {
		return dataCenter;
	}

	/**
	 * Hides from (if any) and shows to in R.id.main_fragment, adding it on first use; to becomes
	 * mContent. The navigation title is left to the caller.
	 */
	protected void switchContent(BaseFragment from, BaseFragment to) {
		// Switching to the fragment already shown does nothing and builds no transaction.
		if (from == to) {
			return;
		}
		// Set before the commit, so mContent already names to while the transaction is still
		// pending.
		mContent = to;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// On the first switch from is null, or not yet added, and there is nothing to hide.
		if (from != null && from.isAdded()) {
			transaction.hide(from);
		}
		// Each fragment is added once; later switches only hide and show it, so it keeps its view
		// and state.
		if (!to.isAdded()) {
			transaction.add(R.id.main_fragment, to);
		} else {
			transaction.show(to);
		}
		// commit runs later on the main thread and throws once the activity has saved its state,
		// so switch only while the screen is active.
		transaction.commit();
	}

	// ----------------------- 导航栏 -----------------------
	// The bar's views are looked up on each call; a screen without the bar ignores the calls.

	public void setNavTitle(String title) {
		TextView navTitle = (TextView) findViewById(R.id.nav_title);
		if (navTitle != null) {
			navTitle.setText(title);
		}
	}

	/**
	 * Shows the left button; the listener gets the click with the view id left_btn.
	 */
	public void showNavBackButton(View.OnClickListener listener) {
		View leftButton = findViewById(R.id.left_btn);
		if (leftButton != null) {
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setOnClickListener(listener);
		}
	}

	public void hideNavRightButton() {
		View rightButton = findViewById(R.id.right_btn);
		if (rightButton != null) {
			rightButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the right button with the image resID; the listener gets the click with the view id
	 * right_btn.
	 */
	public void showNavRightButton(int resID, View.OnClickListener listener) {
		View rightButton = findViewById(R.id.right_btn);
		if (rightButton != null) {
			// Without the image view the button is still shown, with no image set.
			ImageView rightImage = (ImageView) findViewById(R.id.right_img);
			if (rightImage != null) {
				rightImage.setImageResource(resID);
			}
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setOnClickListener(listener);
		}
	}

	/**
	 * Shows the right button with the image resID; a click drops popMenu down under it with the
	 * entries of GetMenuItems at that moment. itemListener gets the tapped entry, whose tag is its
	 * position (Integer).
	 */
	public void showNavRightPopButton(int resID, View.OnClickListener itemListener) {
		// A new menu on each call; the click listener below always uses the latest one.
		popMenu = new PopMenu(this);
		popMenu.setOnItemClickListener(itemListener);
		showNavRightButton(resID, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rebuilt on every click, so GetMenuItems may return different entries each time.
				popMenu.clearItems();
				popMenu.addItems(GetMenuItems());
				popMenu.showAsDropDown(v);
			}
		});
	}

	/**
	 * Entries of the right button's menu; subclasses that use showNavRightPopButton supply them.
	 */
	public String[] GetMenuItems() {
		// Empty by default: the menu opens with no entries.
		return new String[0];
	}

	/**
	 * Screen point at the bottom left of the right button, or null when the bar has no right
	 * button or it is not laid out yet.
	 */
	public Point getRightButtonPoint() {
		View rightButton = findViewById(R.id.right_btn);
		// A height of 0 means the bar has not been laid out yet.
		if (rightButton == null || rightButton.getHeight() == 0) {
			return null;
		}
		int[] location = new int[2];
		rightButton.getLocationOnScreen(location);
		// For example, a button at (600, 40) that is 96 high gives (600, 136).
		return new Point(location[0], location[1] + rightButton.getHeight());
	}

	// ----------------------- 等待框 -----------------------

	/**
	 * Shows the modal wait dialog with the text resId, or changes its text when it is already
	 * shown. Runs on the UI thread, so conference callbacks may call it.
	 */
	@Override
	public void showProgressDialog(final int resId) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Created on the first call and reused afterwards.
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(LMBaseFragmentActivity.this);
					progressDialog.setCancelable(false);
					progressDialog.setCanceledOnTouchOutside(false);
				}
				progressDialog.setMessage(getString(resId));
				if (!progressDialog.isShowing()) {
					progressDialog.show();
				}
			}
		});
	}

	/**
	 * Closes the wait dialog if it is shown; runs on the UI thread.
	 */
	@Override
	public void hideProgressDialog() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A hide before any show, or a second hide, does nothing.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			}
		});
	}
}
