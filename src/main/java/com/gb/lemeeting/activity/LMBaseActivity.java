package com.gb.lemeeting.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gb.lemeeting.R;
import com.gb.lemeeting.center.ConfCenter;
import com.gb.lemeeting.center.IUIConfEvent;
import com.gb.lemeeting.center.LMDataCenter;

/**
 * Base of the screens without fragments. It hands the subclasses the conference event sink and
 * the data center, drives the navigation bar (layout navigation_bar) that their layouts include,
 * and owns the wait dialog.
 */
public class LMBaseActivity extends Activity implements IBaseActivity {

	protected IUIConfEvent confEvent;
	/**
	 * Both fields stay null until onCreate runs.
	 */
	protected LMDataCenter dataCenter = null;

	/**
	 * Created on the first showProgressDialog and reused afterwards.
	 */
	private ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// No content view is set here, so subclasses can still request window features before
		// their own setContentView.
		confEvent = ConfCenter.getInstance().getUiConfEvent();
		// ConfCenter has been started in the Application's onCreate, before any activity is
		// created.
		dataCenter = ConfCenter.getInstance().getDataCenter();
	}

	// ----------------------- 导航栏 -----------------------
	// The bar's views are looked up on each call; a screen without the bar ignores the calls.

	public void setNavTitle(int resId) {
		setNavTitle(getString(resId));
	}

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

	// ----------------------- 等待框 -----------------------

	/**
	 * Shows the modal wait dialog with the text resId, or changes its text when it is already
	 * shown. Runs on the UI thread, so conference callbacks may call it.
	 */
	@Override
	public void showProgressDialog(final int resId) {
		// On the UI thread this runs at once; from other threads it is posted, so calls keep their
		// order.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// One dialog per screen: a second call changes the text instead of stacking
				// dialogs.
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(LMBaseActivity.this);
					// Neither the back key nor a touch closes it; only hideProgressDialog does.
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
