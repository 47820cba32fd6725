// Stand-in for the conferencing SDK's voice observer: device changes and voice levels.
package com.lemeeting.conf;

public interface IConferenceVoiceObserver {
	void onDeviceChange();
	void onVoiceLevelNotify(String max_voice_level_account, String[] account_array, int[] level_array);
}
