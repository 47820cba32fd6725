package com.gb.lemeeting.utils.sortlist;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the letter-sectioned lists. The entries are expected in letter order; a section is the
 * first character of an entry's sort letters, e.g. 'A' or '#'. Subclasses draw the rows.
 */
public abstract class SortAdapter<T extends SortContentInterface> extends BaseAdapter implements SectionIndexer {

	protected Context mContext;
	protected List<T> list;

	public SortAdapter(Context mContext, List<T> list) {
		this.mContext = mContext;
		// Null becomes an empty list, so getCount never meets null. A given list is used as it is,
		// and later changes to it show after notifyDataSetChanged.
		this.list = (list == null) ? new ArrayList<T>() : list;
	}

	/**
	 * Shows the given entries instead of the current ones; null shows none.
	 */
	public void updateListView(List<T> list) {
		this.list = (list == null) ? new ArrayList<T>() : list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The section (first sort letter) of the entry at position.
	 */
	@Override
	public int getSectionForPosition(int position) {
		// Returned as the char's code, e.g. 'A' gives 65, which is the form getPositionForSection
		// compares against.
		return list.get(position).getSortInfo().getSortLetters().charAt(0);
	}

	/**
	 * The first position whose sort letter is section (compared in upper case), or -1 when no
	 * entry has it.
	 */
	@Override
	public int getPositionForSection(int section) {
		// Linear scan from the top, so it finds the first entry with the letter. It marks the
		// section's start only while entries are in letter order.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = list.get(i).getSortInfo().getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
