/*
 * Shows the rooms of one conference type in a searchable list with a letter index, and starts
 * entering a room when one is picked. Rooms are loaded through the host activity's getConfRoomList
 * when the shared data center says a query is needed; otherwise reloadRoomList takes the cached
 * list, sorts it with MeetingRoomComparator and gives it to the adapter. The filter box passes a
 * narrowed, sorted list to the adapter, and updateRealConfList writes online user counts into the
 * items of roomList. A room whose password is empty, or equal to a fixed constant string that the
 * code treats the same way, is entered directly; any other password opens a prompt first.
 */
package com.gb.lemeeting.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gb.lemeeting.LeMeetingApplication;
import com.gb.lemeeting.LeMeetingGlobalDefine;
import com.gb.lemeeting.R;
import com.gb.lemeeting.activity.IBaseActivity;
import com.gb.lemeeting.activity.LMOrgHallActivity;
import com.gb.lemeeting.activity.LMUserHallActivity;
import com.gb.lemeeting.adapter.MeetingHallAdapter;
import com.gb.lemeeting.db.model.MeetingRoomModel;
import com.gb.lemeeting.obj.LMConfListParam;
import com.gb.lemeeting.obj.MeetingRoomComparator;
import com.gb.lemeeting.obj.MeetingRoomForUI;
import com.gb.lemeeting.utils.ConstValue;
import com.gb.lemeeting.utils.LogUtils;
import com.gb.lemeeting.utils.sortlist.CharacterParser;
import com.gb.lemeeting.utils.sortlist.ClearEditText;
import com.gb.lemeeting.utils.sortlist.SideBar;
import com.gb.lemeeting.utils.sortlist.SortModel;
import com.lemeeting.conf.defines.ACConfRoom;
import com.lemeeting.conf.defines.QzRealConfInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 大厅--单个type会议室列表
 */
@SuppressLint("UseSparseArrays")
public class HallConfRoomFragment extends BaseFragment implements AdapterView.OnItemClickListener{
    
	private ListView sortListView;
	private SideBar sideBar;
	/**
	 * Fixed at construction, and 0 from the no-argument constructor. Only initData uses it, as the
	 * type condition for the user hall.
	 */
	protected final int confType;
	private TextView dialog;
	private MeetingHallAdapter adapter;
	private ClearEditText mClearEditText;
	private MeetingRoomComparator pinyinComparator;
	/**
	 * The full, unfiltered list. reloadRoomList replaces it from the data center, and
	 * updateRealConfList changes its items.
	 */
	private List<MeetingRoomForUI> roomList = new ArrayList<MeetingRoomForUI>();

	/**
	 * Android re-creates fragments through the no-argument constructor and this class keeps no
	 * arguments bundle, so a restored fragment has confType 0 whatever type it was first built
	 * with.
	 */
	public HallConfRoomFragment(){
		super();
		confType = 0;
	}
	
	public HallConfRoomFragment(int conftype){
		super();
		confType = conftype;
	}
	
	@Override
	public String titleString() {
		return LeMeetingApplication.getContext().getString(R.string.hall_table_item1);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		LogUtils.i("yinxs", "MeetingHallFragment onCreateView");
		// Called before inflation. It only asks the host activity to load rooms and does not touch
		// the adapter, which initView creates.
		initData();
		parentView = inflater.inflate(R.layout.hall_conf_fragment, container,false);
		initView();
		return parentView;
	}
	
	private void initData(){
		Activity parentActivity = getActivity();
		// The org hall is asked with a null condition, so confType is not applied; the user hall
		// gets a condition that carries confType.
		if(parentActivity instanceof LMOrgHallActivity){
			//企业大厅
			((LMOrgHallActivity)getActivity()).getConfRoomList(null);
		}
		else if(parentActivity instanceof LMUserHallActivity){
			//个人大厅
			ACConfRoom condition = new ACConfRoom();
			condition.setM_uiconftype(confType);
			LMUserHallActivity personMainActivity = (LMUserHallActivity)getActivity();
			personMainActivity.getConfRoomList(condition);
		}
	}
	
	private void initView(){
		pinyinComparator = new MeetingRoomComparator();
		sideBar = (SideBar)parentView.findViewById(R.id.sidrbar);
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
		
		sortListView = (ListView)parentView.findViewById(R.id.country_lvcountry);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				
			}
		});
		
		// The adapter starts with the still-empty roomList; contents arrive later through
		// updateListView.
		adapter = new MeetingHallAdapter(getActivity(), roomList);
		sortListView.setAdapter(adapter);
		// A ListView has only one item-click listener, so this call replaces the one set above and
		// clicks go to this fragment's onItemClick.
		sortListView.setOnItemClickListener(this);
		
		// 根据输入框输入值的改变来过滤搜索
		mClearEditText = (ClearEditText)parentView.findViewById(R.id.filter_edit);
		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterData(s.toString());
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	//切换标签页--按会议类型重新加载列表
	public void reloaTabdData(int tabIndex){
		// The tab index is used directly as the conference type: tab 0 queries type 0, tab 1
		// queries type 1, and so on.
		ACConfRoom queryInfo = new ACConfRoom();
		queryInfo.setM_uiconftype(tabIndex);			
		LMConfListParam param = new LMConfListParam(0, 1000);
		reloadRoomList(param, queryInfo);
	}
	
	//根据输入框中的值来过滤数据并更新ListView
	private void filterData(String filterStr) {
		// An empty filter reuses roomList itself instead of a copy, so the sort below reorders
		// roomList in place. A non-empty filter keeps rooms whose name contains the text, or whose
		// getSelling result starts with it. For example, filter "ab" keeps a room named "xaby"
		// because the name contains it. Both checks are case-sensitive.
		List<MeetingRoomForUI> filterDateList = new ArrayList<MeetingRoomForUI>();

		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = roomList;
		} else {
			CharacterParser characterParser = CharacterParser.getInstance();
			for (MeetingRoomForUI meetingRoomForUI : roomList) {
				SortModel sortModel = meetingRoomForUI.getSortInfo();
				String name = sortModel.getName();
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(meetingRoomForUI);
				}
			}
		}
		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}
	
	public void reloadRoomList(LMConfListParam param,ACConfRoom info){
		// When the data center says this type needs a query, the request goes to the host activity
		// and roomList is left as it is. Otherwise the cached list for the type becomes roomList,
		// is sorted in place and is shown.
		if(dataCenter.isNeedQueryMeetingRoomFromCenter(info.getM_uiconftype())){
			LogUtils.e("yinxs", "isNeedQuery type = "+info.getM_uiconftype());
			Activity parentActivity = getActivity();
			if(parentActivity instanceof LMOrgHallActivity){
				//企业大厅
				LMOrgHallActivity businessMainActivity = (LMOrgHallActivity)getActivity();
				businessMainActivity.getConfRoomList(info);
			}
			else if(parentActivity instanceof LMUserHallActivity){
				//个人大厅
				LMUserHallActivity personMainActivity = (LMUserHallActivity)getActivity();
				personMainActivity.getConfRoomList(info);
			}
		}
		else{
			roomList = dataCenter.getConfRoomList(info.getM_uiconftype());
			Collections.sort(roomList, pinyinComparator);
			adapter.updateListView(roomList);
			
			LogUtils.d("yinxs", "reloadRoomList sz = "+roomList.size()+" type = "+info.getM_uiconftype());
		}
		
		//最后一次登录房间自动登录
		if(ConstValue.auto_login_room == 1 && ConstValue.last_room_id>0){
			// This auto-entry block runs after both branches; in the query branch it searches the
			// earlier roomList. It runs only when auto_login_room is 1 and a last room id is set.
			MeetingRoomForUI theRoom = null;
			for(MeetingRoomForUI item: roomList){
				if(item.getRoom() != null && item.getRoom().getM_uiconfid()==ConstValue.last_room_id){
					theRoom = item;
					break;
				}
			}
			if(theRoom!=null){
				// The flag is set before the password check, so finding the room ends auto-entry
				// even when a password blocks it, and later reloads do not try again.
				ConstValue.auto_login_room = 2;
				//有密码的房间不自动登录
				if(!theRoom.getRoom().getM_strconfpassword().equalsIgnoreCase("d4703f297aedf447c7dd85db46a3d075") 
					&& !theRoom.getRoom().getM_strconfpassword().equalsIgnoreCase("")){
					// The password is neither empty nor the constant, so the room is skipped
					// silently, with no prompt.
					return;
				}
				// The constant is turned into an empty string before entering, as onItemClick
				// does.
				theRoom.getRoom().setM_strconfpassword("");
				enterConference(theRoom.getRoom(),LeMeetingGlobalDefine.FROM_DEFAULT);
			}
		}
	}
	
	/**
	 * Builds a map from conference id to online count; if an id appears twice, the later entry
	 * wins. Rooms in roomList whose id is in the map get the new count, and the others keep their
	 * old count. The adapter is refreshed only when at least one entry arrived, and it is given
	 * the full roomList rather than a filtered list.
	 */
	public void updateRealConfList(QzRealConfInfo[] arrRealConf){
		Map<Integer, Integer> mapOnlineUser = new HashMap<Integer, Integer>();
		for(int i=0; i<arrRealConf.length;i++){
			QzRealConfInfo realInfo = arrRealConf[i];
			mapOnlineUser.put(realInfo.getM_iconfid(), realInfo.getM_ionlinenumber());
		}
		
		for(int i=0; i<roomList.size();i++){
			MeetingRoomForUI roomUI = roomList.get(i);
			if(roomUI.getRoom() != null){
				int roomid = roomUI.getRoom().getM_uiconfid();
				if(mapOnlineUser.containsKey(roomid)){
					roomUI.setOnlineUserCount(mapOnlineUser.get(roomid));
				}
			}
		}
		if(mapOnlineUser.size()>0)
			adapter.updateListView(roomList);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// getItemAtPosition reads from the adapter, so position refers to the list currently
		// shown, which may be filtered.
		MeetingRoomForUI item = (MeetingRoomForUI)parent.getItemAtPosition(position);
		MeetingRoomModel theRoom = item.getRoom();
		// The constant is compared ignoring case and is handled like an empty password: both are
		// cleared to "" and entered directly, and any other value opens the password dialog.
		if(theRoom.getM_strconfpassword().equalsIgnoreCase("d4703f297aedf447c7dd85db46a3d075") 
			|| theRoom.getM_strconfpassword().equalsIgnoreCase("")){
			item.getRoom().setM_strconfpassword("");
			enterConference(item.getRoom(),LeMeetingGlobalDefine.FROM_DEFAULT);
		}
		else{
			inputConfPassword(item.getRoom());
		}
	}
	
	//from_module 标识进入会议的来源模块
	private void enterConference(MeetingRoomModel confRoom,int from_module) {
		((IBaseActivity)getActivity()).showProgressDialog(R.string.waiting_msg);
		
		// The room is stored as the prepared room before the enter request is issued, so it is
		// already set when confEvent.enterConference runs.
		dataCenter.setPrepareConfRoom(confRoom);
		confEvent.enterConference(confRoom.getM_uiconfid(),from_module);
	}
	
	/**
	 * Shows a cancellable, centred dialog. OK writes the typed text into confRoom's password and
	 * enters; cancel and outside taps only close the dialog.
	 */
	private void inputConfPassword(final MeetingRoomModel confRoom){
		Activity context = getActivity();
		View view = LayoutInflater.from(context).inflate(R.layout.input_password,null);  
		
		final Dialog dialog = new Dialog(context, R.style.common_dialog);
		dialog.setCancelable(true);  
        dialog.setCanceledOnTouchOutside(true); // 外部点击取消 
        dialog.getWindow().setGravity(Gravity.CENTER); 
        dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
        
        final EditText passwordEditText= (EditText)view.findViewById(R.id.password_edit); 
        Button ok = (Button)view.findViewById(R.id.dialog_ok);
        ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The text is stored exactly as typed, so an empty entry enters with "".
				confRoom.setM_strconfpassword(passwordEditText.getText().toString());
				enterConference(confRoom,LeMeetingGlobalDefine.FROM_DEFAULT);
				dialog.dismiss();
			}
		});
        
        Button cancel = (Button)view.findViewById(R.id.dialog_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
