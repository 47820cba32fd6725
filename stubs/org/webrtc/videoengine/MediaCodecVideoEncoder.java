// Stand-in for the video engine's hardware-encoder switch (MediaCodecVideoEncoder): only the flag that
// the app sets and reads. There is no encoder here.
package org.webrtc.videoengine;

public class MediaCodecVideoEncoder {
	private static boolean useHWCodec = false;

	public static void setUseHWCodec(boolean use) {
		useHWCodec = use;
	}

	public static boolean isUseHWCodec() {
		return useHWCodec;
	}
}
