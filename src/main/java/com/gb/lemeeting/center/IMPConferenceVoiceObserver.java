/*
 * Forwards voice-level updates unchanged to every listener in ConfCenter.listenerController, and
 * ignores device-change notices.
 */
package com.gb.lemeeting.center;

import com.lemeeting.conf.IConferenceVoiceObserver;

public class IMPConferenceVoiceObserver extends INICenterBase implements IConferenceVoiceObserver {
	@Override
	public void onDeviceChange() {

	}

	@Override
	public void onVoiceLevelNotify(String max_voice_level_account,
			String[] account_array, int[] level_array) {
		
		for (IUICallbackOfConf callback : ConfCenter.listenerController) {
			callback.onVoiceLevelNotify(max_voice_level_account,account_array,level_array);
		}
	}

}
