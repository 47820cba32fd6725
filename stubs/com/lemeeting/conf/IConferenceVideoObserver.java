// Stand-in for the conferencing SDK's video observer: preview and resolution reports.
package com.lemeeting.conf;

public interface IConferenceVideoObserver {
	void onAddLocalPreview(int devIndex, int preview_index, long preview_tag, int errorCode);
	void onVideoDeviceChanged(int changed_dev, boolean is_add, int dev_nums, int main_dev_index);
	void onLocalVideoResolutionChanged(int changed_device_index, int preview_index, int width, int height);
	void onRemoteVideoResolutionChanged(String account, int changed_device_index, int preview_index, int width, int height);
}
