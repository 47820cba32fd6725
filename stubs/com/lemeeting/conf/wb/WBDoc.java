// Stand-in for the conferencing SDK's whiteboard document (WBDoc). The same page objects are handed
// out every time (the app compares them by reference). Doc type 0 is a blank board, 1 an image.
package com.lemeeting.conf.wb;

import com.lemeeting.conf.wb.defines.WBID;

public class WBDoc {
	static final int IMAGE_DOC = 1;

	private final WBID id;
	private final String name;
	private final int type;
	private final WBPage[] pages;
	private final int pageWidth;
	private final int pageHeight;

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

	// 没有翻页操作，当前页总是第一页
	public WBPage activePage() {
		return getPage(0);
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
