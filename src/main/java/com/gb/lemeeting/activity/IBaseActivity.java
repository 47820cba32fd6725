package com.gb.lemeeting.activity;

/**
 * What the hall fragments ask of the screen that hosts them.
 */
public interface IBaseActivity {

	/**
	 * Shows the modal wait dialog with the given text; callable from any thread.
	 */
	void showProgressDialog(int resId);

	/**
	 * Closes the wait dialog if it is shown; callable from any thread.
	 */
	void hideProgressDialog();
}
