package com.gb.lemeeting.view;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gb.lemeeting.R;
import com.gb.lemeeting.adapter.SelectedDialogListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a titled list in a DialogFragment and reports which entry the user picked. Contents are
 * gathered in contentList and copied into a SelectedDialogListAdapter when the view is created, so
 * addContent or addContents must be called before the dialog is shown. Choosing a row dismisses
 * the dialog, then passes the position, the adapter's item and the fragment's tag to the
 * SelectedListener.
 */
public class SelectedDialog<T> extends DialogFragment implements AdapterView.OnItemClickListener  {
	
	private ListView theListView;
	private List<T> contentList = new ArrayList<T>();
	private SelectedDialogListAdapter<T> adapter;
	private String title = "";
	private View parentView;
	
	private SelectedListener listener;
	/** The framework re-creates the dialog with this after a rotation or a restored process. */
	public SelectedDialog() {
	}

	public SelectedDialog(String titleStr,
			SelectedListener selectedListener) {
		title = titleStr;
		listener = selectedListener;
	}
	
	public interface SelectedListener{
		void onItemClick(int position, Object object, String tag);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		setStyle(STYLE_NO_FRAME, Gravity.BOTTOM);
		getDialog().setTitle(title);
		parentView = inflater.inflate(R.layout.selected_dialog, container, false);
		initView();
		return parentView;
	}
	
	private void initView(){
		theListView = (ListView)parentView.findViewById(R.id.listView1);
		adapter = new SelectedDialogListAdapter<T>(getActivity());
		adapter.addData(contentList);
		theListView.setAdapter(adapter);
		theListView.setOnItemClickListener(this);
		theListView.setFocusable(true);
		theListView.requestFocus();
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		dismiss();
		if (listener != null) {
			// getTag returns the tag passed when the fragment was shown, which lets one listener
			// serve several dialogs.
			listener.onItemClick(position, adapter.getItem(position), getTag());
		}
	}
	
	public void addContent(T content){
		// Uses equals to skip duplicates; addContents does not check for them.
		if (!contentList.contains(content)) {
			contentList.add(content);
		}
	}
	
	public void addContents(List<T> nameList){
		contentList.addAll(nameList);
	}
}
