// Stand-in for the conferencing SDK's whiteboard page (WBPage): its items, in drawing order.
package com.lemeeting.conf.wb;

public class WBPage {
	private final WBItem[] items;

	WBPage(WBItem[] items) {
		this.items = items;
	}

	public WBItem[] enumItem() {
		return items.clone();
	}

	public WBItem readOnlyValidImageItem() {
		for (WBItem item : items) {
			if (item.getBitmapIfIsImageType() != null) {
				return item;
			}
		}
		return null;
	}
}
