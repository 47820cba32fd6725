package com.gb.lemeeting.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.gb.lemeeting.LeMeetingApplication;
import com.gb.lemeeting.R;
import com.gb.lemeeting.activity.LMOrgHallActivity;
import com.gb.lemeeting.adapter.HallContactAdapter;
import com.gb.lemeeting.obj.LMConfListParam;
import com.gb.lemeeting.obj.UserInfoComparator;
import com.gb.lemeeting.obj.UserInfoForUI;
import com.gb.lemeeting.utils.sortlist.CharacterParser;
import com.gb.lemeeting.utils.sortlist.ClearEditText;
import com.gb.lemeeting.utils.sortlist.SideBar;
import com.gb.lemeeting.utils.sortlist.SortModel;
import com.lemeeting.conf.defines.ACOrgUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 大厅--企业通讯录：本企业的用户，按拼音字母排序，在线的标红
 */
public class HallOrgUserFragment extends BaseFragment {

	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private ClearEditText mClearEditText;
	private HallContactAdapter adapter;
	/**
	 * Sorts by the users' letter order.
	 */
	private UserInfoComparator pinyinComparator = new UserInfoComparator();
	/**
	 * All users of the organisation in letter order; a sorted copy of the data center's list, so
	 * that list keeps its own order.
	 */
	private List<UserInfoForUI> userList = new ArrayList<UserInfoForUI>();

	public HallOrgUserFragment() {
		super();
	}

	@Override
	public String titleString() {
		return LeMeetingApplication.getContext().getString(R.string.hall_table_item2);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// parentView and dataCenter are fields of BaseFragment.
		parentView = inflater.inflate(R.layout.hall_contact_fragment, container, false);
		initView();

		// The user list is fetched once per login; later visits show the saved one.
		if (dataCenter.getOrgUserInfoCount() == 0) {
			((LMOrgHallActivity) getActivity()).getOrgUserList();
		} else {
			loadUserList();
		}
		return parentView;
	}

	private void initView() {
		sideBar = (SideBar) parentView.findViewById(R.id.sidrbar);
		dialog = (TextView) parentView.findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}
			}
		});

		sortListView = (ListView) parentView.findViewById(R.id.country_lvcountry);
		// The adapter starts with the empty list. loadUserList replaces userList with a new list,
		// so the adapter only sees the users through updateListView.
		adapter = new HallContactAdapter(getActivity(), userList);
		sortListView.setAdapter(adapter);

		// 根据输入框输入值的改变来过滤搜索
		mClearEditText = (ClearEditText) parentView.findViewById(R.id.filter_edit);
		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every change to the text, including when it is cleared.
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Takes the saved users from the data center again, sorts them and shows them under the
	 * current filter.
	 */
	private void loadUserList() {
		// A copy, so the sort below does not reorder the data center's list.
		userList = new ArrayList<UserInfoForUI>(dataCenter.getOrgUserInfoList());
		Collections.sort(userList, pinyinComparator);
		// Reapplies the text already typed, so a reload keeps the user's filter.
		filterData(mClearEditText.getText().toString());
	}

	/**
	 * Shows the users whose name contains the text or whose pinyin starts with it; all users when
	 * it is empty.
	 */
	private void filterData(String filterStr) {
		List<UserInfoForUI> filterDateList = new ArrayList<UserInfoForUI>();

		if (TextUtils.isEmpty(filterStr)) {
			// With no text the sorted list itself is handed over, not a copy.
			filterDateList = userList;
		} else {
			CharacterParser characterParser = CharacterParser.getInstance();
			for (UserInfoForUI userInfo : userList) {
				SortModel sortModel = userInfo.getSortInfo();
				String name = sortModel.getName();
				// Both tests are case-sensitive: the name must contain the text as typed, or its
				// pinyin must begin with it.
				if (name.indexOf(filterStr) != -1
						|| characterParser.getSelling(name).startsWith(filterStr)) {
					filterDateList.add(userInfo);
				}
			}
		}
		adapter.updateListView(filterDateList);
	}

	/**
	 * The user list arrived and is saved in the data center; shows it. Before the view exists
	 * there is nothing to do, because onCreateView reads the saved list.
	 */
	public void reloadUserInfoList(LMConfListParam param, ACOrgUser cond) {
		// A null adapter means onCreateView has not run yet.
		if (adapter == null) {
			return;
		}
		loadUserList();
	}

	/**
	 * Marks the listed users as online.
	 */
	public void updateUserInfoListState(ACOrgUser[] onlineUsers) {
		if (adapter == null || onlineUsers == null) {
			return;
		}
		// Users not in the array are left in their current state.
		adapter.updateUserListState(onlineUsers);
	}
}
