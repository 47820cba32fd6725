// Stand-in for the conferencing SDK's video part (IConferenceVideo): cameras and preview windows.
// Preview ids are >= 0; a negative id or a non-zero result is a failure.
package com.lemeeting.conf;

import android.view.SurfaceView;

import com.lemeeting.conf.defines.QzVideoConfig;

public interface IConferenceVideo {
	void addObserver(IConferenceVideoObserver observer);

	void removeObserver(IConferenceVideoObserver observer);

	void enableDebugVideo(boolean enabled);

	void setShowNameInVideo(boolean show);

	SurfaceView createPreview();

	void releasePreview(SurfaceView sv);

	int addLocalPreview(int id_device, SurfaceView sv, long context, int z_order, float left, float top, float right,
			float bottom);

	int removeLocalPreview(int id_device, int id_preview);

	int addRemotePreviewWithAreaSize(String account, int id_device, SurfaceView sv, int win_width, int win_height,
			int z_order, float left, float top, float right, float bottom);

	int removeRemotePreview(String account, int id_device, int id_preview);

	int changeRemotePreviewWindowWithAreaSize(String account, int id_device, int id_preview, SurfaceView sv,
			int win_width, int win_height, int z_order, float left, float top, float right, float bottom);

	int configureLocalPreview(int id_device, int id_preview, int z_order, float left, float top, float right,
			float bottom);

	int configureRemotePreview(String account, int id_device, int id_preview, int z_order, float left, float top,
			float right, float bottom);

	int rotateLocalPreview(int id_device, int id_preview, int rotation);

	int rotateRemotePreview(String account, int id_device, int id_preview, int rotation);

	String getDeviceName(int id_device);

	int numOfDevice();

	int getMobiledevicesActiveCameraId();

	int[] getDeviceFormat(int id_device);

	void switchMobiledevicesCamera();

	boolean isCaptureing(int id_device);

	QzVideoConfig getVideoConfig(int id_device);

	int setVideoConfig(int id_device, QzVideoConfig config);
}
