package com.gb.lemeeting.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.gb.lemeeting.center.ConfCenter;

public class PhoneReceiver extends BroadcastReceiver{

	/**
	 * Mutes conference input and output while the phone rings or a call is active, and restores
	 * both once the line is idle, the input only where the room does not mute it.
	 */
	PhoneStateListener listener=new PhoneStateListener(){

	    @Override
	    public void onCallStateChanged(int state, String incomingNumber) {
	        super.onCallStateChanged(state, incomingNumber);
	        switch (state) {
	        case TelephonyManager.CALL_STATE_RINGING:
	            //响铃:来电
	        	ConfCenter.getInstance().getConfVoice().enableInput(false);
	    		ConfCenter.getInstance().getConfVoice().enableOutput(false);
	            break;
	        // Idle re-enables audio; the microphone stays off while the room mutes all but admins.
	        case TelephonyManager.CALL_STATE_IDLE:
	        	ConfCenter.getInstance().getConfVoice().enableInput(
	        			ConfCenter.getInstance().getDataCenter().getConferenceObj().isSelfInputAllowed());
	    		ConfCenter.getInstance().getConfVoice().enableOutput(true);
	        	// 空闲，无任何活动
	            break;
	        case TelephonyManager.CALL_STATE_OFFHOOK:
	        	ConfCenter.getInstance().getConfVoice().enableInput(false);
	    		ConfCenter.getInstance().getConfVoice().enableOutput(false);
	        	// 摘机
	            break;

	        default:
	            break;
	        }
	    }	
	};
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Outgoing calls are muted right away; any other broadcast only registers the listener,
		// which then reacts to the next call state changes.
		if(intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL"))
		{
			ConfCenter.getInstance().getConfVoice().enableInput(false);
			ConfCenter.getInstance().getConfVoice().enableOutput(false);
		}else
		{
			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);  
	   		// Each such broadcast calls listen again with the same listener instance.
	   		tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

}
