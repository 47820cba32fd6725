package com.gb.lemeeting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.gb.lemeeting.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Users to pick from, one "account(name)" text and a check box per row. The checked state is kept
 * by row index in a static map that the screen reads when it closes.
 */
public class SelectUserAdapter extends BaseAdapter {

	/**
	 * Static, so only one selection exists at a time; building a new adapter resets it.
	 */
	private static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

	private ArrayList<String> list;
	private Context context;

	/**
	 * Starts with every row unchecked; the selection of an earlier list is dropped.
	 */
	public SelectUserAdapter(ArrayList<String> list, Context context) {
		this.list = list;
		this.context = context;
		// Cleared first, so the entries of an earlier, longer list do not stay behind.
		isSelected.clear();
		// The list must not be null. Each row index from 0 to size - 1 gets an entry.
		for (int i = 0; i < list.size(); i++) {
			isSelected.put(i, false);
		}
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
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
	 * Set as the row view's tag; the screen toggles cb on a row click.
	 */
	public static class ViewHolder {
		public CheckBox cb;
		public TextView tv;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.list_view_item_user, parent, false);
			holder.cb = (CheckBox) convertView.findViewById(R.id.item_cb);
			holder.tv = (TextView) convertView.findViewById(R.id.item_tv);
			// The box only shows the state: the row click toggles it, so it must not take the
			// click or the focus itself.
			holder.cb.setClickable(false);
			holder.cb.setFocusable(false);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tv.setText(list.get(position));
		// Every shown position must have an entry in the map; the constructor makes one for each
		// row of its list.
		holder.cb.setChecked(isSelected.get(position));

		return convertView;
	}
}
