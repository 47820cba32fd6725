// Stand-in for the conferencing SDK's voice part (IConferenceVoice).
package com.lemeeting.conf;

public interface IConferenceVoice {
	void addObserver(IConferenceVoiceObserver observer);

	void removeObserver(IConferenceVoiceObserver observer);

	int enableInput(boolean enabled);

	int enableOutput(boolean enabled);

	void setLoudspeakerStatus(boolean on);
}
