/*
 * Shows the organisation's users as "account(name)" rows with checkboxes and returns the picked
 * accounts through the static listSelectedAccount. Selection state lives in SelectUserAdapter's
 * static map, keyed by row position; select-all, row taps and OK all read or write that map. The
 * result list is cleared on open and on cancel and is filled only by OK.
 */
package com.gb.lemeeting.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.gb.lemeeting.R;
import com.gb.lemeeting.adapter.SelectUserAdapter;
import com.gb.lemeeting.center.ConfCenter;
import com.gb.lemeeting.center.LMDataCenter;
import com.lemeeting.conf.defines.ACOrgUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LMSelectUserActivity extends Activity {
	private ListView listViewUsers;
	private SelectUserAdapter mAdapter;
	private ArrayList<String> listData;
	private Button button_ok;
	private Button button_cancel;
	private CheckBox checkbox_select_all;

	/**
	 * Shared with whatever opens this screen; it holds only the account part of each row, without
	 * the bracketed name.
	 */
	public static ArrayList<String> listSelectedAccount = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_view_select_user);
		listSelectedAccount.clear();
		listViewUsers = (ListView) findViewById(R.id.lv_users);
		button_ok = (Button) findViewById(R.id.button_ok);
		button_cancel = (Button) findViewById(R.id.button_cancel);
		checkbox_select_all = (CheckBox) findViewById(R.id.checkbox_select_all);
		initDate();

		mAdapter = new SelectUserAdapter(listData, this);
		listViewUsers.setAdapter(mAdapter);

		checkbox_select_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean bCheck = checkbox_select_all.isChecked();
				for (int i = 0; i < listData.size(); i++) {
					// Writes a value for every position, then refreshes the list so the visible
					// checkboxes redraw.
					SelectUserAdapter.getIsSelected().put(i, bCheck);
				}
				dataChanged();
			}
		});

		button_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<Integer, Boolean> mapSelected = SelectUserAdapter.getIsSelected();
				for (int i = 0; i < listData.size(); i++) {
					if (mapSelected.get(i)) {
						String strUser = listData.get(i);
						// 取 "账号(用户名)" 中括号前的账号部分
						int nIndex = strUser.indexOf('(');
						// Example: "abc(xyz)" has '(' at index 3, giving "abc". A row with no '(',
						// or with an empty account so that the bracket sits at 0, is not added.
						if (nIndex > 0) {
							strUser = strUser.substring(0, nIndex);
							listSelectedAccount.add(strUser);
						}
					}
				}

				finish();
			}
		});

		button_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listSelectedAccount.clear();
				finish();
			}
		});

		listViewUsers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SelectUserAdapter.ViewHolder holder = (SelectUserAdapter.ViewHolder) view.getTag();
				// A row tap toggles the checkbox through the view holder and copies the result
				// into the shared map.
				holder.cb.toggle();
				SelectUserAdapter.getIsSelected().put(position, holder.cb.isChecked());
			}
		});

	}

	private void initDate() {
		// The list stays empty when the data center or its user list is null.
		listData = new ArrayList<String>();

		LMDataCenter dataCenter = ConfCenter.getInstance().getDataCenter();
		if (dataCenter != null) {
			List<ACOrgUser> listUser = dataCenter.getNativeOrgUserInfoList();
			if (listUser != null) {
				for (ACOrgUser orguser : listUser) {
					String strAccountName = orguser.getM_struseraccount() + "(" + orguser.getM_strusername() + ")";

					listData.add(strAccountName);
				}
			}
		}
	}

	private void dataChanged() {
		// 通知listView刷新
		mAdapter.notifyDataSetChanged();
	}
}
