// Stand-in for the conferencing SDK's client (IConferenceCenter): one session with the server, and
// its parts.
package com.lemeeting.conf;

public interface IConferenceCenter {
	void start();

	IConferenceToCenterServer confToCenterServer();

	IConferenceBusiness confBusiness();

	IConferenceBase confBase();

	IConferenceVideo confVideo();

	IConferenceVoice confVoice();

	IConferenceWhiteboard confWhiteboard();
}
