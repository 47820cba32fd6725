/*
 * A broadcast receiver that declares the boot-completed action string and has an empty onReceive.
 */
package com.gb.lemeeting.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LMBroadcastReceiver extends BroadcastReceiver {

	private final String ACTION = "android.intent.action.BOOT_COMPLETED"; 
	
	@Override
	public void onReceive(Context context, Intent intent) {
	}

}
