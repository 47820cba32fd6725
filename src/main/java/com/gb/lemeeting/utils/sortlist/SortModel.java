package com.gb.lemeeting.utils.sortlist;

/**
 * Sort key of a list entry: the shown name and its index letter ("A".."Z", or "#" for anything
 * else).
 */
public class SortModel {

	/**
	 * Both fields stay null until they are set.
	 */
	private String name;
	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
