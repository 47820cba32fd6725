/*
 * Lists items of any type for SelectedDialog in the adapter's own list. That list only grows,
 * through addData, and each row is a single text view holding the item's string form.
 */
package com.gb.lemeeting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gb.lemeeting.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of SelectedDialog; each item is shown as String.valueOf(item).
 */
public class SelectedDialogListAdapter<T> extends BaseAdapter {

	private Context context;
	private List<T> dataList = new ArrayList<T>();

	public SelectedDialogListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Appends the items after the current ones.
	 */
	public void addData(List<T> list) {
		// A later call adds after the earlier items instead of replacing them. The list passed in
		// must not be null, since addAll reads it.
		dataList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public T getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.selected_dialog_item, parent, false);
			textView = (TextView) convertView.findViewById(R.id.item_text);
			// The TextView itself serves as the tag, so no holder class is needed, and a reused
			// row gets its text set again below.
			convertView.setTag(textView);
		} else {
			textView = (TextView) convertView.getTag();
		}
		// String.valueOf shows a null item as the text "null" instead of throwing.
		textView.setText(String.valueOf(dataList.get(position)));
		return convertView;
	}
}
