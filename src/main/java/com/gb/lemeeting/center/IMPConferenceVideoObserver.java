/*
 * Handles video engine callbacks. On a local preview result, success stores the preview index in
 * the video manager, and failure shows a toast naming the camera. Either way, listeners then get
 * the error code and tag. Local and remote resolution changes are forwarded to every registered
 * listener, while device changes are only logged.
 */
package com.gb.lemeeting.center;

import com.gb.lemeeting.utils.LogUtils;
import com.gb.lemeeting.utils.ToolsUtil;
import com.lemeeting.conf.IConferenceVideoObserver;

public class IMPConferenceVideoObserver extends INICenterBase implements IConferenceVideoObserver {
	@Override
	public void onAddLocalPreview(int devIndex,
			int preview_index,
			long preview_tag,
			int errorCode) {
		LogUtils.i("drk", "IMPVideoObserver onAddLocalPreview devindex = " + devIndex + " error = " + errorCode + " id_preview = " + preview_index);
		// Listeners receive only errorCode and preview_tag, so the index saved per device index in
		// the video manager is the one place the Java side keeps it.
		if (errorCode == 0) {
			//Java层需记录预览窗口索引
			ConfCenter.getInstance().getVideoMgr().setLocalPreviewId(devIndex, preview_index);
		}else {
			ToolsUtil.showToast("本地视频预览失败，摄像头名称：" + confVideo.getDeviceName(devIndex));
		}
		for (IUICallbackOfConf callback : ConfCenter.listenerController) {
			callback.onAddLocalPreview(errorCode, preview_tag);
		}
	}

	@Override
	public void onVideoDeviceChanged(int changed_dev, boolean is_add, int dev_nums, int main_dev_index) {
		LogUtils.i("drk", "IMPVideoObserver onVideoDeviceChanged dev_nums = " + dev_nums + " main_dev_index = " + main_dev_index);
	}

	@Override
	public void onLocalVideoResolutionChanged(int changed_device_index, int preview_index,
			int width, int height) {
		LogUtils.i("drk", "IMPVideoObserver onLocalVideoResolutionChanged devindex = " + changed_device_index);
		for (IUICallbackOfConf callback : ConfCenter.listenerController) {
			callback.onLocalVideoResolutionChanged(changed_device_index, preview_index, width, height);
		}
	}
	@Override
	public void onRemoteVideoResolutionChanged(String account,
			int changed_device_index, int preview_index, int width,
			int height) {
		LogUtils.i("drk", "IMPVideoObserver onRemoteVideoResolutionChanged account = " + account + " devindex = " + changed_device_index);
		for (IUICallbackOfConf callback : ConfCenter.listenerController) {
			callback.onRemoteVideoResolutionChanged(account, changed_device_index, preview_index, width, height);
		}
	}

}
