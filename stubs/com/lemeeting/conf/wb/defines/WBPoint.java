// Stand-in for the conferencing SDK's whiteboard point (WBPoint), in page pixels.
package com.lemeeting.conf.wb.defines;

public class WBPoint {
	private final int x;
	private final int y;

	public WBPoint(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int x() {
		return x;
	}

	public int y() {
		return y;
	}
}
