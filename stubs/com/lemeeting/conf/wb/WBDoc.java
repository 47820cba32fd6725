// Stand-in for the conferencing SDK's whiteboard document (WBDoc). The same page objects are handed
// out every time (the app compares them by reference). Doc type 0 is a blank board, 1 an image,
// 2 a PDF. The active page is the one the room's whiteboard last turned to (WBClient.gotoPage).
package com.lemeeting.conf.wb;

import com.lemeeting.conf.wb.defines.WBID;

public class WBDoc {
	static final int IMAGE_DOC = 1;
	static final int PDF_DOC = 2;

	private final WBID id;
	private final String name;
	private final int type;
	private final WBPage[] pages;
	private final int pageWidth;
	private final int pageHeight;
	int activeIndex = 0;

	WBDoc(WBID id, String name, int type, WBPage[] pages, int pageWidth, int pageHeight) {
		this.id = id;
		this.name = name;
		this.type = type;
		this.pages = pages;
		this.pageWidth = pageWidth;
		this.pageHeight = pageHeight;
	}

	WBID id() {
		return id;
	}

	public WBPage[] enumPage() {
		return pages.clone();
	}

	public WBPage activePage() {
		return getPage(activeIndex);
	}

	public WBPage getPage(int index) {
		return (index >= 0 && index < pages.length) ? pages[index] : null;
	}

	public int pageNums() {
		return pages.length;
	}

	public int pageWidth() {
		return pageWidth;
	}

	public int pageHeight() {
		return pageHeight;
	}

	public int getDocType() {
		return type;
	}

	public String getDocName() {
		return name;
	}
}
