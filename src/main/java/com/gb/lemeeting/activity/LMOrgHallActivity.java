/*
 * Runs the organization hall screen: a bottom tab bar swaps fragments for meeting rooms,
 * organization users and history, and a conference-event listener routes server replies into
 * whichever fragment exists. onCreate registers ConfListener on confEvent and shows the
 * meeting-room fragment, and onDestroy unregisters it and chooses how to log out. Request helpers
 * at the bottom show a progress dialog and call confEvent; the matching ConfListener callback
 * hides the dialog and hands the data to its fragment. curTabIndex is shared state: the nav-bar
 * popup, the menu labels and the tab underline all read it to decide what to show.
 */
package com.gb.lemeeting.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gb.lemeeting.LeMeetingApplication;
import com.gb.lemeeting.LeMeetingGlobalDefine;
import com.gb.lemeeting.R;
import com.gb.lemeeting.center.IMPUICallbackOfConfCommon;
import com.gb.lemeeting.fragment.BaseFragment;
import com.gb.lemeeting.fragment.HallConfRoomFragment;
import com.gb.lemeeting.fragment.HallHistoryRoomFragment;
import com.gb.lemeeting.fragment.HallInvitationFragment;
import com.gb.lemeeting.fragment.HallOrgUserFragment;
import com.gb.lemeeting.obj.LMConfListParam;
import com.gb.lemeeting.utils.ConstValue;
import com.gb.lemeeting.utils.DataTool;
import com.gb.lemeeting.utils.ErrorUtils;
import com.gb.lemeeting.utils.HomeListener;
import com.gb.lemeeting.utils.LogUtils;
import com.gb.lemeeting.utils.ToolsUtil;
import com.gb.lemeeting.view.PopupSideBar;
import com.gb.lemeeting.view.frame.ResideMenu;
import com.lemeeting.conf.defines.ACConfRoom;
import com.lemeeting.conf.defines.ACOrgInfo;
import com.lemeeting.conf.defines.ACOrgUser;
import com.lemeeting.conf.defines.ACPushMsg;
import com.lemeeting.conf.defines.ACSignRecord;
import com.lemeeting.conf.defines.QzParamSetValue;
import com.lemeeting.conf.defines.QzRealConfInfo;

import java.util.ArrayList;
import java.util.List;

public class LMOrgHallActivity extends LMBaseFragmentActivity implements View.OnClickListener {

    /**
     * Static handle to the live instance, set in onCreate and cleared in onDestroy;
     * ConfListener.onKickUserNotice checks it for null, and the side-bar popup uses it as its
     * context.
     */
    public static LMOrgHallActivity my_activity = null;

    /**
     * Each tab fragment is created lazily on first tab click, except the meeting-room one, which
     * onCreate creates or restores; callbacks null-check these before forwarding data.
     */
    private HallConfRoomFragment meetingHallFragment = null;
    private HallOrgUserFragment organizationFragment = null;
    private HallInvitationFragment invitationFragment = null;
    private HallHistoryRoomFragment historyFragment = null;

    private ResideMenu resideMenu;
    private View rootView = null;
    /**
     * Set only when the user confirms the exit dialog; onDestroy reads it to decide whether to
     * call confEvent.logout.
     */
    private boolean isNeedLogout = false;
    /**
     * Guards the Enter-key keyboard toggle in dispatchKeyEvent so a held key toggles the soft
     * keyboard once, not once per repeat.
     */
    private boolean isShowsoftkeyboard = false;
    private TextView hall_meeting_text, hall_org_user_text, hall_history_text;
    private ImageView hall_meeting_image, hall_org_user_image, hall_history_image, hall_tab_line_image;
    private LinearLayout hall_meeting_layout, hall_org_user_layout, hall_history_layout;

    /**
     * Registered with confEvent in onCreate and removed in onDestroy, so replies stop reaching
     * this screen once it is destroyed.
     */
    private ConfListener listener = new ConfListener();
    /**
     * Conference ids from the latest successful room-list reply; the meeting tab reuses them to
     * re-request live conference info when it is selected again.
     */
    private int[] arrayConfID = null;

    /**
     * Selected tab: 0 meeting rooms, 1 organization users, 2 invitations, 3 history, as read by
     * the Is* methods below.
     */
    private int curTabIndex = 0;


    /**
     * Handles a pick from the popup menu according to the current tab: history forwards the item
     * position to the history fragment, and invitation opens the invitation form with one of two
     * invitaion_type extras for positions 0 and 1.
     */
    private View.OnClickListener popItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dismissed first so the popup is gone before any new activity is started.
            popMenu.dismiss();
            // The clicked item view carries its position as an Integer tag; a missing tag would
            // fail this cast.
            int pos = (int) v.getTag();
            if (IsHistory()) {
                historyFragment.handleMenuItem(pos);
            } else if (IsInvitation()) {
                if (pos == 0) {
                    Intent lehui = new Intent(LMOrgHallActivity.this, LMInvitationFormActivity.class);
                    lehui.putExtra("invitaion_type", "lehui");
                    startActivity(lehui);
                } else if (pos == 1) {
                    Intent wechat = new Intent(LMOrgHallActivity.this, LMInvitationFormActivity.class);
                    wechat.putExtra("invitaion_type", "weixin");
                    startActivity(wechat);
                }
            } else if (IsMeetingHall()) {

            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.org_hall_layout);

        rootView = this.getWindow().getDecorView();

        my_activity = this;

        // init view
        showNavBackButton(this);
        // The listener is registered before any request is sent, so replies triggered by the
        // fragments are not missed.
        confEvent.addConfListener(listener);

        // Only on a fresh start: after recreation the fragment manager restores the fragment
        // already added, and adding another would stack a second copy in main_fragment; the
        // restored one is taken up instead.
        if (savedInstanceState == null) {
            mContent = meetingHallFragment = new HallConfRoomFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.main_fragment, meetingHallFragment, "hall").commit();
        } else {
            mContent = meetingHallFragment = (HallConfRoomFragment) getSupportFragmentManager().findFragmentByTag("hall");
        }
        //set right button even handle
        showNavRightPopButton(R.drawable.more_btn, popItemClickListener);
        // Must run after setContentView, since it looks up the tab views and sizes the underline
        // from the screen width.
        initBottomTab();

        LeMeetingGlobalDefine.regToWx(this);
        LeMeetingApplication.PlaySound(1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.i("drk", "onResume called.");
        // A global quit flag set elsewhere makes every resume of this screen end the activity and
        // then the whole process.
        if (ConstValue.isQuitSystem) {
            finish();
            System.exit(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        confEvent.removeConfListener(listener);
        my_activity = null;
        // A kicked session uses userLogout instead; a normal close logs out only if the user
        // confirmed the exit dialog.
        if (dataCenter.isKicked()) {
            confEvent.userLogout();
        } else {
            if (isNeedLogout) confEvent.logout();
            LogUtils.i("drk", "onDestroy called.");
        }
    }

    HomeListener mHomeWatcher;

    /**
     * Once started, a Home press finishes this activity; a long press is ignored.
     */
    private void registerHomeListener() {
        // register home key listener
        mHomeWatcher = new HomeListener(this);
        mHomeWatcher.setOnHomePressedListener(new HomeListener.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                finish();
            }

            @Override
            public void onHomeLongPressed() {
            }
        });
        mHomeWatcher.startWatch();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Screen width changes on rotation, so the underline width and its offset for the current
        // tab are computed again.
        initTabLine();

        int orientation = newConfig.orientation;
    }

    /**
     * Turns a held Enter key in a focused text field into one soft-keyboard toggle: the first
     * event (repeat 0) clears the flag and passes on, the next repeat toggles the keyboard, sets
     * the flag and is consumed, and later repeats pass on because the flag is set.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if (event.getRepeatCount() > 0 && !isShowsoftkeyboard) {
                View v = rootView.findFocus();
                if (v != null && (v instanceof EditText)) {
                    isShowsoftkeyboard = true;
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
            } else if (event.getRepeatCount() == 0) {
                isShowsoftkeyboard = false;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only receives touches that no view consumed, so a tap on empty
        // space clears the auto-login room setting.
        ConstValue.auto_login_room = 0;
        return super.onTouchEvent(event);
    }

    public boolean IsHistory() {
        return curTabIndex == 3;
    }

    public boolean IsInvitation() {
        return curTabIndex == 2;
    }

    public boolean IsOrgUserList() {
        return curTabIndex == 1;
    }

    public boolean IsMeetingHall() {
        return curTabIndex == 0;
    }

    @Override
    public void showNavRightPopButton(int resID, final View.OnClickListener listener) {
        showNavRightButton(resID, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IsMeetingHall()) {
                    List<PopupSideBar.NavBarItem> listItems = new ArrayList<PopupSideBar.NavBarItem>();
                    PopupSideBar.NavBarItem item0 = new PopupSideBar.NavBarItem();
                    item0.title = "用户签到";
                    item0.tagName = "0";
                    item0.imageResId = R.drawable.signin;

                    listItems.add(item0);

                    // Without a known button position the popup goes at (48, 80); with one, x is
                    // forced to 80 and the button's y is kept.
                    Point ptShow = getRightButtonPoint();
                    if (ptShow == null) {
                        ptShow = new Point();
                        ptShow.x = 48;
                        ptShow.y = 80;
                    } else {
                        ptShow.x = 80;
                    }
                    PopupSideBar.showSideBar(my_activity, null, Gravity.TOP | Gravity.RIGHT, ptShow.x, ptShow.y,
                            listItems, new PopupSideBar.SideItemClickEvent() {
                                @Override
                                public void navigateTo(String tagName, Object param) {
                                    // Item tags are numeric strings; stringToInt falls back to 0,
                                    // so an unparsable tag also opens the sign-in dialog.
                                    int tagEvent = ToolsUtil.stringToInt(tagName, 0);
                                    if (tagEvent == 0) {
                                        inputSignDesc();
                                    }
                                }
                            });
                } else if (IsHistory()) {
                    List<PopupSideBar.NavBarItem> listItems = new ArrayList<PopupSideBar.NavBarItem>();
                    PopupSideBar.NavBarItem item0 = new PopupSideBar.NavBarItem();
                    item0.title = "全部清除";
                    item0.tagName = "0";
                    item0.imageResId = R.drawable.delete_item;

                    listItems.add(item0);

                    PopupSideBar.NavBarItem item1 = new PopupSideBar.NavBarItem();
                    item1.title = "保留前5";
                    item1.tagName = "1";
                    item1.imageResId = R.drawable.delete_item;

                    listItems.add(item1);

                    // Tags 0, 1 and 2 (clear all, keep first 5, keep first 10) are passed to the
                    // history fragment's handleMenuItem as the action code.
                    PopupSideBar.NavBarItem item2 = new PopupSideBar.NavBarItem();
                    item2.title = "保留前10";
                    item2.tagName = "2";
                    item2.imageResId = R.drawable.delete_item;

                    listItems.add(item2);

                    Point ptShow = getRightButtonPoint();
                    if (ptShow == null) {
                        ptShow = new Point();
                        ptShow.x = 48;
                        ptShow.y = 80;
                    } else {
                        ptShow.x = 80;
                    }
                    PopupSideBar.showSideBar(my_activity, null, Gravity.TOP | Gravity.RIGHT, ptShow.x, ptShow.y,
                            listItems, new PopupSideBar.SideItemClickEvent() {
                                @Override
                                public void navigateTo(String tagName, Object param) {
                                    int tagEvent = ToolsUtil.stringToInt(tagName, 0);
                                    // historyFragment exists once the history tab has been
                                    // clicked, which also makes this branch reachable, but it is
                                    // still null-checked.
                                    if (historyFragment != null) historyFragment.handleMenuItem(tagEvent);
                                }
                            });
                }
            }
        });
    }

    /*
     * 输入签到描述
     */
    private void inputSignDesc() {
        // Shows a centered dialog for a sign-in note; OK sends the text, even empty, to
        // confEvent.userSignIn, and the result comes back through onUserSignIn as a toast.
        LayoutInflater factory = LayoutInflater.from(this);
        View textEntryView = factory.inflate(R.layout.input_desc, null);
        final Dialog dialog = new Dialog(this, R.style.common_dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialog.addContentView(textEntryView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Shown before the buttons are wired; the button listeners are set on the already inflated
        // view, so order here does not affect them.
        dialog.show();

        final EditText inputEditText = (EditText) textEntryView.findViewById(R.id.input_edit);
        Button ok = (Button) textEntryView.findViewById(R.id.dialog_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputEditText != null) {
                    confEvent.userSignIn(inputEditText.getText().toString());
                    dialog.dismiss();
                }
            }
        });
        Button cancel = (Button) textEntryView.findViewById(R.id.dialog_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Returns the popup menu labels for the current tab: three for history, two for invitations,
     * otherwise a single placeholder entry.
     */
    public String[] GetMenuItems() {
        if (IsHistory()) {
            String[] menus = {
                    getString(R.string.menu_history_item1),
                    getString(R.string.menu_history_item2),
                    getString(R.string.menu_history_item3)
            };
            return menus;
        } else if (IsInvitation()) {
            String[] menus = {
                    getString(R.string.menu_invitation_lehui),
                    getString(R.string.menu_invitation_weixin)
            };
            return menus;
        }

        String[] menus = {
                "empty menu"
        };
        return menus;
    }

    /**
     * Builds the slide-out menu and attaches it to this activity; onClick and getResideMenu use
     * the resideMenu it creates.
     */
    private void setUpMenu() {
        resideMenu = new ResideMenu(this);
        resideMenu.setUse3D(true);
        resideMenu.setBackground(R.drawable.menu_background);
        // attaching to activity
        resideMenu.attachToActivity(this);
        resideMenu.setMenuListener(menuListener);
        resideMenu.setScaleValue(0.6f);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View view) {
        // The left nav button asks for exit confirmation like the Back key; any other click
        // registered here closes the slide-out menu.
        if (view.getId() == R.id.left_btn) {
            ToolsUtil.showAskDialog(this, "是否退出？", "确定", "取消", positiveListener, null);
        } else {
            resideMenu.closeMenu();
        }
    }

    @Override
    protected void switchContent(BaseFragment from, BaseFragment to) {
        super.switchContent(from, to);
    }

    public ResideMenu getResideMenu() {
        return resideMenu;
    }

    private ResideMenu.OnMenuListener menuListener = new ResideMenu.OnMenuListener() {
        @Override
        public void openMenu() {
        }

        @Override
        public void closeMenu() {
        }
    };

    /**
     * Confirming exit marks that a logout is needed and finishes the activity; onDestroy then
     * performs the logout.
     */
    private DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            isNeedLogout = true;
            finish(); //destroy HallActivity
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back event opens the dialog; held-key repeats fall through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            ToolsUtil.showAskDialog(this, "是否退出？", "确定", "取消", positiveListener, null);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * A quarter of the screen width in pixels: the underline's width and the step for its left
     * margin per tab index.
     */
    private int widthScreen1_4 = 0;
    private int windows_width = 0;

    /**
     * Finds the tab views and puts one shared BottomLayoutListener on the three tab layouts, then
     * sizes the underline.
     */
    private void initBottomTab() {
        hall_meeting_text = (TextView) findViewById(R.id.tv_firm_meeting);
        hall_org_user_text = (TextView) findViewById(R.id.tv_vcode_attend);
        hall_history_text = (TextView) findViewById(R.id.tv_history_room);

        hall_meeting_image = (ImageView) findViewById(R.id.iv_hall_meeting);
        hall_org_user_image = (ImageView) findViewById(R.id.iv_hall_org_user);
        hall_history_image = (ImageView) findViewById(R.id.iv_hall_history);
        hall_tab_line_image = (ImageView) findViewById(R.id.iv_tabline);
        hall_meeting_layout = (LinearLayout) findViewById(R.id.firm_meeting);
        hall_org_user_layout = (LinearLayout) findViewById(R.id.organization);
        hall_history_layout = (LinearLayout) findViewById(R.id.history_room);
        BottomLayoutListener mlistener = new BottomLayoutListener();
        hall_meeting_layout.setOnClickListener(mlistener);
        hall_org_user_layout.setOnClickListener(mlistener);
        hall_history_layout.setOnClickListener(mlistener);

        initTabLine();
    }

    /**
     * Example: a 1080-pixel-wide screen gives a 270-pixel underline; with curTabIndex 3 its left
     * margin is 810, placing it in the last quarter.
     */
    private void initTabLine() {
        Display currDisplay = getWindow().getWindowManager().getDefaultDisplay();//获取屏幕当前分辨率
        DisplayMetrics displayMetricsA = new DisplayMetrics();
        currDisplay.getMetrics(displayMetricsA);
        windows_width = displayMetricsA.widthPixels;
        widthScreen1_4 = windows_width / 4;
        ViewGroup.LayoutParams Params = hall_tab_line_image.getLayoutParams();
        Params.width = widthScreen1_4;
        ((LinearLayout.LayoutParams) Params).leftMargin = widthScreen1_4 * curTabIndex;
        hall_tab_line_image.setLayoutParams(Params);
    }

    /**
     * Reselecting the current tab changes nothing; otherwise every icon and label goes back to
     * normal and the underline moves to index times a quarter width, so callers must highlight the
     * chosen tab after this call.
     */
    public void resetTabItem(int index) {
        if (curTabIndex != index) {
            resetImageViewSrc();
            resetTextViewColor();
            curTabIndex = index;
            LinearLayout.LayoutParams tabParams = (LinearLayout.LayoutParams) hall_tab_line_image
                    .getLayoutParams();
            tabParams.leftMargin = widthScreen1_4 * index;
            hall_tab_line_image.setLayoutParams(tabParams);
        }
    }

    private void resetTextViewColor() {
        hall_meeting_text.setTextColor(getResources().getColor(R.color.hall_tab_text_normal));
        hall_org_user_text.setTextColor(getResources().getColor(R.color.hall_tab_text_normal));
        hall_history_text.setTextColor(getResources().getColor(R.color.hall_tab_text_normal));
    }

    private void resetImageViewSrc() {
        hall_meeting_image.setImageResource(R.drawable.hall_meeting_normal);
        hall_org_user_image.setImageResource(R.drawable.hall_org_user_normal);
        hall_history_image.setImageResource(R.drawable.hall_history_normal);
    }

    /**
     * Each branch follows the same order: create the fragment if needed, move the tab state and
     * underline, highlight the tab, switch content from mContent, then adjust the nav button and
     * request data.
     */
    class BottomLayoutListener implements View.OnClickListener {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.firm_meeting:
                    if (meetingHallFragment == null) {
                        meetingHallFragment = new HallConfRoomFragment();
                    }
                    resetTabItem(0);
                    hall_meeting_text.setTextColor(getResources().getColor(
                            R.color.hall_tab_text_select));
                    hall_meeting_image.setImageResource(R.drawable.hall_meeting_select);
                    switchContent(mContent, meetingHallFragment);
                    // set right button even handle
                    showNavRightPopButton(R.drawable.more_btn, popItemClickListener);
                    //queue real conf info list by sequently...
                    if (arrayConfID != null) {
                        confEvent.getRealConfList(arrayConfID);
                    }
                    break;

                case R.id.organization:
                    if (organizationFragment == null) {
                        organizationFragment = new HallOrgUserFragment();
                    }
                    // The organization tab has no popup menu, so the right button is hidden.
                    hideNavRightButton();
                    resetTabItem(1);
                    hall_org_user_text.setTextColor(getResources().getColor(R.color.hall_tab_text_select));
                    hall_org_user_image.setImageResource(R.drawable.hall_org_user_select);
                    switchContent(mContent, organizationFragment);

                    // Asks for the online users of the logged-in user's world id; the reply
                    // updates the user list through onGetOnlineUserList.
                    getOnlineOrgUserList(dataCenter.getUserInfo().getM_uiworldid());
                    break;

                case R.id.history_room:
                    if (historyFragment == null) {
                        historyFragment = new HallHistoryRoomFragment();
                    }
                    // History uses index 3, so its underline sits in the last quarter although it
                    // is the third visible tab.
                    resetTabItem(3);
                    hall_history_text.setTextColor(getResources().getColor(R.color.hall_tab_text_select));
                    hall_history_image.setImageResource(R.drawable.hall_history_select);
                    switchContent(mContent, historyFragment);
                    //set right button even handle
                    showNavRightPopButton(R.drawable.more_btn, popItemClickListener);
                    break;
            }
        }
    }


    /**
     * Receives replies and notices from confEvent; most handlers hide the progress dialog the
     * request helpers showed, then forward a success to the fragment that exists or toast the
     * error text for the code.
     */
    class ConfListener extends IMPUICallbackOfConfCommon {
        @Override
        public void onKickUserNotice() {
            // Returns to the launch screen and closes this one, but only while this activity is
            // still registered as live.
            if (my_activity != null) {
                Intent intent = new Intent(my_activity, LMLanuchActivity.class);
                startActivity(intent);
                my_activity.finish();
            }
        }

        @Override
        public void onGetOrgInfo(int result, ACOrgInfo info) {
            super.onGetOrgInfo(result, info);
            // On success the org info is stored and the org name becomes the title; a null or
            // empty name keeps the current title.
            if (result == 0) {
                dataCenter.setOrgInfo(info);
                String strTitle = dataCenter.getOrgName();
                if (strTitle != null && strTitle.length() > 0)
                    setNavTitle(strTitle);
            }
        }

        @Override
        public void onUserSignIn(int error, ACSignRecord signRecord) {
            if (error == 0) {
                ToolsUtil.showToast("恭喜您，签到成功！");
            } else {
                ToolsUtil.showToast("签到失败，请重新尝试签到！");
            }
        }

        @Override
        public void onNoticePushMsg(ACPushMsg pushMsg) {
            if (invitationFragment != null) {
                invitationFragment.updateMsgList(pushMsg);
            }
        }

        @Override
        public void onAddPushMsg(int result, QzParamSetValue[] msg, ACPushMsg pushMsg) {
            if (invitationFragment != null) {
                invitationFragment.addPushMsg(result, pushMsg);
            }
        }

        @Override
        public void onGetPushMsgList(int result, LMConfListParam param, ACPushMsg listInfo) {
            hideProgressDialog();
            if (result == 0) {
                if (invitationFragment != null) {
                    invitationFragment.reloadMsgList(param, listInfo);
                }
            } else {
                String strError = null;
                // This result code gets its own fixed message instead of the ErrorUtils text.
                if (result == -3996) {
                    strError = "没有查询到任何邀请信息！";
                } else {
                    strError = ErrorUtils.errorString(result);
                }
                ToolsUtil.showToast(strError);
            }
        }

        @Override
        public void onGetOrgUserInfoList(int result, LMConfListParam param, ACOrgUser listInfo) {
            hideProgressDialog();
            if (result == 0) {
                if (organizationFragment != null) {
                    organizationFragment.reloadUserInfoList(param, listInfo);
                }
                // The invitation form activity, if open, is also told that user data arrived.
                if (LMInvitationFormActivity.Instence != null) {
                    LMInvitationFormActivity.Instence.NoticeReceiveData();
                }
            } else {
                ToolsUtil.showToast(ErrorUtils.errorString(result));
            }
        }

        /**
         * No progress dialog to hide here, since getOnlineOrgUserList does not show one; failures
         * are ignored without a toast.
         */
        @Override
        public void onGetOnlineUserList(int result, QzParamSetValue[] param, int id_org, ACOrgUser[] info) {
            if (result == 0) {
                if (organizationFragment != null) {
                    organizationFragment.updateUserInfoListState(info);
                }
            }
        }

        @Override
        public void onGetConfRoomList(int result, LMConfListParam param, ACConfRoom confQueryInfo,
                                      ACConfRoom[] roomList) {
            super.onGetConfRoomList(result, param, confQueryInfo, roomList);
            hideProgressDialog();
            if (result == 0) {
                if (meetingHallFragment != null) {
                    meetingHallFragment.reloadRoomList(param, confQueryInfo);
                }

                // Example: rooms with ids 5, 9 and 12 give arrayConfID {5, 9, 12}, sent to
                // getRealConfList; the live data arrives in onGetRealConf. An empty list leaves
                // arrayConfID holding the ids from an earlier reply.
                if (roomList.length > 0) {
                    arrayConfID = new int[roomList.length];
                    for (int i = 0; i < roomList.length; i++) {
                        arrayConfID[i] = roomList[i].getM_uiconfid();
                    }
                    //queue real conf info list by sequently...
                    confEvent.getRealConfList(arrayConfID);
                }
            } else {
                ToolsUtil.showToast(ErrorUtils.errorString(result));
            }
        }

        @Override
        public void onGetRealConf(int result, QzRealConfInfo[] listInfo) {
            super.onGetRealConf(result, listInfo);
            if (result == 0) {
                if (meetingHallFragment != null) {
                    meetingHallFragment.updateRealConfList(listInfo);
                }
            } else {
                ToolsUtil.showToast(ErrorUtils.errorString(result));
            }
        }

        @Override
        public void onGetConfRoom(int result, int fromModule, ACConfRoom roomInfo) {
            super.onGetConfRoom(result, fromModule, roomInfo);
            if (result == 0) {
                // Only room replies requested by the history module reach the history fragment;
                // other successful replies are not forwarded here.
                if (LeMeetingGlobalDefine.IsHistoryFragment(fromModule)) {
                    if (historyFragment != null) {
                        historyFragment.OnGetConfRoom(result, fromModule, roomInfo);
                    }
                }
            } else {
                ToolsUtil.showToast(ErrorUtils.errorString(result));
            }
        }

        @Override
        public void onEnterConference(int error) {
            super.onEnterConference(error);
            hideProgressDialog();

            // After a successful entry the room is added to history and its id is saved both in
            // ConstValue and in shared data as a string, so it survives a restart.
            if (error == 0) {
                dataCenter.updateHistoryMeetingRoomInfo();
                // 记下最后进入的会议室，供“自动进入最后的会议室”
                ConstValue.last_room_id = dataCenter.getConferenceID();
                DataTool.setShareData(DataTool.LAST_ROOM_ID, "" + ConstValue.last_room_id);

                if (historyFragment != null) {
                    historyFragment.NotifyListViewDataChanged();
                }
                // The conference screen is started only if it is not already opening, so repeated
                // enter replies do not stack copies.
                if (!LMMainConfActivity.isOpening) {
                    Intent intent = new Intent(LMOrgHallActivity.this, LMMainConfActivity.class);
                    startActivity(intent);
                    ToolsUtil.showToast(LeMeetingApplication.getContext().getString(
                            R.string.login_meeting_success));
                }
            }
        }
    }

    /**
     * Shows the waiting dialog and requests rooms matching queryInfo; onGetConfRoomList hides the
     * dialog. The three list requests use the same LMConfListParam(0, 1000).
     */
    public void getConfRoomList(ACConfRoom queryInfo) {
        showProgressDialog(R.string.waiting_msg);
        LMConfListParam param = new LMConfListParam(0, 1000);

        confEvent.getConfList(queryInfo, param);
    }

    /**
     * Requests the organization user list with no filter; onGetOrgUserInfoList hides the dialog
     * and reloads the user fragment.
     */
    public void getOrgUserList() {
        showProgressDialog(R.string.waiting_msg);
        LMConfListParam param = new LMConfListParam(0, 1000);

        confEvent.getOrgUserList(null, param);
    }

    /**
     * Requests the push message list with no filter; onGetPushMsgList hides the dialog and reloads
     * the invitation fragment.
     */
    public void getPushMsgList() {
        showProgressDialog(R.string.waiting_msg);
        LMConfListParam param = new LMConfListParam(0, 1000);
        confEvent.getPushMsgList(null, param);
    }

    public void getOnlineOrgUserList(int id_org) {
        QzParamSetValue[] params = new QzParamSetValue[2];
        QzParamSetValue paramOrg = new QzParamSetValue();
        paramOrg.setValue(8, id_org);
        params[0] = paramOrg;

        QzParamSetValue paramTag = new QzParamSetValue();
        paramTag.setValue(6, 1);
        params[1] = paramTag;

        // The request passes only id_org with a null first argument; the reply goes to
        // onGetOnlineUserList.
        confEvent.getOnlineUserList(null, id_org);
    }
}
