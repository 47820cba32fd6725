package com.gb.lemeeting.obj;

/**
 * Paging of a list request or reply: the offset of the first entry and the number of entries.
 */
public class LMConfListParam {

	/**
	 * Both values are 0 until they are set.
	 */
	private int start = 0;
	private int count = 0;

	public LMConfListParam() {
	}

	/**
	 * For example, (20, 10) covers entries 20 to 29.
	 */
	public LMConfListParam(int start, int count) {
		this.start = start;
		this.count = count;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
