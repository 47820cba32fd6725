/*
 * Hosts the user hall, where a bottom bar of four tabs swaps the content among the public meeting
 * hall, personal rooms, invitations and history fragments, and an indicator line moves a quarter
 * of the screen width per tab. Each fragment is created the first time its tab is chosen and then
 * kept in a field, so later clicks reuse it. Room-list requests go out through confEvent and come
 * back on the ConfListener that onCreate registers and onDestroy removes. That listener hands each
 * result to the fragment that matches the conference type. Pressing back asks for confirmation,
 * and only a confirmed exit sets the flag that makes onDestroy log out.
 */
package com.gb.lemeeting.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gb.lemeeting.LeMeetingApplication;
import com.gb.lemeeting.R;
import com.gb.lemeeting.center.IMPUICallbackOfConfCommon;
import com.gb.lemeeting.db.model.MeetingRoomModel;
import com.gb.lemeeting.fragment.BaseFragment;
import com.gb.lemeeting.fragment.HallConfRoomFragment;
import com.gb.lemeeting.fragment.HallHistoryRoomFragment;
import com.gb.lemeeting.fragment.PersonInvitationFragment;
import com.gb.lemeeting.fragment.PersonMeetingRoomFragment;
import com.gb.lemeeting.obj.LMConfListParam;
import com.gb.lemeeting.utils.ErrorUtils;
import com.gb.lemeeting.utils.LogUtils;
import com.gb.lemeeting.utils.ToolsUtil;
import com.gb.lemeeting.view.frame.ResideMenu;
import com.lemeeting.conf.defines.ACConfRoom;

/**
 *@brief 用户功能使用Activity
 */
public class LMUserHallActivity extends LMBaseFragmentActivity implements View.OnClickListener {
	
	private LinearLayout personalMeetingLayout;
	private LinearLayout publicMeetingLayout;
	private LinearLayout invitationLayout;
	private LinearLayout historyLayout;
	
	private TextView personalMeetingTextView;
	private TextView publicMeetingTextView;
	private TextView invitationTextView;
	private TextView historyTextView;
	
	private ImageView personalMeetingImageView;
	private ImageView publicMeetingImageView;
	private ImageView invitationImageView;
	private ImageView historyImageView;
	
	private ImageView mTabLine;					
	private ResideMenu resideMenu;
	
	private HallConfRoomFragment meetingHallFragment;
	private PersonInvitationFragment invitationFragment;
	private HallHistoryRoomFragment historyFragment;
	private PersonMeetingRoomFragment personRoomFragment;
	
	/**
	 * Set only by positiveListener. onDestroy logs out only when this is true, so leaving through
	 * left_btn's finish() keeps the session.
	 */
	private boolean isNeedLogout = false;
	/**
	 * One instance, so the object registered in onCreate is the same one removed in onDestroy.
	 */
	private ConfListener listener = new ConfListener();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_main);
		
		showNavBackButton(this);

		confEvent.addConfListener(listener);
		
		// When the activity is recreated, the fragment manager restores its own fragments, so
		// adding the hall fragment again would stack a second copy in main_fragment.
		if (savedInstanceState == null) {
			// The hall tab, index 1, is the starting content, which matches the resetTabItem(1)
			// call at the end of initBottomTab.
			mContent = meetingHallFragment = new HallConfRoomFragment(1);
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.main_fragment, meetingHallFragment)
					.commit();
		}
		
		// Has to run after setContentView, because it looks up the tab views in the inflated
		// layout.
		initBottomTab();
		
		LeMeetingApplication.PlaySound(1);
	}
	
	/**
	 * 获取会议房间列表
	 * 
	 * @param queryInfo
	 *            查询条件
	 */
	public void getConfRoomList(ACConfRoom queryInfo) {
		// The dialog stays up until ConfListener.onGetConfRoomList hides it, whether the request
		// succeeds or fails.
		showProgressDialog(R.string.waiting_msg);

		LMConfListParam param = new LMConfListParam(0, 1000);
		// The answer arrives later in ConfListener.onGetConfRoomList, which routes it by the
		// query's conference type.
		confEvent.getConfList(queryInfo, param);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters before any logout, so room-list and enter callbacks no longer reach this
		// finishing activity.
		confEvent.removeConfListener(listener);
		
		if (isNeedLogout) {
			confEvent.logout();
		}
	}

	private ResideMenu.OnMenuListener menuListener = new ResideMenu.OnMenuListener() {
		@Override
		public void openMenu() {

		}

		@Override
		public void closeMenu() {

		}
	};
	
	private void setUpMenu() {
		// attach to current activity;
		resideMenu = new ResideMenu(this);
		resideMenu.setUse3D(true);
		resideMenu.setBackground(R.drawable.menu_background);
		resideMenu.attachToActivity(this);
		resideMenu.setMenuListener(menuListener);
		resideMenu.setScaleValue(0.6f);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	private View.OnClickListener navButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// 0 opens the left menu, 1 the right one
			switch (v.getId()) {
			case R.id.left_btn:
				resideMenu.openMenu(0);
				break;
			case R.id.right_btn:
				resideMenu.openMenu(1);
				break;
			}

		}
	};

	@Override
	public void onClick(View view) {
		// Here left_btn closes the activity without setting isNeedLogout, so no logout follows.
		// Any other clicked view only closes the side menu.
		if (view.getId() == R.id.left_btn)
			finish();
		else
			resideMenu.closeMenu();
	}

	@Override
	protected void switchContent(BaseFragment from, BaseFragment to) {
		// The title is set from the target fragment before the base class switches, so the nav bar
		// names the tab about to be shown.
		setNavTitle(to.titleString());
		super.switchContent(from, to);
	}

	public ResideMenu getResideMenu() {
		return resideMenu;
	}
	
	/**
	 * Confirm button of the exit dialog. It marks the logout first so that onDestroy performs it
	 * after finish.
	 */
	private DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			isNeedLogout = true;
			finish();
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back event is caught, and returning true keeps the activity open until
		// the dialog is confirmed. Repeats from a held key have a count above 0 and go to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			ToolsUtil.showAskDialog(this, "是否退出？", "确定", "取消", positiveListener, null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 初始化底部Tab菜单
	 */
	private void initBottomTab() {
		personalMeetingTextView = (TextView) findViewById(R.id.tv_personal_meeting);
		publicMeetingTextView = (TextView) findViewById(R.id.tv_public_meeting);
		invitationTextView = (TextView) findViewById(R.id.tv_invitation);
		historyTextView = (TextView) findViewById(R.id.tv_history_room);
		personalMeetingImageView = (ImageView) findViewById(R.id.iv_personal_meeting);
		publicMeetingImageView = (ImageView) findViewById(R.id.iv_public_meeting);
		invitationImageView = (ImageView) findViewById(R.id.iv_invitation);
		historyImageView = (ImageView) findViewById(R.id.iv_history_room);
		
		// 初始化图片
		mTabLine = (ImageView) findViewById(R.id.iv_tabline);
		// 初始化布局
		personalMeetingLayout = (LinearLayout) findViewById(R.id.personal_meeting);
		publicMeetingLayout = (LinearLayout) findViewById(R.id.public_meeting);
		invitationLayout = (LinearLayout) findViewById(R.id.personal_invitation);
		historyLayout = (LinearLayout) findViewById(R.id.history_room);
		// One listener serves all four tabs and dispatches on the id of the clicked layout.
		BottomLayoutListener listener = new BottomLayoutListener();
		personalMeetingLayout.setOnClickListener(listener);
		publicMeetingLayout.setOnClickListener(listener);
		invitationLayout.setOnClickListener(listener);
		historyLayout.setOnClickListener(listener);
		
		// 初始化TabLine
		initTabLine();
		// curTabIndex starts at 0, so this call passes the equality check, greys every tab and
		// places the line under the hall tab.
		resetTabItem(1);
	}
	
	/**
	 * Width of one tab slot: the screen width split over the four tabs, computed in initTabLine.
	 */
	private int widthScreen1_4 = 0;
	/**
	 * Index of the tab under the line: 0 personal, 1 public, 2 invitation, 3 history.
	 */
	private int curTabIndex = 0;
	private int windows_width = 0;
	
	private void initTabLine() {
		Display currDisplay = getWindow().getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		currDisplay.getMetrics(dm);
		windows_width = dm.widthPixels;
		// Integer division drops the remainder, so a width of 1080 and a width of 1081 both give
		// 270.
		widthScreen1_4 = windows_width / 4;
		ViewGroup.LayoutParams lp = mTabLine.getLayoutParams();
		lp.width = widthScreen1_4;
		mTabLine.setLayoutParams(lp);
	}
	
	/**
	 * Greys every tab's text, restores the plain icons and moves the line, and the caller then
	 * highlights the chosen tab. If index already equals curTabIndex nothing changes here, but the
	 * caller still applies its highlight again.
	 */
	public void resetTabItem(int index) {
		if (curTabIndex != index) {
			resetImageViewSrc();
			resetTextViewColor();
			curTabIndex = index;
			// The cast expects the line's parent to be a LinearLayout, whose params carry the left
			// margin.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mTabLine.getLayoutParams();
			// The offset is the index times the slot width: with 270-pixel slots, index 3 puts the
			// line at 810.
			lp.leftMargin = widthScreen1_4 * index;
			mTabLine.setLayoutParams(lp);
		}
	}
	
	private void resetTextViewColor() {
		this.personalMeetingTextView.setTextColor(Color.parseColor("#A6A6A6"));
		this.publicMeetingTextView.setTextColor(Color.parseColor("#A6A6A6"));
		this.invitationTextView.setTextColor(Color.parseColor("#A6A6A6"));
		this.historyTextView.setTextColor(Color.parseColor("#A6A6A6"));
	}
	
	private void resetImageViewSrc() {
		this.personalMeetingImageView.setImageResource(R.drawable.personal_bottom);
		this.publicMeetingImageView.setImageResource(R.drawable.public_bottom);
		this.invitationImageView.setImageResource(R.drawable.invite_bottom);
		this.historyImageView.setImageResource(R.drawable.history_bottom);
	}
	
	/**
	 * Each branch resets the tabs, marks its own tab with green text and the "1" icon variant,
	 * builds its fragment on first use and switches from the current content to it.
	 */
	class BottomLayoutListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.personal_meeting: {
					resetTabItem(0);
					personalMeetingTextView.setTextColor(Color.parseColor("#008000"));
					personalMeetingImageView.setImageResource(R.drawable.personal_bottom1);
					if (LMUserHallActivity.this.personRoomFragment == null) {
						// Built with 0, the conference type that onGetConfRoomList routes to this
						// fragment.
						LMUserHallActivity.this.personRoomFragment = new PersonMeetingRoomFragment(0);
					}
					switchContent(LMUserHallActivity.this.mContent, personRoomFragment);
					
					break;
				}
				case R.id.public_meeting: {
					resetTabItem(1);
					publicMeetingTextView.setTextColor(Color.parseColor("#008000"));
					publicMeetingImageView.setImageResource(R.drawable.public_bottom1);
					if (LMUserHallActivity.this.meetingHallFragment == null) {
						// Reached only when onCreate skipped building the hall fragment because
						// the activity was being restored.
						LMUserHallActivity.this.meetingHallFragment = new HallConfRoomFragment(1);
					}
					switchContent(LMUserHallActivity.this.mContent, meetingHallFragment);
					
					break;
				}
				case R.id.personal_invitation: {
					resetTabItem(2);
					invitationTextView.setTextColor(Color.parseColor("#008000"));
					invitationImageView.setImageResource(R.drawable.invite_bottom1);
					if (LMUserHallActivity.this.invitationFragment == null) {
						LMUserHallActivity.this.invitationFragment = new PersonInvitationFragment();
					}
					switchContent(LMUserHallActivity.this.mContent, invitationFragment);
					
					break;
				}
				case R.id.history_room: {
					resetTabItem(3);
					historyTextView.setTextColor(Color.parseColor("#008000"));
					historyImageView.setImageResource(R.drawable.history_bottom1);
					if (LMUserHallActivity.this.historyFragment == null) {
						LMUserHallActivity.this.historyFragment = new HallHistoryRoomFragment();
					}
					switchContent(LMUserHallActivity.this.mContent, historyFragment);
					
					break;
				}
			}
		}
	}
	
	/**
	 * 接收会议列表与进入会议的监听回调接口
	 */
	class ConfListener extends IMPUICallbackOfConfCommon {

		@Override
		public void onGetConfRoomList(int ret, LMConfListParam param,
				ACConfRoom QueryInfo, ACConfRoom[] RoomList) {
			super.onGetConfRoomList(ret, param, QueryInfo, RoomList);
			hideProgressDialog();
			
			if (ret == 0) {
				// Type 0 results go to the personal-room fragment and type 1 results to the hall
				// fragment. A result is dropped if that fragment hasn't been built yet or the type
				// is any other value.
				if (QueryInfo.getM_uiconftype() == 0) {
					if (LMUserHallActivity.this.personRoomFragment != null)
						LMUserHallActivity.this.personRoomFragment.reloadRoomList(param, QueryInfo);
				} else if (QueryInfo.getM_uiconftype() == 1) {
					if (LMUserHallActivity.this.meetingHallFragment != null)
						LMUserHallActivity.this.meetingHallFragment.reloadRoomList(param, QueryInfo);
				}
			} else {
				// A non-zero code shows a toast with the text ErrorUtils gives for that code.
				ToolsUtil.showToast(ErrorUtils.errorString(ret));
			}
		}

		@Override
		public void onEnterConference(int ret) {
			super.onEnterConference(ret);
			hideProgressDialog();
			
			// A failed entry only hides the dialog, with no message shown here.
			if (ret == 0) {
                // A prepared room marks a fresh entry, so the conference screen is opened.
                MeetingRoomModel selectRoom = dataCenter.getPrepareConfRoom();
				if (selectRoom != null) {
					ToolsUtil.showToast("成功进入会议室。");
					Intent intent = new Intent(LMUserHallActivity.this,
							LMMainConfActivity.class);
					startActivity(intent);
				} else {
					LogUtils.e("hall_debug", "再次进入会议室逻辑");
					// With no prepared room, the entry is a repeat. The conference screen is
					// started again only if it is already on top; otherwise the conference is
					// left.
					if(ToolsUtil.isTopActivity(LMUserHallActivity.this,LMMainConfActivity.class)){
						Intent intent = new Intent(LMUserHallActivity.this,
								LMMainConfActivity.class);
						startActivity(intent);
					}else{
						confEvent.leaveConference();
					}
					
				}
			}
		}
		
	}
}
