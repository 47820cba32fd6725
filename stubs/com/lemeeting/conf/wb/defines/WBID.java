// Stand-in for the conferencing SDK's whiteboard object id (WBID); equal ids name the same document.
package com.lemeeting.conf.wb.defines;

public class WBID {
	private final long id;

	public WBID(long id) {
		this.id = id;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof WBID && ((WBID) o).id == id;
	}

	@Override
	public int hashCode() {
		return Long.hashCode(id);
	}

	@Override
	public String toString() {
		return String.valueOf(id);
	}
}
