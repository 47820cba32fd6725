/*
 * Declares how an item returns its SortModel, through getSortInfo.
 */
package com.gb.lemeeting.utils.sortlist;

public interface SortContentInterface {
	SortModel getSortInfo();
}
