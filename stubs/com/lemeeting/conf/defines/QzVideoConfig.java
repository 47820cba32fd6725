// Stand-in for the conferencing SDK's capture/encode settings of a camera (QzVideoConfig). The
// constructors and the capture-size getters are the stand-in server's, which keeps one per device.
package com.lemeeting.conf.defines;

public class QzVideoConfig {
	private int capture_width;
	private int capture_height;
	private int capture_fps;
	private int encode_width;
	private int encode_height;
	private int encode_fps;
	private int encode_qp;

	public QzVideoConfig(int width, int height, int fps) {
		capture_width = encode_width = width;
		capture_height = encode_height = height;
		capture_fps = encode_fps = fps;
	}

	public QzVideoConfig(QzVideoConfig src) {
		capture_width = src.capture_width;
		capture_height = src.capture_height;
		capture_fps = src.capture_fps;
		encode_width = src.encode_width;
		encode_height = src.encode_height;
		encode_fps = src.encode_fps;
		encode_qp = src.encode_qp;
	}

	public int getCapture_width() {
		return capture_width;
	}

	public int getCapture_height() {
		return capture_height;
	}

	public void setCapture_width(int capture_width) {
		this.capture_width = capture_width;
	}

	public void setCapture_height(int capture_height) {
		this.capture_height = capture_height;
	}

	public void setCapture_fps(int capture_fps) {
		this.capture_fps = capture_fps;
	}

	public void setEncode_width(int encode_width) {
		this.encode_width = encode_width;
	}

	public void setEncode_height(int encode_height) {
		this.encode_height = encode_height;
	}

	public void setEncode_fps(int encode_fps) {
		this.encode_fps = encode_fps;
	}

	public void setEncode_qp(int encode_qp) {
		this.encode_qp = encode_qp;
	}
}
