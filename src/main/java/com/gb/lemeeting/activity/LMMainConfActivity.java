/*
 * Runs the in-meeting screen. It switches between a video grid and a whiteboard document pane,
 * shows an attendee panel, a chat panel and a toolbar, and turns taps, long presses, D-pad keys
 * and popup choices into calls on confEvent and videoMgr. Conference, video and whiteboard events
 * arrive in the inner ConfListener, which is added in onCreate and removed in onDestroy; it
 * updates shared flags and views, or posts codes to the single Handler. The same Handler also
 * receives the one-second and ten-second timer ticks, the delayed video starts and the progress of
 * the page-export thread. Both exit paths, the exit message and the background-stop broadcast, run
 * saveSetting, leaveConference and finish in that order.
 */
package com.gb.lemeeting.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gb.lemeeting.LeMeetingApplication;
import com.gb.lemeeting.R;
import com.gb.lemeeting.adapter.AttendeeAdapter;
import com.gb.lemeeting.adapter.ChatMessageAdapter;
import com.gb.lemeeting.adapter.WbDocmentAdapter;
import com.gb.lemeeting.adapter.WbDocmentListAdapter;
import com.gb.lemeeting.center.ConfCenter;
import com.gb.lemeeting.center.IMPUICallbackOfConfCommon;
import com.gb.lemeeting.center.VideoManager;
import com.gb.lemeeting.db.model.ChatMessage;
import com.gb.lemeeting.obj.ConferenceObj;
import com.gb.lemeeting.obj.LMDevInfo;
import com.gb.lemeeting.utils.ConstValue;
import com.gb.lemeeting.utils.DataTool;
import com.gb.lemeeting.utils.HomeListener;
import com.gb.lemeeting.utils.LogUtils;
import com.gb.lemeeting.utils.NetUtil;
import com.gb.lemeeting.utils.ToolsUtil;
import com.gb.lemeeting.view.PopupSideBar;
import com.gb.lemeeting.view.UIVideoLayout;
import com.gb.lemeeting.view.UIVideoLayout.OnVideoViewListener;
import com.gb.lemeeting.view.WbDocPageView;
import com.gb.lemeeting.view.WbDocmentView;
import com.lemeeting.conf.IConferenceWhiteboard;
import com.lemeeting.conf.defines.QzAttendee;
import com.lemeeting.conf.defines.QzConferenceSyncInfo;
import com.lemeeting.conf.defines.QzConferenceUISyncInfo;
import com.lemeeting.conf.defines.QzRealTimeConferenceInfo;
import com.lemeeting.conf.defines.QzVideoDeviceInfo;
import com.lemeeting.conf.impl.QzConferenceBase;
import com.lemeeting.conf.wb.WBClient;
import com.lemeeting.conf.wb.WBDoc;
import com.lemeeting.conf.wb.WBItem;
import com.lemeeting.conf.wb.WBPage;
import com.lemeeting.conf.wb.defines.WBDocScene;
import com.lemeeting.conf.wb.defines.WBPoint;
import com.lemeeting.conf.wb.defines.WBScene;
import com.lemeeting.conf.wb.defines.WBSlideAnimInfo;
import com.lemeeting.conf.wb.defines.WBSlidePlayInfo;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class LMMainConfActivity extends LMBaseActivity implements OnClickListener, OnFocusChangeListener, OnItemClickListener, OnVideoViewListener{
	
	
	private static final String  HEADSET_STATE_PATH="/sys/class/switch/h2w/state";		//耳机状态文件
	/**
	 * Posts MSG_TIMER_ONE once a second (see setTimerOneTask) so the two document adapters can
	 * load page images on the main thread; it is cancelled in onDestroy.
	 */
	private Timer timer_one = new Timer();
	/**
	 * initChatView sets this to the localized chat_all label. It also keys the chat history
	 * lookup, and it is stored as the receiver of each outgoing message saved locally.
	 */
	private String  accountMsgTo = "";
	/**
	 * The picker pane and the viewer pane are switched as a pair. Whenever one is made visible,
	 * the other is set to GONE.
	 */
	private ViewGroup doc_selct_layout = null;
	private ViewGroup doc_show_layout = null;
	private WbDocmentView wbDocView = null;
	private WbDocmentAdapter wbDocAdapter = null;
	private ListView listView_docment = null;
	private WbDocmentListAdapter wbDocListAdapter = null;
	/**
	 * Request code for the gallery picker, matched again in onActivityResult.
	 */
	private static final int SYSTEM_IMAGE = 1;
	private UIVideoLayout videoLayout = null;
	private VideoManager videoMgr = null;
	private View rootView = null;
	private ViewGroup whiteboardFrame = null;
	private ViewGroup videoFrame = null;
	private ViewGroup userListLayout = null;
	private ViewGroup toolbarLayout = null;
	private ViewGroup userChatLayout = null;
	private ListView userListView = null;
	/**
	 * Page-export worker. A fresh instance has exit true, so code that tests !saveThread.exit
	 * treats it as idle until onClickDocmentListItem starts one. Setting exit to true asks a
	 * running export to stop before its next page.
	 */
	ThreadSafe saveThread = new ThreadSafe();
	private ConferenceObj confObj = null;
	private ConfListener listener = new ConfListener();
	/**
	 * Time of the last user action. MSG_TIMER hides the toolbar once the gap grows past
	 * toolbar_hide_tick.
	 */
	private long last_operate_tick = 0;
	private int toolbar_hide_tick = 20 * 1000;		// 20秒
	/**
	 * Idle gap after the last video layout change, after which MSG_TIMER calls
	 * videoMgr.stopHideVideo.
	 */
	private int video_sleep_tick = 20 * 1000;		// 20秒
	private AudioManager audioManager = null;
	private HeadsetPlugReceiver headsetPlugReceiver = null;
	private EditText mMsgInput;
	private Button mMsgSend;
	/**
	 * Static, so other classes can read it. It is true from onCreate until the end of onDestroy.
	 */
	public static boolean isOpening = false;
	private String video_fill_type = "0";					// 视频铺满显示方式
	/**
	 * Set once a held Enter key has toggled the soft keyboard, so the key repeats of that same
	 * press toggle it only once. A fresh press, with repeat count 0, clears it.
	 */
	private boolean isShowsoftkeyboard = false;
	private boolean isToastMsg = true;
	/**
	 * Whether the local camera is shared. It starts true and is cleared whenever the room disables
	 * brow video.
	 */
	private boolean isShareVideo = true;
	private boolean isDisableText = false;
	/**
	 * Mirrors the last loudspeaker state sent to confEvent, in both onCreate and the plug
	 * receiver.
	 */
	private boolean pre_loud_speak = false;
	/**
	 * Preview level from the latest real-time info. onItemClick uses it to limit whose cameras a
	 * non-admin may open.
	 */
	private int preview_video_permission_ = 0;
	
	/**
	 * -1 means no kick-out. ConfListener stores the reason before posting MSG_EXIT_CONFERENCE, and
	 * onDestroy turns it into a toast.
	 */
	private int kickout_type = -1;
	
	/**
	 * True when this user applied to speak because a keynote speaker was set. Only then does the
	 * end of the keynote withdraw the speak state.
	 */
	private boolean isApplySpeakByKey = false;
	/**
	 * Set while a keynote speaker is active. It stops voice levels from reordering the video
	 * views.
	 */
	private boolean isHasKeySpeaker = false;
	/**
	 * Whether the latest sync notice had sync switched on. Like a keynote speaker, it blocks
	 * voice-level reordering.
	 */
	private boolean isHasSyncOperater = false;
	/**
	 * Set by handleRealTimeInfo when the room is free. MSG_START_LOCAL_VIDEO then applies to speak
	 * automatically if the auto_speak_flag setting is "1".
	 */
	private boolean isFirstFreeModal = false;
	/**
	 * Cleared by the first handleRealTimeInfo call that finds the own attendee. onCreate applies
	 * the stored real-time info only while this is still true.
	 */
	private boolean isFirstHandleRealTime = true;
	
	private String currentAccount;
	private ListView chat_listView;
	private ChatMessageAdapter chatAdapter;
	private AttendeeAdapter userAdapter;
    HomeListener mHomeWatcher;
    
    /**
     * Account chosen in clickOperationKickItem. positiveListener reads it when the kick dialog is
     * confirmed.
     */
    private String temp_account;
    
    /**
     * Closes the meeting when the "BackgroundStopLemeeting" broadcast arrives. It runs the same
     * steps as MSG_EXIT_CONFERENCE, but directly instead of through the Handler.
     */
    BroadcastReceiver MsgReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			saveSetting();
			confEvent.leaveConference();
			finish();
		}
	};
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		isOpening = true;
		
		//注册接收器
		IntentFilter intentFilter = new IntentFilter();
		// The receiver for this action is registered here and released in onDestroy, together with
		// the home watcher started on the next line.
		intentFilter.addAction("BackgroundStopLemeeting");
		registerReceiver(MsgReceiver, intentFilter);
		registerHomeListener();
		
		// requestWindowFeature has to run before setContentView; Android throws if a feature is
		// requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main_conf_layout);
		
	    rootView = getWindow().getDecorView();

	    boolean bOpenLocalVideo = true;
	    // From here on, ConfListener callbacks can arrive. Many of them test confObj, videoMgr and
	    // the views for null because those are filled in only below.
	    confEvent.addConfListener(listener);
	    confObj = ConfCenter.getInstance().getDataCenter().getConferenceObj();
	    videoMgr = ConfCenter.getInstance().getVideoMgr();
	    
	    if(confObj != null) {
	    	currentAccount = confObj.getSelfAccount();
	    	QzRealTimeConferenceInfo realinfo = confObj.getRealTimeInfo();
	    	// When the room forbids brow video, the camera permission is dropped at once and the
	    	// delayed local-video start below is skipped.
	    	if(realinfo != null && realinfo.isDisableBrowVideo()) {
	    		isShareVideo = false;
				confEvent.enableVideo(isShareVideo);
				bOpenLocalVideo = false;
	    	}
	    }
	    
	    // 获取AudioManager
	    audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
	    // initView creates videoLayout and hands it to videoMgr. The delayed video messages and
	    // the initial show mode below rely on that.
	    initView();
	    initVideoParams();
	    initHeadsetWiredStatus();
		
	    // Both starts go through the Handler with delays, 400 ms for local and 600 ms for remote.
	    // They therefore run after onCreate has returned, local first.
	    Message message = new Message();
		if(bOpenLocalVideo) {
			message.what = MSG_START_LOCAL_VIDEO;
			handler.sendMessageDelayed(message, 400);
		}
		
	    message = new Message();
		message.what = MSG_START_REMOTE_VIDEO;
		handler.sendMessageDelayed(message, 600);	//600毫秒
		
		// timer_one ticks every second after one second; timer ticks every ten seconds after ten.
		// last_operate_tick is reset so the idle count starts now.
		setTimerOneTask();
		last_operate_tick = System.currentTimeMillis();
	    timer.schedule(task, 10 * 1000, 10 * 1000);		// 10秒
	    
	    
	    // Skipped if a handleRealTimeInfo call has already processed the info for the own
	    // attendee.
	    if(isFirstHandleRealTime) {
	    	handleRealTimeInfo(dataCenter.getConfRealTimeInfo());
	    }
	    
	    // With sync on, the screen mode comes from the synced UI info: mode 0 shows the whiteboard
	    // and any other value the video screen, and videoMgr rearranges to match. Without usable
	    // sync data the video screen is shown.
	    boolean bHandleShowMode = false;
	    if(confObj != null) {
		    QzConferenceSyncInfo syncInfo = confObj.getSyncInfo();
		    if(syncInfo != null && syncInfo.isIs_sync_()) {
		    	QzConferenceUISyncInfo uiInfo = QzConferenceBase.fromConfUISyncInfoJson(syncInfo.getSync_data_());
		    	if(uiInfo != null) {
		    		bHandleShowMode = true;
		    		if(uiInfo.getScreen_mode() == 0) {
		    			showWhiteboard();
		    		} else {
			    		showVideoScreen();
		    		}
			    	if(videoMgr != null) {
			    		videoMgr.showByConferenceSyncInfo(uiInfo);
			    	}
		    	}
		    }
	    }
	    
	    if(!bHandleShowMode) {
	    	showVideoScreen();
	    }
	}
	
	private void initView(){
		// Saved layout, default "1", and fill type, default "169". onDestroy, saveSetting,
		// saveLastSetting and the fill options of the modal menu write them back.
		String strShowModel = DataTool.getShareData("video_show_model", "1");
		video_fill_type = DataTool.getShareData("video_fill_type", "169");
		
		videoFrame = (ViewGroup) this.findViewById(R.id.video_container_layout);
		if(videoFrame != null) {
			// The video layout is built in code, added to video_container_layout, stretched to
			// fill its parent and centered. videoMgr receives all its view groups and the below
			// group so it can place video surfaces.
			videoLayout = new UIVideoLayout(this);
			videoFrame.addView(videoLayout);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoLayout.getLayoutParams();
			lp.width = LayoutParams.MATCH_PARENT;
			lp.height = LayoutParams.MATCH_PARENT;
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		    videoLayout.setLayoutParams(lp);
		    videoLayout.setBackgroundColor(Color.rgb(48, 48, 48));
		    videoLayout.setFillModal(ToolsUtil.stringToInt(video_fill_type, 0));
		    videoLayout.setOnVideoViewListener(this);
			if(videoMgr != null) {
				videoMgr.setVideoLayout(videoLayout);
				videoMgr.addVideoWindowList(videoLayout.getAllViewGroup());
				videoMgr.addVideoWindowBelow(videoLayout.getBelowViewGroup());
				// Applied here with false; onResume applies the same modal again with true.
				videoMgr.setVideoLayoutModal(ToolsUtil.stringToInt(strShowModel, 2), false);
			}
		}
		
		
	    whiteboardFrame = (ViewGroup) this.findViewById(R.id.wb_container_layout);
	    doc_selct_layout = (ViewGroup) this.findViewById(R.id.wb_container_select);
	    doc_show_layout = (ViewGroup) this.findViewById(R.id.wb_container_docment);
	    listView_docment = (ListView) this.findViewById(R.id.listView_docment);
	    if(listView_docment != null) {
		    TextView textTitle = (TextView) this.findViewById(R.id.select_head_text);
		    if(textTitle != null) {
		    	textTitle.setOnClickListener(this);
		    }
		    if(wbDocListAdapter == null) {
		    	wbDocListAdapter = new WbDocmentListAdapter(this, dataCenter.getWbDocList());	// 进入会议时已打开的文档
		    }
		    wbDocListAdapter.setMainActivity(this);				// 保存主窗口
		    listView_docment.setAdapter(wbDocListAdapter);
		    listView_docment.setOnItemClickListener(docListListener);
		    
		    ImageView select_head = (ImageView) this.findViewById(R.id.select_head_image);
		    if(select_head != null) {
		    	select_head.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// Adding an image needs data-operation rights, as checked by
						// haveDataOperation. Without them a toast explains why and the picker is
						// not opened.
						if(!haveDataOperation()) {
							String strMsg = LeMeetingApplication.getContext().getString(R.string.msg_not_operate_perm);
							ToolsUtil.showToast(strMsg);
						} else {
							// Opens the gallery picker. The chosen image comes back in
							// onActivityResult under SYSTEM_IMAGE.
							Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startActivityForResult(intent, SYSTEM_IMAGE);
						}
					}
				});
		    }
		    
		    ImageView select_video = (ImageView) this.findViewById(R.id.select_head_video);
		    if(select_video != null) {
		    	select_video.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						showVideoScreen();
					}
				});
		    }
	    }
	    
	    wbDocView = (WbDocmentView) this.findViewById(R.id.docment_view);
	    if(wbDocView != null) {
	    	WBClient wbClient = ConfCenter.getInstance().getConfWBClient();
	    	if(wbClient != null) {
	    		// The viewer starts on whatever document the whiteboard client already has active,
	    		// if any.
	    		wbDocView.setActiveDoc(wbClient.getActiveDoc());
	    	}
	    	
		    TextView textTitle = (TextView) this.findViewById(R.id.docment_head_text);
		    if(textTitle != null) {
		    	textTitle.setOnClickListener(this);
		    }
		    wbDocView.setTitleView(textTitle);
		    if(wbDocAdapter == null) {
		    	wbDocAdapter = new WbDocmentAdapter(null, this);
		    }
		    
		    // The screen size is passed to the document view. onConfigurationChanged sends it
		    // again after each rotation.
		    WindowManager  wm = this.getWindowManager();
		    int width = wm.getDefaultDisplay().getWidth();  
		    int height = wm.getDefaultDisplay().getHeight(); 
		    wbDocView.setAdapter(wbDocAdapter);
		    wbDocView.setMainActivity(this);
		    wbDocView.setScreenSize(width, height);
		    
		    ImageView doc_head = (ImageView) this.findViewById(R.id.docment_head_image);
		    if(doc_head != null) {
		    	doc_head.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// Returns from the viewer to the picker without changing the active
						// document.
						if(doc_show_layout != null) {
							doc_show_layout.setVisibility(View.GONE);
						}
						if(doc_selct_layout != null) {
							doc_selct_layout.setVisibility(View.VISIBLE);
						}
					}
				});
		    }
		    
		    ImageView doc_video = (ImageView) this.findViewById(R.id.docment_head_video);
		    if(doc_video != null) {
		    	doc_video.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						showVideoScreen();
					}
				});
		    }
	    }
	    
	    
	    userListLayout = (ViewGroup) this.findViewById(R.id.user_list_container);
	    // Both side panels start INVISIBLE rather than GONE. The toggle methods compare against
	    // INVISIBLE, so they must stay that way.
	    userListLayout.setVisibility(View.INVISIBLE);
	    userListView = (ListView) userListLayout.findViewById(R.id.listView); 
	    if(userAdapter == null) {
	    	userAdapter = new AttendeeAdapter(this, this, confObj);
	    }
	    // Fills the attendee adapter from the data center's current list before the adapter is
	    // attached.
	    resetAdapterData();
	    userListView.setAdapter(userAdapter);
	    userListView.setOnItemClickListener(this);
	    
	    userChatLayout = (ViewGroup) this.findViewById(R.id.user_chat_container);
		if (userChatLayout != null) {
			userChatLayout.setVisibility(View.INVISIBLE);
			initChatView();
		}
	    
		
		// ToolBar响应
	    toolbarLayout = (ViewGroup) this.findViewById(R.id.toolbar_layout);
		// Each toolbar item sends its clicks to onClick, which dispatches on the view id.
		ViewGroup tb_item = null;
	    tb_item = (ViewGroup) this.findViewById(R.id.applay_speak_item);
	    if(tb_item != null) {
	    	tb_item.setOnClickListener(this);
	    }
	    tb_item = (ViewGroup) this.findViewById(R.id.share_video_item);
	    if(tb_item != null) {
	    	tb_item.setOnClickListener(this);
	    }
	    tb_item = (ViewGroup) this.findViewById(R.id.video_modal_item);
	    if(tb_item != null) {
	    	tb_item.setOnClickListener(this);
	    }
	    tb_item = (ViewGroup) this.findViewById(R.id.user_list_item);
	    if(tb_item != null) {
	    	tb_item.setOnClickListener(this);
	    }
	    tb_item = (ViewGroup) this.findViewById(R.id.chat_message_item);
	    if(tb_item != null) {
	    	tb_item.setOnClickListener(this);
	    }
	    tb_item = (ViewGroup) this.findViewById(R.id.system_setting_item);
	    if(tb_item != null) {
	    	tb_item.setOnClickListener(this);
	    }
	    
		// Shows or hides the toolbar chat button to match the starting orientation.
		setToolbarOrientation(this.getResources().getConfiguration().orientation);

	}
	
	/**
	 * Copies two stored settings into ConstValue statics. video_show_type "1" gives 1 and anything
	 * else 0; voice_switch "1" gives true and anything else false, so it is off by default.
	 * voice_switch gates speaker reordering in onVoiceLevelNotify. The device's video info is then
	 * reset.
	 */
	private void initVideoParams() {
		
		if(DataTool.getShareData("video_show_type", "1").equals("1")) {
			ConstValue.video_show_type = 1;
		} else {
			ConstValue.video_show_type = 0;
		}
		
		if(DataTool.getShareData("voice_switch", "0").equals("1")) {
			ConstValue.voice_switch = true;
		} else {
			ConstValue.voice_switch = false;
		}
		
		LMDevInfo devInfo = confEvent.getDevInfo();
		if(devInfo != null) {
			devInfo.resetVideo();
		}
	}
	
	
	/**
	 * Builds the local record of a message this user sent: outgoing, already read and dated now.
	 * The sender account is also used as the nickname. confObj must not be null here.
	 */
	private ChatMessage createChatMessage(String msg, String sender, String receiver) {

		ChatMessage chatMessage = new ChatMessage();
		chatMessage.setConfID(confObj.getConferenceID());
		chatMessage.setOwnerd(sender);
		chatMessage.setOther(receiver);
		chatMessage.setComing(false);
		chatMessage.setDate(new Date());
		chatMessage.setMessage(msg);
		chatMessage.setNickname(sender);
		chatMessage.setReaded(true);

		return chatMessage;
	}

	/**
	 * Wires the chat panel: it loads the stored history of the "all" conversation into the list,
	 * hides the keyboard when the list is touched, and sets up the send button. Nothing is wired
	 * when the layout has no chat list.
	 */
	private void initChatView() {

		chat_listView = (ListView) this.findViewById(R.id.id_chat_listView);
		if (chat_listView != null) {
			mMsgInput = (EditText) this.findViewById(R.id.id_chat_msg);
			mMsgSend = (Button) this.findViewById(R.id.id_chat_send);

			chatAdapter = new ChatMessageAdapter(this);
			// 聊天框是与所有人的对话
			accountMsgTo = getString(R.string.chat_all);
			// History is looked up by conference id, own account and the "all" label.
			List<ChatMessage> mDatas = dataCenter.getHistoryChatDatas(confObj.getConferenceID(), currentAccount, accountMsgTo, 0);
			chatAdapter.resetData(mDatas);
			chat_listView.setAdapter(chatAdapter);
			// Scrolls to the newest entry. With zero or one entries the list is left as it is.
			if(chatAdapter.getCount() > 1)
				chat_listView.setSelection(chatAdapter.getCount() - 1);

			chat_listView.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						if (imm != null && imm.isActive())
							imm.hideSoftInputFromWindow(mMsgInput.getWindowToken(), 0);
					}
					// The touch goes on to the list, so it still scrolls; finger-up also hides the
					// keyboard.
					return false;
				}
			});

			if (mMsgSend != null) {
				mMsgSend.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						
						// While text chat is disabled, only admins may send. If the own attendee
						// info is missing, the send goes ahead.
						if(isDisableText && confObj != null) {
							QzAttendee myself = confObj.getSelfAttendeeInfo();
							if(myself != null && !myself.isAdmin()) {
								ToolsUtil.showToast(R.string.err_msg_forbid_user_send);
								return;
							}
						}

						// Empty input and a missing network connection are each rejected with a
						// toast before anything is sent.
						String msg = ToolsUtil.getViewValue(mMsgInput);
						if (TextUtils.isEmpty(msg)) {
							ToolsUtil.showToast(R.string.err_msg_cannot_empty);
						} else if (!NetUtil.isNetConnected(LMMainConfActivity.this)) {
							ToolsUtil.showToast(R.string.err_msg_net_not_connect);
						} else {
							// The message is relayed first, then saved, appended to the list,
							// scrolled into view and cleared from the input. The relay result is
							// not checked at this point.
							confEvent.relayMsgToAll(createMsgBody(msg));

							ChatMessage chatMessage = createChatMessage(msg, currentAccount, accountMsgTo);
							dataCenter.saveChatMessage(chatMessage);
							chatAdapter.addData(chatMessage);
							chat_listView.setSelection(chatAdapter.getCount() - 1);
							mMsgInput.setText("");
						}

					}
				});
			}
		}

	}

	/**
	 * Applies the room-wide switches in the real-time info to this user: speak state, audio input,
	 * video, text chat, data operation and preview level. It does nothing until both confObj and
	 * the own attendee are known, and that same condition clears isFirstHandleRealTime. Admins
	 * keep their input and data operation when the room mutes everyone or disables data operation.
	 * info must not be null.
	 */
	public void handleRealTimeInfo(QzRealTimeConferenceInfo info) {
		
		if(confObj != null) {
			QzAttendee myself = confObj.getSelfAttendeeInfo();
			if( myself != null ) {
				
				isFirstHandleRealTime = false;
				if(info.isFree()) {
					isFirstFreeModal = true;
				}
				
				// Disabling all microphones withdraws this user's speak state through
				// setSelfApplaySpeak(false), which also resets the icons.
				if(info.isDisableAllMicrophone()) {
					setSelfApplaySpeak(false);
				}
				
				if(info.isAllMuted()) {
					if(!myself.isAdmin()) {
						confEvent.enableInput(false);
					}
				} else {
					confEvent.enableInput(true);
				}
				
				// Disabling brow video stops the local camera and clears isShareVideo. When it is
				// allowed again, only the permission is restored; the camera is not restarted
				// here.
				if(info.isDisableBrowVideo()) {
					confEvent.enableVideo(false);
					isShareVideo = false;
					if(videoMgr != null) {
						videoMgr.stopLocalVideo();
					}
				} else {
					confEvent.enableVideo(true);
				}
				
				isDisableText = info.isDisableText();
				
				// When data operation is disabled, a non-admin who holds it gives it up. When it
				// is allowed, anyone without it applies for it.
				if(info.isDisableAllDataOp()) {
					if(!myself.isAdmin() && myself.isDataOp()) {
						confEvent.applyDataOp(false);
					}
				} else {
					if(!myself.isDataOp()) {
						confEvent.applyDataOp(true);
					}
				}
				
				// Stored for the attendee popup in onItemClick, and passed to videoMgr with every
				// update.
				preview_video_permission_ = info.getPreview_video_permission_();
				if(videoMgr != null) {
					videoMgr.stopVideoByPerm(preview_video_permission_);
				}
			}
		}
	}
	
	/**
	 * Builds the relay payload: an outer object with type 1 and msg, where msg holds the inner
	 * object as a JSON string rather than a nested object. The inner object carries version,
	 * sender, receiver, send time in milliseconds and the text. Example: sender "a" sending "hi"
	 * to all gives a msg string with "sender":"a", "receiver":"" and "message":"hi". On a
	 * JSONException the stack trace is printed and an empty string is returned.
	 */
	protected String createMsgBody(String msg){
		
		String result = "";
        JSONObject rootJsonObject = new JSONObject();
        JSONObject json_msg = new JSONObject();

        try {
        	rootJsonObject.put("type", 1);
        	json_msg.put("ver", ConstValue.MSG_VERSION);
        	json_msg.put("sender", currentAccount);
        	String receiver = "";
        	// The "all" label is sent as an empty receiver, so the message goes to everyone.
        	if (!accountMsgTo.equalsIgnoreCase(getString(R.string.chat_all))) {
        		receiver = accountMsgTo;
			}
        	json_msg.put("receiver", receiver);
        	json_msg.put("time", System.currentTimeMillis());
        	json_msg.put("message", msg);
        	rootJsonObject.put("msg", json_msg.toString());
        	
        	result = rootJsonObject.toString();

        } catch (JSONException e) {
        	e.printStackTrace();
        }
        
		return result;
		
	}

	/**
	 * Resolves the picked content URI to a file path through the MediaStore DATA column.
	 * ToolsUtil.saveImageToGallery is asked for a copy, and a whiteboard document is opened from
	 * the copy's path, or from the original path when the returned path is empty.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// 相册选取文件返回
		if (requestCode== SYSTEM_IMAGE && resultCode== RESULT_OK && data!= null) {
			Uri selectedImage= data.getData();
			String[] filePathColumns= { MediaStore.Images.Media.DATA };
			Cursor cursor= getContentResolver().query(selectedImage, filePathColumns, null, null, null);
			if(cursor!= null) {
				cursor.moveToFirst();
			    int columnIndex= cursor.getColumnIndex(filePathColumns[0]);
			    String imagePath= cursor.getString(columnIndex);
			    String newImagePath = ToolsUtil.saveImageToGallery(this, imagePath);
			    if(newImagePath.length() > 0) {
			    	createDocment(newImagePath);
			    } else {
			    	createDocment(imagePath);
			    }
			    // The cursor is closed only after the document has been created from the path read
			    // from it.
			    cursor.close();
			}
		}
	}
	
	/**
	 * Opens an image file as a new whiteboard document. It does nothing when the whiteboard
	 * interface or its client is missing.
	 */
	private void createDocment(String strImagePath)
    {
		IConferenceWhiteboard wbClientInterface = ConfCenter.getInstance().getConfWhiteboard();
		if(wbClientInterface != null) {
			WBClient wbClient = wbClientInterface.getWBClient();
			if(wbClient != null) {
		    	wbClient.newDoc(strImagePath);
			}
		}
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Applies the current video layout modal again with the true flag each time the screen comes
	 * back to the foreground.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		if(videoMgr != null) {
			videoMgr.setVideoLayoutModal(videoMgr.getVideoLayoutModal(), true);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}


	/**
	 * Saves the layout mode and fill type, then releases the video surfaces, the receivers and the
	 * timers. Any kick-out reason set by ConfListener is reported as a toast here because the
	 * screen is closing. kickout_type 2 and 4 have their own messages; 0 and every other
	 * non-negative value show the admin-kick message.
	 */
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		// The listener is removed first, so no conference callback reaches the views and video
		// objects released below.
		confEvent.removeConfListener(listener);
		
		
		if(videoMgr != null) {
			// The layout modal is read and saved before videoMgr.clear() runs.
			String strShowModel = videoMgr.getVideoLayoutModal() + "";
			DataTool.setShareData("video_show_model", strShowModel);
			videoMgr.clear();
		}

		if(videoLayout != null) {
			DataTool.setShareData("video_fill_type", video_fill_type);
			videoLayout.clearSurfaceView();
		}

		if(headsetPlugReceiver != null) {
			unregisterReceiver(headsetPlugReceiver);
		}
		
		if(kickout_type >= 0) {
			if(2 == kickout_type) {
				ToolsUtil.showToast(R.string.msg_over_conference);
			} else if(4 ==  kickout_type) {
				ToolsUtil.showToast(R.string.msg_kick_no_attendeelist);
			} else {
				ToolsUtil.showToast(R.string.msg_kick_by_admin);
			}
		}
		
		// The broadcast receiver and home watcher registered in onCreate are released. Cancelling
		// both timers stops any further MSG_TIMER and MSG_TIMER_ONE posts to the Handler.
		unregisterReceiver(MsgReceiver);
		mHomeWatcher.stopWatch();
		timer.cancel();
		timer_one.cancel();
		isOpening = false;
    }
	
	/**
	 * Runs only for configuration changes the manifest lets the activity handle itself, such as
	 * rotation. It updates the toolbar chat button, restores fullscreen, sets video margins,
	 * updates the document screen size, and finally resets the layout 600 ms later.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		setToolbarOrientation(newConfig.orientation);
		
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		if(videoLayout != null) {
			// Landscape uses margins (1, 0) and portrait (0, 2); the containers are then
			// rearranged for the new size.
			if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				videoLayout.setLayoutMargin(1, 0);
			} else {
				videoLayout.setLayoutMargin(0, 2);
			}
			videoLayout.arrangeVideoContainer();
		}
		
		if(wbDocView != null) {
		    WindowManager  wm = LMMainConfActivity.this.getWindowManager();
		    int width = wm.getDefaultDisplay().getWidth();  
		    int height = wm.getDefaultDisplay().getHeight(); 
		    wbDocView.setScreenSize(width, height);
		}
		
		// MSG_RESET_LAYOUT applies the current modal again with false, 600 ms after the rotation.
		Message message = new Message();
		message.what = MSG_RESET_LAYOUT;
		handler.sendMessageDelayed(message, 600);
	}
	
	
	/**
	 * True unless the own attendee lacks data-operation rights or the whiteboard client reports
	 * that it cannot operate. Without self info and without a whiteboard client it stays true.
	 */
	public boolean haveDataOperation() {
		
		boolean bDataOperation = true;
		if(confObj != null) {
			QzAttendee selfAttendee = confObj.getSelfAttendeeInfo();
			if(selfAttendee != null) {
				bDataOperation = selfAttendee.isDataOp();
			}
		}
		IConferenceWhiteboard wbClientInterface = ConfCenter.getInstance().getConfWhiteboard();
		if(wbClientInterface != null) {
			WBClient wbClient = wbClientInterface.getWBClient();
			if(wbClient != null) {
				if(!wbClient.isCanOperate()) {
					bDataOperation = false;
				}
			}
		}
		
		return bDataOperation;
	}
	
	
    /**
     * Handles the save and close buttons of a document list row. Save starts a background export
     * of every page to the gallery. Close needs data-operation rights and removes the document
     * from the whiteboard client, the data center and the list, passing nextDoc to both close
     * calls.
     */
    public void onClickDocmentListItem(int id, final WBDoc itemDoc, final WBDoc nextDoc) throws InterruptedException{
    	
    	if(id == R.id.button_save) {
    		// Documents with no pages are ignored.
    		if(itemDoc != null && itemDoc.pageNums() > 0) {
    			ToolsUtil.showToast(R.string.msg_saving);
    			// Any export already running is told to stop and given 100 ms on this thread, then
    			// replaced by a new worker. A Java Thread can be started only once, so each export
    			// needs its own instance.
    			saveThread.exit = true;
    			Thread.sleep(100);
    			saveThread = new ThreadSafe();
    			saveThread.exit = false;
    			saveThread.saveDoc = itemDoc;
    			saveThread.start();
    		}
    	} else if(id == R.id.button_close) {
    		boolean bDataOperation = haveDataOperation();
			IConferenceWhiteboard wbClientInterface = ConfCenter.getInstance().getConfWhiteboard();
			if(wbClientInterface != null) {
				WBClient wbClient = wbClientInterface.getWBClient();
				if(wbClient != null) {
					if(!bDataOperation) {
						String strMsg = this.getString(R.string.msg_not_operate_perm);
						ToolsUtil.showToast(strMsg);
					} else {
						wbClient.closeDoc(itemDoc, nextDoc);
						dataCenter.closeWbDoc(itemDoc, nextDoc);
  		  				if(wbDocListAdapter != null) {
  		  					wbDocListAdapter.Remove(itemDoc);
			    		}
					}
				}
			}
    	}
    }
	
	/**
	 * Quit confirmation. The exit runs 100 ms later through MSG_EXIT_CONFERENCE instead of inside
	 * the dialog callback.
	 */
	private DialogInterface.OnClickListener positiveListenerQuit=new DialogInterface.OnClickListener(){
	     @Override
	     public void onClick(DialogInterface dialog, int which) {
	    	 	handler.sendEmptyMessageDelayed(MSG_EXIT_CONFERENCE, 100);	     	 
	     }
	   }; 	

	
	/**
	 * Saves the current layout modal and fill type under the same keys that initView reads. Both
	 * exit paths call it before leaving.
	 */
	private void saveSetting() {
		
		if(videoMgr != null) {
			String strShowModel = videoMgr.getVideoLayoutModal() + "";
			DataTool.setShareData("video_show_model", strShowModel);
		}
		DataTool.setShareData("video_fill_type", video_fill_type);
	}
	
	/**
	 * The toolbar chat button is visible only in landscape. In portrait, chat is reached through
	 * the first entry of the system-settings popup instead. Any open popup side bar is dismissed
	 * in both cases.
	 */
	private void setToolbarOrientation(int orientation) {
		
		if(orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			ViewGroup chatMessage = (ViewGroup) this.findViewById(R.id.chat_message_item);
			if(chatMessage != null) {
				chatMessage.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			ViewGroup chatMessage = (ViewGroup) this.findViewById(R.id.chat_message_item);
			if(chatMessage != null) {
				chatMessage.setVisibility(View.GONE);
			}
		}

		PopupSideBar.dismissPopWindow();
	}
	
	/**
	 * Uses the same keys as saveSetting, but takes the modal from videoLayout.getShowModal()
	 * instead of videoMgr. videoLayout must not be null.
	 */
	public void saveLastSetting(){

		DataTool.setShareData("video_show_model", videoLayout.getShowModal() + "");
		DataTool.setShareData("video_fill_type", video_fill_type);
	}
	
	/**
	 * Shows or hides the toolbar and reports whether any view changed. Hiding also closes the
	 * attendee and chat panels and resets their toolbar icons; showing leaves both panels closed.
	 * Example: hiding a toolbar that is already hidden while the chat panel is open still returns
	 * true, because the panel closes. Returns false with no change when any of the three layouts
	 * is missing.
	 */
	public boolean setToolbarVisible(int visible) {

		boolean changed = false;
		if(toolbarLayout == null || userListLayout == null || userChatLayout == null) {
			return changed;
		}
		
		if(toolbarLayout.getVisibility() != visible) {
			changed = true;
			toolbarLayout.setVisibility(visible);
		}
		if(visible == View.INVISIBLE) {
			if(userListLayout.getVisibility() == View.VISIBLE) {
				changed = true;
				userListLayout.setVisibility(visible);
				ImageView userImage = (ImageView)toolbarLayout.findViewById(R.id.user_list_image);
				if(userImage != null) {
					userImage.setImageResource(R.drawable.toolbar_user_list);
				}
			}
			
			if(userChatLayout.getVisibility() == View.VISIBLE) {
				changed = true;
				userChatLayout.setVisibility(visible);
				ImageView userImage = (ImageView)toolbarLayout.findViewById(R.id.chat_message_image);
				if(userImage != null) {
					userImage.setImageResource(R.drawable.toolbar_chat_message);
				}
			}

		}
		return changed;
	}
	
	/**
	 * Enter, the OK key on a remote, first tries the video popup menu. If that does not apply,
	 * holding Enter on a focused EditText toggles the soft keyboard once per hold.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		if(event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			if(HandleKeyDownOK(null)) {
				return true;
			}
			
			// 长按确认键时弹出软键盘
			if(event.getRepeatCount() > 0 && !isShowsoftkeyboard) {
				View focusView = rootView.findFocus();
				if(focusView != null && focusView instanceof EditText) {
			        isShowsoftkeyboard = true;
		        	InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		        	inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		        	return true;
				}
			} else if(event.getRepeatCount() == 0){
				isShowsoftkeyboard = false;
			}
       }
	   return super.dispatchKeyEvent(event);
	}
	
	/**
	 * Starts a HomeListener whose callbacks are empty; onDestroy stops it.
	 */
	private void registerHomeListener(){
		mHomeWatcher = new HomeListener(this);
		mHomeWatcher.setOnHomePressedListener(new HomeListener.OnHomePressedListener() {
			@Override
			public void onHomePressed() {
			}

			@Override
			public void onHomeLongPressed() {
			}
		});
		mHomeWatcher.startWatch();
	}
	
	/**
	 * Every key counts as user activity for the idle timer. Back runs a chain in which each step
	 * consumes the key: stop an export, restore the previous video layout, clear a selected video,
	 * close the attendee panel, close chat, hide the toolbar, hide the open document, and only
	 * then ask whether to quit. Arrow keys move focus between video views and toolbar items, and
	 * are swallowed entirely unless ConstValue.isRegistTVbox is set.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// No key is handled before the content view exists.
		if(rootView == null) {
			return false;
		}
		last_operate_tick = System.currentTimeMillis();
		
	    if (keyCode == KeyEvent.KEYCODE_BACK ) 
	    {
	    	if(videoMgr == null || videoLayout == null) {
	    		return false;
	    	}
    		// While an export is running, Back only cancels it.
    		if(!saveThread.exit) {
    			saveThread.exit = true;
    			return true;
    		}
    		
    		PopupSideBar.dismissPopWindow();
    		
	    	// Repeats of a held Back key get the default handling, so only the first press walks
	    	// the chain.
	    	if(event.getRepeatCount() != 0) {
	    		return super.onKeyDown(keyCode, event);
	    	}

    		if(videoMgr.getPreLayoutModal() > 0) {
    			videoMgr.changeVideoLayoutModal();
    			return true;
    		}

    		if(videoLayout.getSelectViewID() > 0) {
    			videoLayout.setSelectViewID(0);
    			return true;
    		}
	    	
    		if(userListLayout != null && userListLayout.getVisibility() == View.VISIBLE) {
    			userListLayout.setVisibility(View.INVISIBLE);
        		ImageView userImage = (ImageView)toolbarLayout.findViewById(R.id.user_list_image);
        		if(userImage != null) {
        			userImage.setImageResource(R.drawable.toolbar_user_list);
        		}
    			return true;
    		}
    		
    		if(userChatLayout != null && userChatLayout.getVisibility() == View.VISIBLE) {
    			userChatLayout.setVisibility(View.INVISIBLE);
        		ImageView chatImage = (ImageView)toolbarLayout.findViewById(R.id.chat_message_image);
        		if(chatImage != null) {
        			chatImage.setImageResource(R.drawable.toolbar_chat_message);
        		}
    			return true;
    		}

    		if(toolbarLayout != null && toolbarLayout.getVisibility() == View.VISIBLE) {
    			setToolbarVisible(View.INVISIBLE);
    			return true;
    		}
	    	
    		if(isActiveDocmentVisible()) {

    			// 隐藏文档
    			showActiveDocment(null);
    			return true;
    		}
    		
    		ToolsUtil.showAskDialog(this, this.getString(R.string.meeting_is_quit), this.getString(R.string.meeting_quit), this.getString(R.string.meeting_keep), positiveListenerQuit, null);
	        return true;
	    }
	    
	    else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
	    {
	    	if(!ConstValue.isRegistTVbox) {
	    		return true;
	    	}
	    	
	    	View focusView = rootView.findFocus();
	    	if(focusView != null) {
	    		// Left from the user list button jumps to the video modal button; Right below does
	    		// the reverse.
	    		if(focusView.getId() == R.id.user_list_item) {
	        	// TopBar 按键
	    			ViewGroup tb_item = (ViewGroup) rootView.findViewById(R.id.video_modal_item);
	    			if(tb_item != null) tb_item.requestFocus();
	    			return true;
	    		} else if(focusView.getId() == videoLayout.getSelectViewID()) {
	    			// When the focused view is the selected, movable video, arrows move it. If the
	    			// move fails, the key falls through to the default handling at the end.
	    			if(videoLayout.moveViewGroup(KeyEvent.KEYCODE_DPAD_LEFT, true)) {
	    				return true;
	    			}
	    		} else if(videoLayout.isFirstView(focusView.getId())) {
        			// Left from the first video view drops focus entirely.
        			rootView.clearFocus();
        			return true;
        		}
	    	}
	    }
	    
	    else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
	    {
	    	if(!ConstValue.isRegistTVbox) {
	    		return true;
	    	}
	    	
	    	View focusView = rootView.findFocus();
	    	if(focusView != null) {
	    		if(focusView.getId() == R.id.video_modal_item) {
	        	// TopBar 按键
	    			ViewGroup tb_item = (ViewGroup) rootView.findViewById(R.id.user_list_item);
	    			if(tb_item != null) tb_item.requestFocus();
	    			return true;
	    		} else if(focusView.getId() == videoLayout.getSelectViewID()) {
	    			if(videoLayout.moveViewGroup(KeyEvent.KEYCODE_DPAD_RIGHT, true)) {
	    				return true;
	    			}
	    		} else if(videoLayout.isRightView(focusView.getId())) {
	        		// Right from the rightmost video view goes into the attendee list, but only
	        		// while it is open.
	        		if(userListLayout.getVisibility() == View.VISIBLE && userListView != null) {
	        			userListView.requestFocus();
	        			return true;
	        		}
	        	}
	    	}
	    }
	    
	    else if(keyCode == KeyEvent.KEYCODE_DPAD_UP)
	    {
	    	if(!ConstValue.isRegistTVbox) {
	    		return true;
	    	}
	    	
	    	View focusView = rootView.findFocus();
	    	if(focusView != null) {
	    		// Up from a bottom toolbar button goes into whichever side panel is open: the
	    		// attendee layout or the chat input.
	    		if(focusView.getId() == R.id.system_setting_item || focusView.getId() == R.id.user_list_item || focusView.getId() == R.id.chat_message_item) {
	        	// TopBar 按键
	        	if(userListLayout.getVisibility() == View.VISIBLE) {
	        		userListLayout.requestFocus();
	        		return true;
        		} else if(userChatLayout != null && userChatLayout.getVisibility() == View.VISIBLE) {
        			if(mMsgInput != null) mMsgInput.requestFocus();
	        		return true;
	    		} 
	        	} else if(focusView.getId() == videoLayout.getSelectViewID()) {
	        		if(videoLayout.moveViewGroup(KeyEvent.KEYCODE_DPAD_UP, true)) {
	        			return true;
	        		}
	        	}
	    }
	    }
	    
	    else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
	    {
	    	if(!ConstValue.isRegistTVbox) {
	    		return true;
	    	}
	    	
	    	View focusView = rootView.findFocus();
	    	if(focusView != null) {
	    		if(focusView.getId() == videoLayout.getSelectViewID()) {
	    			if(videoLayout.moveViewGroup(KeyEvent.KEYCODE_DPAD_DOWN, true)) {
	    				return true;
	    			}
	    		} else {
	        		// Down from a bottom-row video view shows the toolbar and picks a button by
	        		// column parity: odd positions focus the video modal button, even ones the
	        		// user list button. Example: nPos 3 focuses the video modal item and nPos 2
	        		// the user list item. A position of 0 or less is not handled here.
	        		int nPos = videoLayout.getBootomViewPos(focusView.getId());
	        		if(nPos > 0) {
	        			
	        			setToolbarVisible(View.VISIBLE);
	        			
	        			if(nPos % 2 == 1) {
	        				ViewGroup tb_item = (ViewGroup) toolbarLayout.findViewById(R.id.video_modal_item);
		        			if(tb_item != null) tb_item.requestFocus();
	        			} else {
	        				ViewGroup tb_item = (ViewGroup) toolbarLayout.findViewById(R.id.user_list_item);
		        			if(tb_item != null) tb_item.requestFocus();
	        			}
	        			
	        			return true;
	        		}
	        	}
	    	}
	    }

		return super.onKeyDown(keyCode, event);
	}

	
	/**
	 * Opens the video context popup for pressView, or for the focused view when it is null, and
	 * returns whether it did. Only video views and the below view qualify. A call within 1000 ms
	 * of the previous attempt is ignored: with prepareShowTime at 10,000 and a press at 10,600,
	 * the gap of 600 is under 1000, so nothing shows. The time is recorded even when a popup is
	 * already open.
	 */
	private boolean HandleKeyDownOK(View pressView) {
		
		boolean handled = false;
		last_operate_tick = System.currentTimeMillis();
		
		if(last_operate_tick - PopupSideBar.prepareShowTime < 1000)
			return handled;
		
		PopupSideBar.prepareShowTime = last_operate_tick;
		if(PopupSideBar.isShow()) return handled;
		
		if(pressView == null) {
			
			pressView = rootView.findFocus();
			if(pressView == null) {
				return handled;
			}
		}
	
		if(!videoLayout.isVideoView(pressView) && !videoLayout.isBelowView(pressView)) {
			return handled;
		}
		
        // The below view offers only a swap. A video view offers select or cancel move, plus open
        // or close video depending on whether videoMgr reports it open.
        List<PopupSideBar.NavBarItem> listItems = new ArrayList<PopupSideBar.NavBarItem>();
		PopupSideBar.NavBarItem item = new PopupSideBar.NavBarItem();
		if(videoLayout.isBelowView(pressView)) {
			item.title = ToolsUtil.getString(R.string.menu_change_video_pos);
			item.tagName = "11";
			item.imageResId = R.drawable.video_move;
			listItems.add(item);
		} else {
			if(videoLayout.getSelectViewID() > 0) {
				item.title = ToolsUtil.getString(R.string.menu_cancel_move_video);
				item.tagName = "2";
				item.imageResId = R.drawable.video_show_1;
				listItems.add(item);
			} else {
				item.title = ToolsUtil.getString(R.string.menu_select_move_video);
				item.tagName = "1";
				item.imageResId = R.drawable.video_move;
				listItems.add(item);
			}
			
			if(videoMgr.isVideoOpen(pressView.getId())) {
				item = new PopupSideBar.NavBarItem();
				item.title = ToolsUtil.getString(R.string.menu_close_video);
				item.tagName = "3";
				item.imageResId = R.drawable.video_close_normal;
				listItems.add(item);
			} else {
				PopupSideBar.NavBarItem item1 = new PopupSideBar.NavBarItem();
				item1.title = ToolsUtil.getString(R.string.menu_open_video);
				item1.tagName = "4";
				item1.imageResId = R.drawable.video_open;
				listItems.add(item1);
			}
		}
		
		// The popup is placed a quarter of the view's width and height in from the view's top-left
		// corner on screen.
		pressView.getLocationOnScreen(viewPosition);
		PopupSideBar.showSideBar(this, pressView, Gravity.LEFT | Gravity.TOP, 
				viewPosition[0] + pressView.getWidth() / 4, viewPosition[1] + pressView.getHeight() / 4,
				listItems, new PopupSideBar.SideItemClickEvent() {

					@Override
					public void navigateTo(String tagName, Object param) {
						// The tags set above come back here; the pressed view is passed back as
						// param.
						if(tagName == "1") {
							View focus = (View)param;
							if(focus != null) {
								videoLayout.setSelectViewID(focus.getId());
							}
						} else 	if(tagName == "2") {
							videoLayout.setSelectViewID(0);
						} else 	if(tagName == "3") {
							View focus = (View)param;
							if(focus != null) {
								videoMgr.stopVideo(focus.getId());
							}
						} else 	if(tagName == "4") {
							View focus = (View)param;
							if(focus != null) {
								videoMgr.setSelectContainer(focus.getId());
								// Opening video on a view selects its container in videoMgr, then
								// toggles the attendee panel through clickUserListItem and focuses
								// a user row if one is found.
								clickUserListItem(focus);
				            	if(userListView != null) {
				            		View userView = userListView.findViewById(R.id.online_user_item);
				            		if(userView != null) {
				            			userView.requestFocus();
				            		}
				            	}
	    					}
						} else 	if(tagName == "11") {							
							
							// Swaps the below video group with the top one.
							videoMgr.SwitchVideo(videoLayout.getBelowViewGroup().getId(), videoLayout.getTopViewGroup().getId());
						}
					}});
		
		return true;
	}
	
	/**
	 * Reloads the whole attendee list into the adapter. The two overloads below refresh a single
	 * attendee instead.
	 */
	private void resetAdapterData()
	{
			
		ConferenceObj conferenceObj = dataCenter.getConferenceObj();	
		if(conferenceObj != null && userAdapter!=null){
			userAdapter.resetData(conferenceObj.getAttendeeList());
		}
	}
	
	private void resetAdapterData(String account)
	{
		
		ConferenceObj conferenceObj = dataCenter.getConferenceObj();
			
		if(conferenceObj != null) {
			QzAttendee newAttendee = conferenceObj.getAttendee(account);
			if( newAttendee != null & userAdapter != null) {
				userAdapter.updateData(newAttendee);
			}
		}

	}
	
	private void resetAdapterData(QzAttendee attendee) {
		
		if( attendee != null & userAdapter != null) {
			userAdapter.updateData(attendee);
		}
	}
	
	/**
	 * The task only posts MSG_TIMER_ONE, so the adapter work runs on the main thread. The first
	 * post comes after one second, then one every second.
	 */
	private void setTimerOneTask() {
		
		timer_one.schedule(new TimerTask() {
	            @Override
	            public void run() {
	            	Message message = new Message();
	                message.what = MSG_TIMER_ONE;
	                handler.sendMessage(message);
	            }
	        }, 1000, 1000);	
	}
	
	/**
	 * Reads up to 1024 characters from HEADSET_STATE_PATH and treats any nonzero integer as a
	 * connected headset. A missing file, an empty read or unparsable text all yield false.
	 */
	private boolean isHeadsetExists(){
		
		boolean exists=false;
		try {
			char[] buffer=new char[1024];
			FileReader file=new FileReader(HEADSET_STATE_PATH);
			int len=file.read(buffer,0,1024);
			int newState=Integer.valueOf((new String(buffer,0,len).trim()));
			if(newState!=0){
				exists=true;
			}
		} catch (FileNotFoundException e) {
			exists=false;
		} catch (Exception e) {
			exists=false;
		}
		return exists;
	}
	
	/**
	 * Selects the loudspeaker only when neither a wired headset nor Bluetooth A2DP is active. It
	 * then registers HeadsetPlugReceiver for later changes; onDestroy unregisters it.
	 */
	private void initHeadsetWiredStatus()
	{
		if(confEvent != null && audioManager != null) {
			// 检测蓝牙耳机
		    audioManager.isBluetoothScoAvailableOffCall();
		    if(!audioManager.isWiredHeadsetOn() && !audioManager.isBluetoothA2dpOn()) {
		    	confEvent.setLoudspeakerStatus(true);
				pre_loud_speak = true;
		    } else {
		    	confEvent.setLoudspeakerStatus(false);
				pre_loud_speak = false;
		    }
		}

		headsetPlugReceiver = new HeadsetPlugReceiver();
	    IntentFilter intentFilter = new IntentFilter();
	    intentFilter.addAction("android.intent.action.HEADSET_PLUG");
	    registerReceiver(headsetPlugReceiver, intentFilter);

	}
	
    /**
     * Broadcast receiver for headset plug events. Each event updates input and output for the
     * current call state, then the loudspeaker route.
     */
    public class HeadsetPlugReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
        	// Audio is paused while the phone is ringing and resumed when the call is off-hook or
        	// idle, the microphone only where the room does not mute it. This receiver is only
        	// registered for HEADSET_PLUG, so this runs on every plug event.
        	if(!intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
        		
        		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE); 
        		// 全体静音时普通参会者的麦克风保持关闭
        		boolean inputAllowed = confObj.isSelfInputAllowed();
        		switch (tm.getCallState()) { 
            	case TelephonyManager.CALL_STATE_RINGING:
            		confEvent.enableInput(false);
            		confEvent.enableOutput(false);            	
            		break;
            	case TelephonyManager.CALL_STATE_OFFHOOK:
            		confEvent.enableInput(inputAllowed);
            		confEvent.enableOutput(true);
            		break; 
            	case TelephonyManager.CALL_STATE_IDLE:
            		confEvent.enableInput(inputAllowed);
            		confEvent.enableOutput(true);
            		break;           
            	}
        	}

            // The state extra picks the route: 0 (unplugged) uses the loudspeaker unless A2DP is
            // on, 1 turns the loudspeaker off, and any other value turns it on. Without the extra
            // the route is left unchanged.
            if(intent.hasExtra("state")) {

            	if (intent.getIntExtra("state", 0)==0){
            		if(audioManager != null && audioManager.isBluetoothA2dpOn()) {
            			
            			confEvent.setLoudspeakerStatus(false);
            			pre_loud_speak = false;
            		} else {
                		confEvent.setLoudspeakerStatus(true);
                		pre_loud_speak = true;
            		}
            	} else if(intent.getIntExtra("state", 0)==1){
            		confEvent.setLoudspeakerStatus(false);
            		pre_loud_speak = false;
            	} else {
            		confEvent.setLoudspeakerStatus(true);
            		pre_loud_speak = true;
            	}
            }

        }
    }
	
    
    /**
     * Exports a whiteboard document page by page to the gallery on a background thread. Pages are
     * drawn into one reused bitmap of the document's page size, starting from the last page.
     * Progress goes to the Handler at most every 500 ms, with a final count after the loop.
     * Setting exit, or clearing saveDoc, stops it between pages.
     */
    public class ThreadSafe extends Thread
    {
    	/**
    	 * volatile, so a write from the main thread is seen by the loop at its next check. true
    	 * means idle or stopping.
    	 */
    	public volatile boolean exit = true;
    	public volatile WBDoc saveDoc = null;
    	
    	@Override
    	public void run()
    	{
    		try {

    			if(saveDoc != null) {
		    		WBPage[] pages = saveDoc.enumPage();
		    		Bitmap tempBmp = null;
		    		Canvas myCanvas = null;
		    		Paint myPaint = new Paint();
		    		// Without a positive page width and height there is no bitmap or canvas to
		    		// draw into.
		    		if(saveDoc.pageWidth() > 0 && saveDoc.pageHeight() > 0) {
		    			tempBmp = Bitmap.createBitmap(saveDoc.pageWidth(), saveDoc.pageHeight(), Bitmap.Config.ARGB_8888);
		    			if(tempBmp != null) {
		    				myCanvas = new Canvas(tempBmp);
		    			}
		    		}
		    		int save_page_count = 0;
		    		int total_page_count = pages.length;
		    		long cur_ticks = 0, pre_ticks = System.currentTimeMillis();
		    		// Runs from the last page down to index 0, checking exit and saveDoc before
		    		// each page.
		    		for (int i = pages.length - 1; i>=0 && !exit && saveDoc!= null; i--) {
		    			// A page's background image is drawn first; a page without one has its
		    			// bitmap filled with a fixed color instead. WbDocPageView then draws the
		    			// page content on top at scale 1.
		    			WBItem item = pages[i].readOnlyValidImageItem();
		    			if(item != null) {
		    				Bitmap bmp = item.getBitmapIfIsImageType();
		    				if(bmp != null) {
		    					myCanvas.drawBitmap(bmp, 0, 0, myPaint);
		    				}
		    			} else {
		    				if(saveDoc.pageWidth() > 0 && saveDoc.pageHeight() > 0 && tempBmp != null) {
		    					tempBmp.eraseColor(Color.parseColor("#FFEEEEEE"));		// 如果没有背景图片
		    				}
		    			}
		    			
		    			save_page_count++;
                		if(myCanvas != null) {
                			WbDocPageView.drawPage(myCanvas, pages[i], 0, 0, 1.0f, true);
                			// The page number passed is i + 1, so files are numbered from 1 even
                			// though they are written in reverse order.
                			ToolsUtil.saveImageToGallery(LeMeetingApplication.appContext, tempBmp, saveDoc.getDocName(), i + 1);
                			
                			cur_ticks = System.currentTimeMillis();
                			// Throttle example: pages finishing 0.2 s, 0.6 s and 0.9 s after the
                			// start send one update, at 0.6 s, because only then has more than 500
                			// ms passed since the last one.
                			if(cur_ticks - pre_ticks > 500) {
                				pre_ticks = cur_ticks;
	   		            		Message message = new Message();
	   		            		message.what = MSG_SAVE_DOC_PAGE_COUNT;
	   		            		message.arg1 = save_page_count;
	   		            		message.arg2 = total_page_count;
	   		            		handler.sendMessage(message);               				
                			}
                		}
		    		}
		    		
    				// Final count, sent even when the loop stopped early. Example: a cancel after
    				// 3 of 10 pages sends arg1 3 and arg2 10.
    				Message message = new Message();
            		message.what = MSG_SAVE_DOC_PAGE_COUNT;
            		message.arg1 = save_page_count;
            		message.arg2 = total_page_count;
            		handler.sendMessage(message);
    	    		
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
   		   		// arg1 -1 marks a failure, and the Handler shows the failure text.
   		   		Message message = new Message();
   		   		message.what = MSG_SAVE_DOC_PAGE_COUNT;
   		   		message.arg1 = -1;
   		   		handler.sendMessage(message);               				
    		}
    		// Marks the worker idle again whichever way the export ended.
    		exit = true;	// 导出结束
    	}
    }
	

    
    //处理信息
    public final int MSG_CONF_BASE         		= 1000;
    /**
     * Handler message codes from 1001 to 1007, offsets from the 1000 base.
     */
    public final int MSG_EXIT_CONFERENCE        = MSG_CONF_BASE + 1;
    public final int MSG_RESET_LAYOUT        	= MSG_CONF_BASE + 2;
    public final int MSG_TIMER                = MSG_CONF_BASE + 3;
    public final int MSG_START_LOCAL_VIDEO            = MSG_CONF_BASE + 4;
    public final int MSG_START_REMOTE_VIDEO        = MSG_CONF_BASE + 5;
    public final int MSG_TIMER_ONE                = MSG_CONF_BASE + 6;
    public final int MSG_SAVE_DOC_PAGE_COUNT       = MSG_CONF_BASE + 7;
    
    //定义ui界面handler
    Handler handler = new Handler() {
    	   // The Handler is a field created with the activity on the main thread, so every case
    	   // here can touch views. Timer ticks, delayed video starts, exit requests and export
    	   // progress all come through it.
    	   @Override
    	   public void handleMessage(Message msg) {
	    	   switch(msg.what) {
	    	   case MSG_EXIT_CONFERENCE: {
	    		   // Saves settings before leaving so initView can restore them next time.
	    		   saveSetting();
	    		   confEvent.leaveConference();	//调用会议中心
	    		   finish();
	    		   break;
	    	   }
	    	   case MSG_START_LOCAL_VIDEO: {
	    		   // The automatic speak request happens only after handleRealTimeInfo has seen a
	    		   // free room, and only when the auto_speak_flag setting is "1", which is its
	    		   // default.
	    		   if(isFirstFreeModal && DataTool.getShareData("auto_speak_flag", "1").equals("1")) {
	    			 clickApplySpeakItem();
	    		   }
	    		   videoMgr.startLocalVideo();
	    		   break;
	    	   }
	    	   case MSG_START_REMOTE_VIDEO: {

	    		   	// Opens video for each attendee from index 1 on who is allowed video and has
	    		   	// speak rights; the first list entry is skipped.
	    		   	List<QzAttendee> listUser = confObj.getAttendeeList();
	   				for(int i = 1; i < listUser.size(); i++){
	       				QzAttendee curAttendee = listUser.get(i);
	       				if(curAttendee != null && !curAttendee.isForbiddenvideo_() && curAttendee.isSpeakOp()) {
	       					videoMgr.startVideo(curAttendee.getAccount_(), curAttendee.getMain_video_id_(), 222, false);
	       				}
	       			}
	   				break;
	    	   }
	    	   case MSG_TIMER_ONE: {
	    		  // Once-per-second prompt for both document adapters to load page images.
	    		  if(wbDocAdapter != null) {
	    			  wbDocAdapter.notifyLoadImage();
	    		  }
	    		  if(wbDocListAdapter != null) {
	    			  wbDocListAdapter.notifyLoadImage();
	    		  }
	    		  break;
	    	   }
	    	   case MSG_TIMER: {
	    		   
			    	long cur_tick = System.currentTimeMillis();
			    	
			    	// Idle check every ten seconds against a 20-second limit. Example: last action
			    	// at 0 s; the ticks at 10 s and 20 s do not exceed it (20,000 is not greater
			    	// than 20,000), so the toolbar hides at the 30 s tick.
			    	if( cur_tick - last_operate_tick > toolbar_hide_tick) {
			    		last_operate_tick = cur_tick;
			    		
			        	PopupSideBar.dismissPopWindow();
			        	if(toolbarLayout != null && toolbarLayout.getVisibility() == View.VISIBLE) {
				        	setToolbarVisible(View.INVISIBLE);
				    		rootView.clearFocus();
			        	}
			    	}
			    	if(videoLayout != null) {
			    		// The same idle test against the last layout change. Resetting that time
			    		// keeps stopHideVideo calls at least 20 s apart.
			    		if(cur_tick - videoLayout.getLastLayoutTime() > video_sleep_tick) {
			    			videoLayout.setLastLayoutTime(cur_tick);
			    			if(videoMgr != null) {
			    				videoMgr.stopHideVideo();
			    			}
			    		}
			    	}
	    		   break;
	    	   }
	    	   case MSG_RESET_LAYOUT: {
	    		   // Applies the current modal again, 600 ms after a rotation.
	    		   videoMgr.setVideoLayoutModal(videoMgr.getVideoLayoutModal(), false);
	    		   break;
	    	   }
	    	   case MSG_SAVE_DOC_PAGE_COUNT: {
	    		   String strMsg = "";
	    		   // The toast is the text followed by the number. Example: 7 saved pages show the
	    		   // success text and 7; a failure shows the failure text and -1.
	    		   if(msg.arg1 < 0) {
	    			   strMsg = LeMeetingApplication.appContext.getString(R.string.msg_save_faild) + msg.arg1;
	    		   } else {
	    			   strMsg = LeMeetingApplication.appContext.getString(R.string.msg_save_sucess) + msg.arg1;
	    		   }
	    		   ToolsUtil.showToast(strMsg);
	    		   break;
	    	   }
	    	   }
    	   }
    };

    /**
     * The ten-second idle tick posted as MSG_TIMER. It is scheduled once in onCreate and cancelled
     * in onDestroy; Java's Timer refuses to schedule the same TimerTask twice.
     */
    Timer timer = new Timer();
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
        	Message message = new Message();
            message.what = MSG_TIMER;
            handler.sendMessage(message);
        }
    };
    
	private int isheadset = 2;
	
	/**
	 * Kick-out confirmation. It sends the account stored in temp_account by
	 * clickOperationKickItem.
	 */
	private DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			confEvent.kickOutAttendee(temp_account);
		}
	};
	
	/**
	 * Tapping a document in the picker makes it active in the viewer and swaps the picker pane for
	 * the viewer pane.
	 */
	OnItemClickListener docListListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
			WBDoc curDoc = (WBDoc)parent.getAdapter().getItem(position);
			if(curDoc != null) {
				wbDocView.setActiveDoc(curDoc);
				if(doc_show_layout != null) {
					doc_show_layout.setVisibility(View.VISIBLE);
				}
				if(doc_selct_layout != null) {
					doc_selct_layout.setVisibility(View.GONE);
				}
			}
		}
	};
    
    /**
     * Maps conference, video and whiteboard events onto the screen state. Kick events only record
     * kickout_type and post MSG_EXIT_CONFERENCE. The two chat notices switch to the main thread
     * through runOnUiThread. The scene, active-document, name, view-state and page events act only
     * while ConstValue.getConferenceSync() is on.
     */
    class ConfListener extends IMPUICallbackOfConfCommon {
		
		
		@Override
		public void onKickUserNotice() {
			// 0 selects the admin-kick toast in onDestroy.
			kickout_type = 0;
			Message message = new Message();
	   		message.what = MSG_EXIT_CONFERENCE;
	   		handler.sendMessage(message);
		}

		@Override
		public void onKickoutAttendee(int result, String account, int type) {
			
			// Only a successful kick, result 0, closes the screen; type is kept for the toast.
			if(result != 0) {
				return;
			}
			
			if(confObj != null) {
				kickout_type = type;
		   		Message message = new Message();
		   		message.what = MSG_EXIT_CONFERENCE;
		   		handler.sendMessage(message);

			}
		}

		@Override
		public void onChangeActiveDoc(WBDoc active_doc) {
			
			// The document list is rebuilt from the data center before the viewer switches
			// documents.
			if(wbDocListAdapter != null) {
				wbDocListAdapter.updateListView(dataCenter.getWbDocList());
			}
			if(wbDocView != null) {
				wbDocView.setActiveDoc(active_doc);
				// With no active document, the viewer goes back to the picker pane.
				if(active_doc == null) {
					showActiveDocment(active_doc);
				}
			}
			// With sync on and screen mode 0 the whiteboard is brought to the front. Other modes
			// leave the current screen as it is.
			QzConferenceSyncInfo syncInfo = confObj.getSyncInfo();
			if(syncInfo != null && syncInfo.isIs_sync_()) {
		    	QzConferenceUISyncInfo uiInfo = QzConferenceBase.fromConfUISyncInfoJson(syncInfo.getSync_data_());
		    	if(uiInfo != null) {
		    		if(uiInfo.getScreen_mode() == 0) {
		    			showWhiteboard();
		    		}
		    	}
			}
		}

		@Override
		public void onNoticeConferenceSyncInfo(QzConferenceSyncInfo info) {
			
			// Recorded whether or not sync following is on locally; onVoiceLevelNotify uses it.
			isHasSyncOperater = info.isIs_sync_();
			
			if(ConstValue.getConferenceSync()) {
			
				// A notice with sync off or with empty sync data is ignored.
				if( info == null  || !info.isIs_sync_() || info.getSync_data_().length() <= 0) {
					return;
				}
				
				QzConferenceUISyncInfo uiInfo = QzConferenceBase.fromConfUISyncInfoJson(info.getSync_data_());
				if(uiInfo != null) {
					if(uiInfo.getScreen_mode() == 0) {
						showWhiteboard();
					} else {
						// For video mode, the arrangement is applied before the video screen is
						// shown.
						if(videoMgr != null) {
							videoMgr.showByConferenceSyncInfo(uiInfo);
						}
						showVideoScreen();
					}
				}
			}
		}

		@Override
		public void onAddLocalPreview(int error, long context) {
			
		}

		@Override
		public void onLocalVideoResolutionChanged(int id_device, int previewindex, int width, int height) {

			if(videoMgr != null && confObj != null) {
				// Both resolution events pass the new width and height to videoMgr, keyed by
				// account and device; the local one uses the own account.
				videoMgr.setVideoByRadio(confObj.getSelfAccount(), id_device, width, height);
			}
		}

		@Override
		public void onRemoteVideoResolutionChanged(String account, int devindex, int previewindex, int width, int height) {
			
			if(videoMgr != null) {
				videoMgr.setVideoByRadio(account, devindex, width, height);
			}
		}

		@Override
		public void onStopPreviewVideo(int result, String shower, long context) {
			
		}

		@Override
		public void onStartRemoteViewVideo(int result, String shower, int index, ViewGroup window, long context) {
			
		}

		@Override
		public void onAdminOperConfSetting(int result, int cmd, int cmd_value) {

			// Only the brow-video command is acted on, and only when result is 0. The notify
			// handler below does the same without a result check.
			if(result == 0) {
				if(ConstValue.kSetDisableBrowVideoCommand == cmd && videoMgr != null) {
					if(cmd_value == 1) {	// 只允许管理员摄像头
						videoMgr.stopRemoteNoAdminVideo();
					} else {				// 自动开启摄像头
						videoMgr.autoStartVideo(true);
						isShareVideo = true;
	    				confEvent.enableVideo(isShareVideo);
					}
				}
			}
		}

		@Override
		public void onAdminOperConfSettingNotify(String account, int cmd, int cmd_value) {
			
			if(ConstValue.kSetDisableBrowVideoCommand == cmd && videoMgr != null) {
				if(cmd_value == 1) {	// 只允许管理员摄像头
					videoMgr.stopRemoteNoAdminVideo();
				} else {				// 自动开启摄像头
					videoMgr.autoStartVideo(true);
					isShareVideo = true;
					confEvent.enableVideo(isShareVideo);
				}
			}
		}

		@Override
		public void onVoiceLevelNotify(String speak_account, String[] accounts, int[] levels) {
			
			if(videoMgr != null) {
				videoMgr.setUserSpeakLevel(accounts, levels);
			}
			
			// The loudest speaker moves to the first position only when no keynote speaker is set,
			// sync is not active, the voice_switch setting is on and the speaker account is not
			// empty.
			if(!isHasKeySpeaker && !isHasSyncOperater && ConstValue.voice_switch && videoMgr != null && speak_account.length() > 0) {
				videoMgr.moveToFirst(speak_account);
			}
		}

		@Override
		public void onApplyKeynoteSpeakerOper(int result, String account, int new_state, int old_state, boolean apply) {
			
			// A successful keynote change updates isHasKeySpeaker. If this user was not speaking
			// and a keynote was applied, the user applies to speak and remembers why. When the
			// keynote ends, the speak state is withdrawn only if it was started that way.
			if(result == 0) {
				
				isHasKeySpeaker = apply;
				if(confObj != null) {
					QzAttendee myself = confObj.getSelfAttendeeInfo();
					if(myself != null) {
						if(!myself.isSpeakOp()) {			
							if(apply) {	
								isApplySpeakByKey = true;
								setSelfApplaySpeak(true);
							}
						} else if (!apply && isApplySpeakByKey){
							setSelfApplaySpeak(false);
						}
					}
				}
				
			} else {
				
                // A failed keynote operation only shows a toast.
                String msg = getString(R.string.msg_operate_faild);
				ToolsUtil.showToast(msg);
			}
		}

		@Override
		public void onAccreditKeynoteSpeakerOper(int result, String account, int new_state, int old_state, boolean accredit) {
			
			if(result == 0) {
				
				isHasKeySpeaker = accredit;
			}
		}

		@Override
		public void onKeynoteSpeakerNotify(String account, int new_state, int old_state, boolean is_speak) {
			
			// A keynote speaker's video is moved to the first position. videoMgr must not be null
			// here.
			if(is_speak) {
				isHasKeySpeaker = true;
				videoMgr.moveToFirst(account);
			} else {
				isHasKeySpeaker = false;
			}
		}


		@Override
		public void onAttendeeOnline(QzAttendee attendee) {
			
			if(attendee != null) {
				resetAdapterData();
				// A new attendee's video opens only when video is allowed and the attendee has
				// speak rights. A sound plays when the device info enables online sounds.
				if(!attendee.isForbiddenvideo_() && attendee.isSpeakOp()) {
					videoMgr.onAttendeeOnline(attendee, false);
				}
				LMDevInfo devInfo = confEvent.getDevInfo();
				if(devInfo != null && devInfo.isOnlineSoundEnable()) {
					LeMeetingApplication.PlaySound(5);
				}

			}
		}

		@Override
		public void onAttendeeOffline(String account) {
			
			resetAdapterData();
			if(videoMgr != null) {
				// The attendee list is rebuilt first, then videoMgr closes that account's video.
				videoMgr.onAttendeeOffline(account, true, true);
			}
			LMDevInfo devInfo = confEvent.getDevInfo();
			if(devInfo != null && devInfo.isOnlineSoundEnable()) {
				LeMeetingApplication.PlaySound(6);
			}
		}

		@Override
		public void onAttendeeInfoUpdate(int type) {
			super.onAttendeeInfoUpdate(type);
			
			resetAdapterData();
		}


		@Override
		public void onApplySpeakOper(int result, String account, int new_state, int old_state, boolean apply) {
			
			// The row is refreshed whatever the result; videoMgr updates that account's speak
			// state only on success.
			resetAdapterData(account);
			updateSelfSpeakState();
			if(result == 0) {
				if(videoMgr != null) {
					videoMgr.updateUserSpeakState(account);
				}
			}
		}

		@Override
		public void onAccreditSpeakOper(int result, String account, int new_state, int old_state, boolean accredit) {
			
			resetAdapterData(account);
			updateSelfSpeakState();
			if(result == 0) {
				if(videoMgr != null) {
					videoMgr.updateUserSpeakState(account);
				}
			}
		}

		@Override
		public void onAuthTempAdmin(int result, String account) {
			
			LogUtils.i("drk", "onAuthTempAdmin result = " + result + " account = " + account);
			if(result == 0) {
				// A successful temporary-admin request sets privilege 1 on the given account and
				// confirms with a toast.
				upateAttendPrivilege(account, 1);
				ToolsUtil.showToast(R.string.msg_apply_admin_success);
			} else {
				ToolsUtil.showToast(R.string.msg_apply_admin_faild);
			}
		}

		@Override
		public void onTempAdminNotify(String account, int new_state, int old_state, boolean is_admin) {
			
			LogUtils.i("drk", "onTempAdminNotify account=" + account + ", is_admin = " + is_admin);
			// Stores privilege 3 when granted and 0 when revoked, through upateAttendPrivilege.
			int i = is_admin?3:0;
			upateAttendPrivilege(account, i);
			updateSelfSpeakState();
		}

		@Override
		public void onSpeakNotify(String account, int new_state, int old_state, boolean is_speak) {
			
			resetAdapterData(account);
			ConferenceObj conferenceObj = dataCenter.getConferenceObj();
			if(conferenceObj != null) {
				QzAttendee curAttendee = conferenceObj.getAttendee(account);
				if(curAttendee != null) {
					
					if(!curAttendee.isForbiddenvideo_()) {	// 不禁视频 就可以开闭视频
						if(is_speak) {
							videoMgr.startVideo(account, curAttendee.getMain_video_id_(), 111, false);
						} else {
							videoMgr.stopVideoByAccount(account, 111);
						}
				    }

					// For the own account the toolbar button is set to 1 while speaking, 2 while
					// applying and 0 otherwise.
					String strMyself = conferenceObj.getSelfAccount();
					
					if(strMyself.equals(account)) {
						
						int button_state = 0;
						if(curAttendee.isSpeakOp()) {
							button_state = 1;
						} else if(curAttendee.isApplySpeakOp()) {
							button_state = 2;
						}
						setToolbarSpeakStatus(button_state);
					}
				}
			}
		}

		@Override
		public void onCaptureVideoStateNotify(String account, int devindex, boolean enabled) {
			
			resetAdapterData(account);
			if(videoMgr != null) {
				// A camera that stopped capturing has its row refreshed and that device's video
				// closed. Enabling does nothing here.
				if(!enabled) {
					
					ConferenceObj conferenceObj = dataCenter.getConferenceObj();
					if(conferenceObj != null) {
						QzAttendee newAttendee = conferenceObj.getAttendee(account);
						if( newAttendee != null & userAdapter != null) {
							userAdapter.updateData(newAttendee);
						}
					}
					
					videoMgr.stopVideo(account, devindex);
				}
			}
		}

		@Override
		public void onVideoDeviceChangedNotify(String account, int dev_nums, int dev_state, int dev_main_index) {

			// After a device change, the attendee's row and video are rebuilt from the stored
			// attendee; unknown accounts are ignored.
			ConferenceObj conferenceObj = dataCenter.getConferenceObj();
			if(conferenceObj != null) {
				QzAttendee newAttendee = conferenceObj.getAttendee(account);
				if(newAttendee != null) {
					resetAdapterData(newAttendee);
					if(videoMgr != null) {
						videoMgr.onResetVideo(newAttendee);
					}
				}
			}
		}

		@Override
		public void onSwitchMainVideoNotify(String account, int old_dev_id, int main_dev_id) {
			
			resetAdapterData(account);
			if(videoMgr != null) {
				videoMgr.onResetVideo(account, old_dev_id, main_dev_id);
			}
		}

		@Override
		public void onRelayMsgToOne(int result, String receiver) {
		}

		@Override
		public void onRelayMsgToAll(int result) {
		}

		@Override
		public void onRelayMsgToOneNotify(final ChatMessage chatMessage) {
			
			// View updates are moved to the main thread, whichever thread delivers the callback.
			LMMainConfActivity.this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// 聊天框消息
					if(chat_listView != null){
						// A message shown in the chat list is marked read both in memory and in
						// storage before it is added.
						chatMessage.setReaded(true);
						dataCenter.updateChatMessageReadStatus(chatMessage, true);
						chatAdapter.addData(chatMessage);
						chat_listView.setSelection(chatAdapter.getCount() - 1);
					}

			    	if(isToastMsg) {
			    		// The toast appears at the bottom right, raised by the toolbar's height
			    		// while the toolbar is visible.
			    		String strShow = chatMessage.getOther() + ToolsUtil.getString(R.string.msg_chat_to) + chatMessage.getOwner() + ToolsUtil.getString(R.string.msg_chat_say) + chatMessage.getMessage();
			    		int posY = 0;
			    		if(toolbarLayout != null && toolbarLayout.getVisibility() == View.VISIBLE) {
			    			posY = toolbarLayout.getHeight();
			    		}
			    		ToolsUtil.showToast(strShow, Gravity.BOTTOM|Gravity.RIGHT, 0, posY);
			    	}
					
			    	String chatName = chatMessage.getOther();
			    	if(chatName != null) {
			    		// A sound plays only while that conversation still has unread messages and
			    		// chat sounds are enabled.
			    		int unReadCount = dataCenter.getChatUnReadCount(chatName);
			    		if(unReadCount > 0) {
			    			LMDevInfo devInfo = confEvent.getDevInfo();
			    			if(devInfo != null && devInfo.isChatSoundEnable()) {
			    				LeMeetingApplication.PlaySound(4);
			    			}
			    		}
			    	}

				}
				
			});
			

		}

		@Override
		public void onRelayMsgToAllNotify(final ChatMessage chatMessage) {
			
			LMMainConfActivity.this.runOnUiThread(new Runnable() {

				@Override
				public void run() {

			    	// A broadcast message without an "other" name is dropped entirely, not just
			    	// its sound and toast.
			    	String chatName = chatMessage.getOther();
			    	if(chatName != null) {
						// 聊天框消息
						if(chat_listView != null){
							chatMessage.setReaded(true);
							dataCenter.updateChatMessageReadStatus(chatMessage, true);
							chatAdapter.addData(chatMessage);
							chat_listView.setSelection(chatAdapter.getCount() - 1);
						}

				    	if(isToastMsg) {
				    		String strShow = chatMessage.getNickname() + ToolsUtil.getString(R.string.msg_chat_to) + "[ " + chatMessage.getOther() + " ]" + ToolsUtil.getString(R.string.msg_chat_say) + chatMessage.getMessage();
				    		int posY = 0;
				    		if(toolbarLayout != null && toolbarLayout.getVisibility() == View.VISIBLE) {
				    			posY = toolbarLayout.getHeight();
				    		}
				    		ToolsUtil.showToast(strShow, Gravity.BOTTOM|Gravity.RIGHT, 0, posY);
				    	}
				    
			    		int unReadCount = dataCenter.getChatUnReadCount(chatName);
			    		if(unReadCount > 0) {
			    			LMDevInfo devInfo = confEvent.getDevInfo();
			    			if(devInfo != null && devInfo.isChatSoundEnable()) {
			    				LeMeetingApplication.PlaySound(3);
			    			}
			    		}
			    	}
				}
				
			});

		}

		@Override
		public void onGetConferenceRealTimeInfo(QzRealTimeConferenceInfo info) {
			
			// Server updates of the room switches go through the same path used at startup.
			handleRealTimeInfo(info);
		}

		@Override
		public void onEnableVideoNotify(String account, boolean enabled) {
			
			ConferenceObj conferenceObj = dataCenter.getConferenceObj();
			if(conferenceObj != null) {
				QzAttendee attendee = conferenceObj.getAttendee(account);
				if(attendee != null) {
					// The attendee's forbidden flag is updated locally first. Disabling closes
					// that account's video; enabling reopens the main camera only for attendees
					// with speak rights.
					attendee.setForbiddenvideo_(!enabled);
					if(videoMgr != null) {
						if(!enabled) {
							videoMgr.stopVideoByAccount(account, 0);
						} else {
							if(attendee.isSpeakOp()) {
								videoMgr.startVideo(account, attendee.getMain_video_id_(), 108, false);
							}
						}
					}
				}
			}
		}

		@Override
		public void onWBSceneChanged(WBScene wb_scene) {
			
			if(ConstValue.getConferenceSync() && wbDocView != null) {
				WBClient wbClient = dataCenter.getWbClient();
				if(wbClient != null) {
					// The presenter's active document is found by id in the whiteboard client and
					// shown.
					WBDoc active_doc = wbClient.getDocWithId(wb_scene.getId_active_doc());
					wbDocView.setActiveDoc(active_doc);						
				}				
			}			
		}

		@Override
		public void onScaleStateChanged(WBDoc wb_doc, int old_scale, int new_scale) {
			
		}

		@Override
		public void onActiveDocChanged(WBDoc old_active_doc, WBDoc new_active_doc) {
			
			if(ConstValue.getConferenceSync() && wbDocView != null) {		
				// With sync on, the new active document is shown, or the picker if it is null.
				showActiveDocment(new_active_doc);						
			}
		}

		@Override
		public void onDocSceneChanged(WBDoc wb_doc, WBDocScene new_scene) {
		
		}

		@Override
		public void onDocNameChanged(WBDoc wb_doc, String new_name) {
			
			if(ConstValue.getConferenceSync()) {
				if(wbDocListAdapter != null)
					wbDocListAdapter.notifyDataSetChanged();

				if(wbDocView != null && wbDocView.getActiveDoc() == wb_doc) {
					wbDocView.updateDocName(new_name);	
				}
			}
		}

		@Override
		public void onSlidePlayInfoChanged(WBDoc wb_doc, WBSlidePlayInfo old_play_info,	WBSlidePlayInfo new_play_info) {
			
		}

		@Override
		public void onDocViewStateChanged(WBDoc wb_doc, int first_visable_page, WBPoint new_start) {
			
			if(ConstValue.getConferenceSync() && wbDocView != null) {
				// Switches to the document, then scrolls to its first visible page.
				showActiveDocment(wb_doc);
				wbDocView.smoothScrollToPosition(first_visable_page); 
			}
		}

		@Override
		public void onDocPageProgress(WBDoc wb_doc, WBPage wb_page, int has_len, int total_len, boolean download) {
			
		}

		@Override
		public void onInsertPage(WBDoc wb_doc, WBPage where_page, WBPage[] page_vector) {
			
		}

		@Override
		public void onDeletePage(WBDoc wb_doc, WBPage wb_page) {
			
		}

		@Override
		public void onPageChanged(WBDoc wb_doc, WBPage old_page, WBPage new_page) {
			
			if(ConstValue.getConferenceSync() && wbDocView != null) {
				showActiveDocment(wb_doc);
				
				// The page index is found by comparing object identity in the document's page
				// list. A page that is not found leaves the view where it is.
				WBPage[] pages = wb_doc.enumPage();
				for(int i=0;i<pages.length;i++){
					if(pages[i]==new_page){
						wbDocView.smoothScrollToPosition(i); 
						return;
					}
				}			
			}
		}

		@Override
		public void onSlideChanged(WBDoc wb_doc, WBPage wb_page, WBSlideAnimInfo slide_info) {
			
			// Unlike the page-change event, slide changes are followed even when sync is off.
			if(wbDocView != null) {
				showActiveDocment(wb_doc);
				
				WBPage[] pages = wb_doc.enumPage();
				for(int i=0;i<pages.length;i++){
					if(pages[i]==wb_page){
						wbDocView.smoothScrollToPosition(i); 
						return;
					}
				}			
			}
		}

		@Override
		public void onAddItem(WBDoc wb_doc, WBPage wb_page, WBItem where_item,
				WBItem add_item) {
			
			// Each item add, delete, move, update, reorder or text edit only refreshes the
			// document adapter so visible pages redraw.
			if(wbDocAdapter != null) {
				wbDocAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onDeleteItem(WBDoc wb_doc, WBPage wb_page, WBItem[] del_items) {
			
			if(wbDocAdapter != null) {
				wbDocAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onMoveItem(WBDoc wb_doc, WBPage wb_page, WBItem[] mov_items) {
			
			if(wbDocAdapter != null) {
				wbDocAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onUpdateItem(WBDoc wb_doc, WBPage wb_page, WBItem[] update_items) {
			
			if(wbDocAdapter != null) {
				wbDocAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onOrderItem(WBDoc wb_doc, WBPage wb_page, WBItem[] order_items) {
			
			if(wbDocAdapter != null) {
				wbDocAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void onEditText(WBDoc wb_doc, WBPage wb_page, WBItem item) {
			
			if(wbDocAdapter != null) {
				wbDocAdapter.notifyDataSetChanged();
			}
		}

	}
    
	/**
	 * Dispatches clicks by view id, and every click counts as activity for the idle timer. The two
	 * head title texts toggle the toolbar. operation_mic and operation_kick come from attendee
	 * rows, whose tag holds the row position.
	 */
	@Override
	public void onClick(View view) {
		
		last_operate_tick = System.currentTimeMillis();
		
		switch (view.getId()) {
		case R.id.select_head_text:
		case R.id.docment_head_text: {
			if(toolbarLayout.getVisibility() == View.VISIBLE) {
				setToolbarVisible(View.INVISIBLE);
			} else {
				setToolbarVisible(View.VISIBLE);
			}
			break;
		}
		case R.id.applay_speak_item: {
			clickApplySpeakItem();
			break;
		}
		case R.id.share_video_item: {
			clickVideoItem(view);
			break;
		}
		case R.id.video_modal_item: {
			clickVideoModalItem(view);
			break;
		}
		case R.id.user_list_item: {
			clickUserListItem(view);
			break;
		}
		case R.id.chat_message_item: {
			clickChatMessageItem(view);
			break;
		}
		case R.id.system_setting_item: {
			clickSystemSettingItem(view);
			break;
		}
		case R.id.operation_mic: {
			clickOperationMicItem(view);
			break;
		}
		case R.id.operation_kick: {
			clickOperationKickItem(view);
			break;
		}
		}
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}
	
	/**
	 * Handles the microphone button of an attendee row. A non-admin tapping position 0 is blocked
	 * while everyone is muted or microphones are disabled. Admins in a non-free room change anyone
	 * directly. Otherwise a user changes only their own state, and someone else's pending request
	 * is granted only by an admin. The icon shows a wait image until the row is refreshed.
	 */
	void clickOperationMicItem(View view) {
    	
    	int position = (Integer)view.getTag();
    	QzAttendee attendee = (QzAttendee)userAdapter.getItem(position);
    	if(attendee != null) {
    		
    		if(position == 0 && !confObj.isAdmin()) {	//是自己
    			QzRealTimeConferenceInfo realInfo = confObj.getRealTimeInfo();
    			if(realInfo.isAllMuted()) {
    				ToolsUtil.showToast(R.string.err_all_mute_state);
    				return;
    			}
    			if(realInfo.isDisableAllMicrophone()) {
    				ToolsUtil.showToast(R.string.err_all_disable_micphone);
    				return;
    			}
    		}
    		// 管理员可以随意加麦
    		if(confObj.isAdmin() && !confObj.isConfFree()) {
    			// Muted means apply, or grant for others; applying means grant; speaking means
    			// withdraw, or revoke for others.
    			if(attendee.isMuteStatus()) {
        			if(userAdapter.isSelf(position)) {
        				confEvent.applySpeak(true);
        			} else {
        				confEvent.accreditSpeak(attendee.getAccount_(), true);	
        			}
    			} else if(attendee.isApplySpeakOp()) {
    				confEvent.accreditSpeak(attendee.getAccount_(), true);  	
    			} else {
        			if(userAdapter.isSelf(position)) {
        				confEvent.applySpeak(false);
        			} else {
        				confEvent.accreditSpeak(attendee.getAccount_(), false);	
        			}
    			}
    			ImageView operation = (ImageView)view.findViewById(R.id.operation_mic);
    			operation.setImageResource(R.drawable.wait);
    			
    		} else {
    			if(attendee.isMuteStatus()) {
        			if(userAdapter.isSelf(position)) {	//是自己
        				confEvent.applySpeak(true);	
    					// In a free room the wait icon appears; otherwise the hand-up icon does.
    					if(confObj.isConfFree()) {
	    					ImageView operation = (ImageView)view.findViewById(R.id.operation_mic);
	    					operation.setImageResource(R.drawable.wait);
	    					
    					} else {
        					((ImageView)view.findViewById(R.id.operation_mic)).setImageResource(R.drawable.toolbar_handup);	
    					}
        			}
    			} else if(attendee.isApplySpeakOp()) {
    				if(confObj.isAdmin()) {
        				confEvent.accreditSpeak(attendee.getAccount_(), true);  	
        				ImageView operation = (ImageView)view.findViewById(R.id.operation_mic);
        				operation.setImageResource(R.drawable.wait);
    				}
    			} else {
    				if(userAdapter.isSelf(position)) {		//是自己
    					confEvent.applySpeak(false);
    					ImageView operation = (ImageView)view.findViewById(R.id.operation_mic);
    					operation.setImageResource(R.drawable.wait);
    				}
    			}
    		}

    	}
    }
	
	/**
	 * Stores the row's account and asks for confirmation; positiveListener sends the kick.
	 */
	void clickOperationKickItem(View view) {
		
    	int position = (Integer)view.getTag();
    	QzAttendee attendee = (QzAttendee)userAdapter.getItem(position);
    	if(attendee != null) {
    		temp_account = attendee.getAccount_();
    		String strMsg = ToolsUtil.getString(R.string.msg_is_kick_user) + temp_account + ToolsUtil.getString(R.string.msg_ask);
    		ToolsUtil.showAskDialog(this, strMsg, getString(R.string.msg_ok), getString(R.string.msg_cancel), positiveListener, null);
    	}
    }
	
	/**
	 * Toolbar speak button; the work is done by setAttendApplySpeak with the own attendee.
	 */
	void clickApplySpeakItem(){

		QzAttendee attendee = confObj.getSelfAttendeeInfo();
		if(attendee != null) {
			setAttendApplySpeak(attendee);
        }
    	
    }
	
	/**
	 * Toggles local camera sharing. While brow video is disabled, non-admins get a toast and
	 * isShareVideo is cleared. Otherwise the flag flips, the permission follows it, and the local
	 * preview starts or stops.
	 */
	void clickShareVideoItem(){
    	
		if( !dataCenter.getConferenceObj().isAdmin() ) {
			boolean bForbid = dataCenter.getConferenceObj().getRealTimeInfo().isDisableBrowVideo();
			if(bForbid) {
				isShareVideo = false; 
				ToolsUtil.showToast(R.string.msg_admin_forbid_video);
				return;
			}
		}

		// 切换本地开启视频
		isShareVideo = !isShareVideo;
		confEvent.enableVideo(isShareVideo);
		if(videoMgr != null) {
			if(isShareVideo) {
				videoMgr.startLocalVideo();
			} else {
				videoMgr.stopLocalVideo();
			}
		}
    }
    
    
    /**
     * Shows the whiteboard frame and applies the active document again so the picker or viewer
     * pane matches it, then hides the video frame.
     */
    private void showWhiteboard() {
    	
    	if(whiteboardFrame != null) {
    		whiteboardFrame.setVisibility(View.VISIBLE);
    		if(wbDocView != null) {
    			showActiveDocment(wbDocView.getActiveDoc());
    		}
    	}
    	if(videoFrame != null) {
    		videoFrame.setVisibility(View.INVISIBLE);
    	}
		
    }
    
    private boolean isActiveDocmentVisible() {
    	
    	if(doc_show_layout != null && doc_show_layout.getVisibility() == View.VISIBLE) {
    		return true;
    	}
    	
    	return false;
    }
    
    /**
     * Makes active_doc current in the viewer and shows exactly one pane: null shows the picker,
     * any document the viewer. Visibility is changed only where it differs. wbDocView must not be
     * null.
     */
    private void showActiveDocment(WBDoc active_doc) {
    	wbDocView.setActiveDoc(active_doc);
		if(active_doc == null) {
			if(doc_show_layout != null && doc_show_layout.getVisibility() != View.GONE) {
				doc_show_layout.setVisibility(View.GONE);
			}
			if(doc_selct_layout != null && doc_selct_layout.getVisibility() != View.VISIBLE) {
				doc_selct_layout.setVisibility(View.VISIBLE);
			}
		} else {
			if(doc_show_layout != null && doc_show_layout.getVisibility() != View.VISIBLE) {
				doc_show_layout.setVisibility(View.VISIBLE);
			}
			if(doc_selct_layout != null && doc_selct_layout.getVisibility() != View.GONE) {
				doc_selct_layout.setVisibility(View.GONE);
			}
		}
    }
    
    /**
     * Leaving for the video screen also stops any running export.
     */
    private void showVideoScreen() {
    	if(!saveThread.exit) {
    		saveThread.exit = true;
    	}
    	if(whiteboardFrame != null) {
    		whiteboardFrame.setVisibility(View.INVISIBLE);
    	}
    	if(videoFrame != null) {
    		videoFrame.setVisibility(View.VISIBLE);
    	}
    }
    
    /**
     * Offers the video layouts plus the whiteboard. "99" shows the whiteboard and every other
     * choice the video screen. "124" sets layout modal 0 with false; "1", "2", "4", "9" and "11"
     * set the modal of the same number with true.
     */
    void clickVideoModalItem(View viewFrom){
    	
        List<PopupSideBar.NavBarItem> listItems = new ArrayList<PopupSideBar.NavBarItem>();
        PopupSideBar.NavBarItem item = new PopupSideBar.NavBarItem();
        item.title = getString(R.string.screen_type0);
        item.tagName = "124";
        item.imageResId = R.drawable.video_show_0;
        listItems.add(item);
        
        item = new PopupSideBar.NavBarItem();
        item.title = getString(R.string.screen_type1);
        item.tagName = "1";
        item.imageResId = R.drawable.video_show_1;
        listItems.add(item);

        item = new PopupSideBar.NavBarItem();
        item.title = getString(R.string.screen_type2);
        item.tagName = "2";
        item.imageResId = R.drawable.video_show_2;
        listItems.add(item);
        
        item = new PopupSideBar.NavBarItem();
        item.title = getString(R.string.screen_type4);
        item.tagName = "4";
        item.imageResId = R.drawable.video_show_4;
        listItems.add(item);
        
        item = new PopupSideBar.NavBarItem();
        item.title = getString(R.string.screen_type9);
        item.tagName = "9";
        item.imageResId = R.drawable.video_show_9;
        listItems.add(item);
        
        item = new PopupSideBar.NavBarItem();
        item.title = getString(R.string.screen_type11);
        item.tagName = "11";
        item.imageResId = R.drawable.video_show_11;
        listItems.add(item);
        
        item = new PopupSideBar.NavBarItem();
        item.title = getString(R.string.screen_type99);
        item.tagName = "99";
        item.imageResId = R.drawable.video_show_wb;
        listItems.add(item);
        
        last_operate_tick = System.currentTimeMillis();
        viewFrom.getLocationOnScreen(viewPosition);
        // The popup is anchored at the button's left edge and opens from the bottom, offset by the
        // button's height.
        PopupSideBar.showSideBar(this, null, Gravity.LEFT | Gravity.BOTTOM, 
        	 viewPosition[0], viewFrom.getHeight(),listItems, new PopupSideBar.SideItemClickEvent() {
    
        		@Override
        		public void navigateTo(String tagName, Object param) {
        			
        			if(tagName == "99") {
                		showWhiteboard();
        			} else {
                		showVideoScreen();
        			}
        			videoLayout.getShowModal();

        			if(tagName == "124") {
        				videoMgr.setVideoLayoutModal(0, false);
                	} else if(tagName == "1") {
                		videoMgr.setVideoLayoutModal(1, true);
                	} else if(tagName == "2") {
                		videoMgr.setVideoLayoutModal(2, true);
                	} else if(tagName == "4") {
                		videoMgr.setVideoLayoutModal(4, true);
                	} else if(tagName == "9") {
                		videoMgr.setVideoLayoutModal(9, true);
                	} else if(tagName == "11") {
                		videoMgr.setVideoLayoutModal(11, true);
                	} else if(tagName == "12") {
                		videoMgr.setVideoLayoutModal(12, true);
                	} else if(tagName == "13") {
                		videoMgr.setVideoLayoutModal(13, true);
                	} else if(tagName == "169") {
                		video_fill_type = tagName;
                		videoLayout.setFillModal(169);
                	} else if(tagName == "43") {
                		video_fill_type = tagName;
                		videoLayout.setFillModal(43);
                	} else if(tagName == "0") {
                		video_fill_type = tagName;
                		videoLayout.setFillModal(0);
                	} 
        		}});

	}
	
	/**
	 * Toggles the attendee panel. Opening it first closes the chat panel, so at most one side
	 * panel is open, and the toolbar icons follow. The test is against INVISIBLE, so a panel set
	 * to GONE would never reopen.
	 */
	void clickUserListItem(View viewFrom){
    	if(userListLayout != null) {
    		
    		ImageView userImage = (ImageView)toolbarLayout.findViewById(R.id.user_list_image);
    		if(userListLayout.getVisibility() == View.INVISIBLE) {
    			if(userChatLayout != null && userChatLayout.getVisibility() == View.VISIBLE) {
    				userChatLayout.setVisibility(View.INVISIBLE);
            		ImageView chatImage = (ImageView)toolbarLayout.findViewById(R.id.chat_message_image);
            		if(chatImage != null) {
            			chatImage.setImageResource(R.drawable.toolbar_chat_message);
            		}
    			}
    			userListLayout.setVisibility(View.VISIBLE);
        		if(userImage != null) {
    				userImage.setImageResource(R.drawable.toolbar_user_list_select);
        		}
    		} else {
    			userListLayout.setVisibility(View.INVISIBLE);
        		if(userImage != null) {
    				userImage.setImageResource(R.drawable.toolbar_user_list);
        		}
    		}
    	}
	}

	/**
	 * Chat counterpart of clickUserListItem. viewFrom is not read, so the settings popup can call
	 * it with null.
	 */
	void clickChatMessageItem(View viewFrom){
    	if(userChatLayout != null) {
    		
    		ImageView chatImage = (ImageView)toolbarLayout.findViewById(R.id.chat_message_image);
    		if(userChatLayout.getVisibility() == View.VISIBLE) {
    			userChatLayout.setVisibility(View.INVISIBLE);
        		if(chatImage != null) {
    				chatImage.setImageResource(R.drawable.toolbar_chat_message);
        		}
    		} else {
    			if(userListLayout.getVisibility() == View.VISIBLE) {
    				userListLayout.setVisibility(View.INVISIBLE);
            		ImageView userImage = (ImageView)toolbarLayout.findViewById(R.id.user_list_image);
            		if(userImage != null) {
            			userImage.setImageResource(R.drawable.toolbar_user_list);
            		}
    			}
    			userChatLayout.setVisibility(View.VISIBLE);
        		if(chatImage != null) {
    				chatImage.setImageResource(R.drawable.toolbar_chat_message_select);
        		}
    		}
    	}
	}
    
	/**
	 * Builds the settings popup. In portrait, where the toolbar chat button is hidden, a chat
	 * toggle comes first; then settings, manager, info and quit. The manager entry goes through
	 * inputManagerPassword and opens the manager screen only on 1. On 0 a password dialog is
	 * already showing; negative results show a not-admin toast.
	 */
	void clickSystemSettingItem(View viewFrom){
        List<PopupSideBar.NavBarItem> listItems = new ArrayList<PopupSideBar.NavBarItem>();
        
        Configuration mConfiguration = this.getResources().getConfiguration();
        if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            PopupSideBar.NavBarItem item = new PopupSideBar.NavBarItem();
            item.title = getString(R.string.toolbar_chat_message);
            item.tagName = "6";
            if(userChatLayout.getVisibility() == View.INVISIBLE) {
            	item.imageResId = R.drawable.toolbar_chat_message;
            } else {
            	item.imageResId = R.drawable.toolbar_chat_message_select;
            }
            listItems.add(item);
        }
      
        PopupSideBar.NavBarItem item = new PopupSideBar.NavBarItem();
        item.title = getString(R.string.meeting_setting);
        item.tagName = "1";
        item.imageResId = R.drawable.meet_set;
        listItems.add(item);
        
        PopupSideBar.NavBarItem item2 = new PopupSideBar.NavBarItem();
        item2.title = getString(R.string.meeting_manager);
        item2.tagName = "2";
        item2.imageResId = R.drawable.meet_manager;
        listItems.add(item2);
        
        PopupSideBar.NavBarItem item3 = new PopupSideBar.NavBarItem();
        item3.title = getString(R.string.meeting_info);
        item3.tagName = "3";
        item3.imageResId = R.drawable.meet_info;
        listItems.add(item3);
        
        item = new PopupSideBar.NavBarItem();
        item.title = getString(R.string.meeting_quit);
        item.tagName = "4";
        item.imageResId = R.drawable.meet_quit;
        listItems.add(item);
        
       last_operate_tick = System.currentTimeMillis();
       viewFrom.getLocationOnScreen(viewPosition);
       PopupSideBar.showSideBar(this, null, Gravity.LEFT | Gravity.BOTTOM, 
    		   viewPosition[0], viewFrom.getHeight(), listItems, new PopupSideBar.SideItemClickEvent() {

       			@Override
       			public void navigateTo(String tagName, Object param) {
       				
       				if(tagName == "1") {
						Intent intent = new Intent(LMMainConfActivity.this, LMMeetingSettingActivity.class);
                		startActivity(intent);
       				} else if(tagName == "2") {	
       								
       					int nRet = inputManagerPassword();
       					if(nRet == 1) {
							Intent intent = new Intent(LMMainConfActivity.this, LMMeetingManagerActivity.class);
							startActivity(intent);
       					} else if(nRet < 0) {
       						ToolsUtil.showToast(R.string.msg_is_not_admin);
       					}
       				} else if(tagName == "3") {	
							Intent intent = new Intent(LMMainConfActivity.this, LMMeetingInfoActivity.class);
							startActivity(intent);
       				} else if(tagName == "4") {	
       					
       					ToolsUtil.showAskDialog(LMMainConfActivity.this, LeMeetingApplication.getContext().getString(R.string.meeting_is_quit), LeMeetingApplication.getContext().getString(R.string.meeting_quit), LeMeetingApplication.getContext().getString(R.string.meeting_keep), positiveListenerQuit, null);
       				} else if(tagName == "5") {	
       					clickShareVideoItem();
       				} else if(tagName == "6") {	
       					clickChatMessageItem(null);
       				}
       			}
       		});
	}
	
    /**
     * Popup with a camera switch and a share toggle. The share entry's label and icon reflect
     * isShareVideo at the moment the popup is built.
     */
    public void clickVideoItem(View viewFrom){
        List<PopupSideBar.NavBarItem> listItems = new ArrayList<PopupSideBar.NavBarItem>();
        this.getResources().getConfiguration();
        PopupSideBar.NavBarItem item = new PopupSideBar.NavBarItem();
        item.title = getString(R.string.toolbar_switch_camera);
        item.tagName = "1";
        item.imageResId = R.drawable.toolbar_switch_video;
        listItems.add(item);
        
        item = new PopupSideBar.NavBarItem();
        item.tagName = "2";
        if(isShareVideo) {
    	    item.imageResId = R.drawable.toolbar_share_video_select;
    	    item.title = getString(R.string.toolbar_stop_video);
        } else {
            item.imageResId = R.drawable.toolbar_share_video;
            item.title = getString(R.string.toolbar_share_video);
        }
        listItems.add(item);
        
        viewFrom.getLocationOnScreen(viewPosition);
        PopupSideBar.showSideBar(this, null, Gravity.LEFT | Gravity.BOTTOM, 
        	 viewPosition[0], viewFrom.getHeight(),listItems, new PopupSideBar.SideItemClickEvent() {
    
        		@Override
        		public void navigateTo(String tagName, Object param) {
        			if(tagName == "1") { 
        				confEvent.switchToCamera();
                	} else if(tagName == "2") {	
                		clickShareVideoItem();
                	}
        		}});

	}
    
	/**
	 * Decides access to the manager screen. Returns 1 for an admin, -1 without self info, -2 when
	 * the dialog layout fails to inflate, and 0 after showing a password dialog. That dialog's OK
	 * sends the text to confEvent.authTempAdmin; the answer arrives later in onAuthTempAdmin.
	 */
	private int inputManagerPassword() {
       	QzAttendee selfAttendee = confObj.getSelfAttendeeInfo();
        if(selfAttendee == null){
       		return -1;
        }
        else if(!selfAttendee.isAdmin()){
        	View view= LayoutInflater.from(this).inflate(R.layout.input_password,null);
        	if(view == null) {
        		return -2;
        	}
           	TextView vt = (TextView)view.findViewById(R.id.input_password);
        	if(vt != null) {
        		vt.setText(this.getString(R.string.msg_input_admin_password));
        	}
    		
            final Dialog dialog= new Dialog(this,R.style.common_dialog);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.getWindow().setGravity(Gravity.CENTER);  
            dialog.addContentView(view,new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            dialog.show();
            final EditText passwordEditText= (EditText)view.findViewById(R.id.password_edit);
           
            Button ok = (Button)view.findViewById(R.id.dialog_ok);
            ok.setOnClickListener(new OnClickListener() {
           	 
                @Override
                public void onClick(View v) {
                	
                    // 输入密码验证
                	confEvent.authTempAdmin(passwordEditText.getText().toString());
                    dialog.dismiss();

                }
            });
            
            Button cancel = (Button)view.findViewById(R.id.dialog_cancel);
            cancel.setOnClickListener(new OnClickListener() {
           	 
                @Override
                public void onClick(View v) {
                	
                    dialog.dismiss();

                }
            });
            
            return 0;
        }
        return 1;
	}


	/**
	 * Plain video taps are not consumed here.
	 */
	@Override
	public boolean onClickVideo(View view) {
		return false;
	}

	/**
	 * Both swap callbacks forward the view ids to videoMgr and report the event as handled.
	 */
	@Override
	public boolean onSwapBelowView(View v, boolean bInOrOut) {

		if(videoMgr != null) {
			videoMgr.swapBelowContainer(v.getId(), bInOrOut);
		}
		return true;
	}

	@Override
	public boolean onSwapVideo(int src_id, int dest_id) {

		if(videoMgr != null) {
			videoMgr.SwitchVideo(src_id, dest_id);
		}
		return true;
	}
	
	/**
	 * Hides the toolbar, then opens the video popup. For layout modals above 10 it uses the below
	 * view. Otherwise it opens only when press and release land in the same video view; example:
	 * down in view A and up in view B returns false.
	 */
	@Override
	public boolean onLongPress(float downX, float downY, float upX, float upY) {
		
		boolean handled = true;
		
    	if(toolbarLayout != null && toolbarLayout.getVisibility() == View.VISIBLE) {
        	setToolbarVisible(View.INVISIBLE);
    	}
    	
    	if(videoMgr.getVideoLayoutModal() > 10) {
    		HandleKeyDownOK(videoLayout.getBelowViewGroup());
    	} else {
    		View pressView1 = videoLayout.getViewGroup(downX, downY);
    		View pressView2 = videoLayout.getViewGroup(upX, upY);
    		if(pressView1 == pressView2) {
    			HandleKeyDownOK(pressView1);
    		} else {
    			handled = false;
    		}
    	}
        
		return handled;
	}

	/**
	 * Forwards the resized groups to videoMgr and reports handled.
	 */
	@Override
	public boolean onChangeVideoSizeList(int modal, ArrayList<ViewGroup> listShow) {

		if(videoMgr != null) {
			videoMgr.changeVideoSize(listShow);
		}
		return true;
	}
	
	/**
	 * Forwards the groups now on screen to videoMgr so it can set surface visibility.
	 */
	@Override
	public boolean onShowVideoList(int modal, ArrayList<ViewGroup> listShow) {

		if(videoMgr != null) {
			videoMgr.setSurfaceVisible(listShow);
		}
		return true;
	}

	
	/**
	 * A double tap hides the toolbar, moves the tapped view to position 0 and changes the layout
	 * modal. A single tap toggles the toolbar and returns whether anything changed. Returns false
	 * when the layouts it needs are missing.
	 */
	@Override
	public boolean onTouchVideo(float downX, float downY, float upX, float upY, boolean bDouble) {

		if(bDouble) {
	    	if(toolbarLayout != null && userListLayout != null && toolbarLayout.getVisibility() == View.VISIBLE) {
	        	setToolbarVisible(View.INVISIBLE);
	    	}
	    	
	    	if(videoLayout != null) {
   	    		ViewGroup vg = videoLayout.getViewGroup(upX, upY);
    	    	if(vg != null) {
        			videoLayout.moveToPosition(vg.getId(), 0);
        			videoMgr.changeVideoLayoutModal();
    	    	}
	    	}
		} else {
			
	    	if(toolbarLayout != null && userListLayout != null) {
	    		if(toolbarLayout.getVisibility() == View.INVISIBLE) {
	    			return setToolbarVisible(View.VISIBLE);
	    		} else {
	    			return setToolbarVisible(View.INVISIBLE);
	    		}
	    	}
		}
		
		return false;
	}

	/**
	 * Scratch array reused by every popup for getLocationOnScreen: x at index 0, y at index 1.
	 */
	final int[] viewPosition = new int[2];
	/**
	 * Builds the attendee popup. Admins get speak controls for anyone; non-admins only for
	 * themselves, and only while the room neither mutes everyone nor disables microphones. Camera
	 * entries follow for each video device when browsing is allowed and the attendee's video is
	 * not forbidden. With no self info, no popup appears.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
        QzAttendee selectAttendee = (QzAttendee)parent.getItemAtPosition(position); 
        if(selectAttendee != null) {

            List<PopupSideBar.NavBarItem> listItems = new ArrayList<PopupSideBar.NavBarItem>();
            PopupSideBar.NavBarItem item = null;
            
            QzAttendee selfAttendee = confObj.getSelfAttendeeInfo();
            if(selfAttendee != null) {
            	
            	boolean bMyself = selfAttendee.getAccount_().equals(selectAttendee.getAccount_());
            	boolean bAllowBrowVideo = true;
            	if(selfAttendee.isAdmin()) { // 是管理员
            		if(bMyself) {	// 是自己
	                	if(selectAttendee.isMuteStatus()) {
		                	item = new PopupSideBar.NavBarItem();
		                	item.title = getString(R.string.meeting_pop_apply_speak);
		                	item.tagName = "1";
		                	item.imageResId = R.drawable.meeting_mac_normal;
		                	listItems.add(item);
	                	} else if(selectAttendee.isApplySpeakOp()) {
		                	item = new PopupSideBar.NavBarItem();
		                	item.title = getString(R.string.meeting_pop_stop_apply);
		                	item.tagName = "2";
		                	item.imageResId = R.drawable.hand_up;
		                	listItems.add(item);
	                	} else {
		                	item = new PopupSideBar.NavBarItem();
		                	item.title = getString(R.string.stop_speak);
		                	item.tagName = "3";
		                	item.imageResId = R.drawable.meeting_mac_select;
		                	listItems.add(item);
	                	}
            		} else {
            			
        				if(selectAttendee.isMuteStatus()) {
        					item = new PopupSideBar.NavBarItem();
		                	item.title = getString(R.string.meeting_pop_accredit_speak);
		                	item.tagName = "4";
		                	item.imageResId = R.drawable.meeting_mac_normal;
		                	listItems.add(item);
	                	} else if(selectAttendee.isApplySpeakOp()) {
	                        item = new PopupSideBar.NavBarItem();
		                	item.title = getString(R.string.meeting_pop_refuse_speak);
		                	item.tagName = "5";
		                	item.imageResId = R.drawable.mute_normal;
		                	listItems.add(item);
	                	} else {
		                	item = new PopupSideBar.NavBarItem();
		                	item.title = getString(R.string.stop_speak);
		                	item.tagName = "6";
		                	item.imageResId = R.drawable.mute_pressed;
		                	listItems.add(item);
	                	}
        			}
            	} else {	// 是普通用户

            		QzRealTimeConferenceInfo realInfo = confObj.getRealTimeInfo();
            		if(!realInfo.isAllMuted() && !realInfo.isDisableAllMicrophone()) {
    	            	if(bMyself) {	// 是自己
    		                if(selectAttendee.isMuteStatus()) {
    		                	item = new PopupSideBar.NavBarItem();
    		                	item.title = getString(R.string.meeting_pop_apply_speak);
    		                	item.tagName = "1";
    		                	item.imageResId = R.drawable.meeting_mac_normal;
    		                	listItems.add(item);
    	                	} else if(selectAttendee.isApplySpeakOp()) {
    		                	item = new PopupSideBar.NavBarItem();
    		                	item.title = getString(R.string.meeting_pop_stop_apply);
    		                	item.tagName = "2";
    		                	item.imageResId = R.drawable.hand_up;
    		                	listItems.add(item);
    	                	} else {
    		                	item = new PopupSideBar.NavBarItem();
    		                	item.title = getString(R.string.stop_speak);
    		                	item.tagName = "3";
    		                	item.imageResId = R.drawable.meeting_mac_select;
    		                	listItems.add(item);
    	                	}
    	            	}
            		}

            		// Admins and the user's own row are not limited by the preview level.
            		if(preview_video_permission_ > 0 && !bMyself) {
            			bAllowBrowVideo = false;
            			if(preview_video_permission_ == 1 && selectAttendee.isSpeakOp()) {	// 1：只允许主席团观看
            				bAllowBrowVideo = true;
            			} else if(preview_video_permission_ == 2 && selectAttendee.isAdmin()) {	// 2: 只允许自己与管理员观看
            				bAllowBrowVideo = true;
            			}
            		}
            	}
            	
            	// Device tags are "1" followed by the device index, so index 2 gives tag "12".
            	if(bAllowBrowVideo && !selectAttendee.isForbiddenvideo_()) {
	                if(selectAttendee.getVideo_nums_() > 0) {
	                	QzVideoDeviceInfo[] arrDevice = selectAttendee.getVideo_devices_();
	                	for(int i = 0; i < selectAttendee.getVideo_nums_(); i++) {
		                	item = new PopupSideBar.NavBarItem();
		                	item.title = arrDevice[i].getVideo_name_();
		                	if(item.title.length() == 0) {
		                		item.title = selectAttendee.getAccount_() + ":" + i;
		                	}
		                	item.tagName = "1" + i;
		                	if(videoMgr.isVideoOpen(selectAttendee.getAccount_(), arrDevice[i].getId_())){
			                	item.imageResId = R.drawable.meeting_video_select;
		                	} else {
			                	item.imageResId = R.drawable.meeting_video_normal;
		                	}
		                	listItems.add(item);
	                	}
	                }
            	}
            	
            	// An empty list shows no popup, for example for a non-admin viewing another
            	// attendee with no viewable camera.
            	if(listItems.size() != 0)
            	{
            		 last_operate_tick = System.currentTimeMillis();
            	     view.getLocationOnScreen(viewPosition);
            	     PopupSideBar.showSideBar(this, selectAttendee, Gravity.TOP | Gravity.RIGHT, 
            	        view.getWidth() + 4, viewPosition[1],
            	        listItems, new PopupSideBar.SideItemClickEvent() {

		                  	@Override
		                  	public void navigateTo(String tagName, Object param) {
		                  		
		                  		// Tags become numbers: 1 applies to speak, 2 and 3 withdraw, 4
		                  		// grants speech to the selected attendee, 5 and 6 revoke it, and
		                  		// 10 to 13 toggle camera devices 0 to 3. Example: 12 gives
		                  		// dev_index 2, which is stopped if open and started otherwise.
		                  		int tagValue = ToolsUtil.stringToInt(tagName, 0);
		                  		if(tagValue == 1) {
		                  			confEvent.applySpeak(true);
		            				ImageView operation = (ImageView)userListLayout.findViewById(R.id.operation_mic);
		            				if(operation != null) {
		            					operation.setImageResource(R.drawable.wait);
		            				}
		            				ImageView apply_speak = (ImageView)toolbarLayout.findViewById(R.id.applay_speak_image);
		        				    if(apply_speak != null) {
		        				    	apply_speak.setImageResource(R.drawable.toolbar_apply_speak_select);
		        				    }
		        				} else if(tagValue == 2 || tagValue == 3){
		        					confEvent.applySpeak(false);
				        			ImageView operation = (ImageView)userListLayout.findViewById(R.id.operation_mic);
				        			if(operation != null) {
				        				operation.setImageResource(R.drawable.wait);
				        			}
				        			ImageView apply_speak = (ImageView)toolbarLayout.findViewById(R.id.applay_speak_image);
								    if(apply_speak != null) {
								    	apply_speak.setImageResource(R.drawable.toolbar_apply_speak);
								    }
		        				} else if(tagValue == 4){
		        					QzAttendee setAttendee = (QzAttendee)param;
		        					if(setAttendee != null) {
		        						confEvent.accreditSpeak(setAttendee.getAccount_(), true);
		    		        			ImageView operation = (ImageView)userListLayout.findViewById(R.id.operation_mic);
		    		        			if(operation != null) {
		    		        				operation.setImageResource(R.drawable.wait);
		    		        			}
		        					}
		        				} else if(tagValue == 5 || tagValue == 6){
		        					QzAttendee setAttendee = (QzAttendee)param;
		        					if(setAttendee != null) {
		        						confEvent.accreditSpeak(setAttendee.getAccount_(), false);
		    		        			ImageView operation = (ImageView)userListLayout.findViewById(R.id.operation_mic);
		    		        			if(operation != null) {
		    		        				operation.setImageResource(R.drawable.wait);
		    		        			}
		        					}
		        				} else if(tagValue >= 10 && tagValue < 14) {
		        					QzAttendee setAttendee = (QzAttendee)param;
		        					if(setAttendee != null) {
		        						int dev_index = tagValue - 10;
		        						// The index is checked again against the current device
		        						// count before the array is read.
		        						if(dev_index < setAttendee.getVideo_nums_()) {
		        							QzVideoDeviceInfo[] arrDevice = setAttendee.getVideo_devices_();
		        							int dev_id = arrDevice[dev_index].getId_();
		        				    		if(videoMgr.isVideoOpen(setAttendee.getAccount_(), dev_id)){
		        				    			videoMgr.stopVideo(setAttendee.getAccount_(), dev_id);
		        				    		} else {
		        				    			videoMgr.startVideo(setAttendee.getAccount_(), dev_id, 19, false);
		        				    		}
		        						}
		        					}
		        				}
		                  	}
		                 });
                	}
                }
            }
	}
	
	
    /**
     * Writes the privilege only when it differs, then refreshes that attendee's row. Unknown
     * accounts are ignored.
     */
    public void upateAttendPrivilege(String account, int privilege) {
        ConferenceObj conferenceObj = dataCenter.getConferenceObj();
       
        if(conferenceObj != null) {
           QzAttendee attendee = conferenceObj.getAttendee(account);
           
           if(attendee != null) {
        	   if(attendee.getAdminprivilege_() != privilege){
	        	   attendee.setAdminprivilege_(privilege);
	        	   userAdapter.updateData(attendee);
        	   }
           }
        }
    }
    
    
	/**
	 * Path of the toolbar speak button. Only the own attendee, the same object as confObj's self
	 * info, is toggled: muted means apply, otherwise withdraw, after the same mute and microphone
	 * checks for non-admins. For another attendee, a non-admin gets a no-permission toast and an
	 * admin gets no action.
	 */
	public void setAttendApplySpeak(final QzAttendee attendee) {
		
		QzAttendee selfAttende = confObj.getSelfAttendeeInfo();
		if(attendee != null && selfAttende != null) {
			
			final boolean bSelf =  selfAttende == attendee;
			if(bSelf) {	
				
				if(!selfAttende.isAdmin()) {
					QzRealTimeConferenceInfo realInfo = confObj.getRealTimeInfo();
	    			if(realInfo.isAllMuted()) {
	    				ToolsUtil.showToast(R.string.err_all_mute_state);
	    				return;
	    			}
	    			if(realInfo.isDisableAllMicrophone()) {
	    				ToolsUtil.showToast(R.string.err_all_disable_micphone);
	    				return;
	    			}
				}
				if(attendee.isMuteStatus()) {
					setSelfApplaySpeak(true);
				} else {
					setSelfApplaySpeak(false);
				}
			} else {
				if(!selfAttende.isAdmin()) {
					ToolsUtil.showToast(R.string.msg_not_perm);
					return;
				}
			}
		}
	}
	
	/**
	 * Sets the toolbar speak button: 0 for the apply icon and text, 1 for speaking, 2 for the
	 * raised hand. Other values, or a missing image view, leave it unchanged.
	 */
	public void setToolbarSpeakStatus(int state) {
		ImageView apply_speak = (ImageView)toolbarLayout.findViewById(R.id.applay_speak_image);
		TextView  apply_speak_text = (TextView)toolbarLayout.findViewById(R.id.applay_speak_text);
		if(apply_speak != null) {
			if(state == 0) {
				apply_speak.setImageResource(R.drawable.toolbar_apply_speak);
				if(apply_speak_text != null) {
					apply_speak_text.setText(R.string.meeting_pop_apply_speak);
				}
			} else if(state == 1) {
				apply_speak.setImageResource(R.drawable.toolbar_apply_speak_select);
				if(apply_speak_text != null) {
					apply_speak_text.setText(R.string.meeting_pop_stop_speak);
				}
			} else if(state == 2) {
				apply_speak.setImageResource(R.drawable.toolbar_handup);
				if(apply_speak_text != null) {
					apply_speak_text.setText(R.string.meeting_pop_stop_apply);
				}
			}
		}
	}
	
	public void updateSelfSpeakState() {
		
		if(confObj != null) {
			confObj.getSelfAttendeeInfo();
		}
	}
	
	/**
	 * Sends the own speak request or withdrawal and updates the row and toolbar icons at once.
	 * Applying in a free room shows the speaking look with stop-speak text; otherwise it shows the
	 * raised hand with stop-apply text. Withdrawing restores the idle look. Nothing is sent or
	 * changed when the list or toolbar layout is missing.
	 */
	public void setSelfApplaySpeak(boolean value){

		if(userListLayout != null && toolbarLayout != null) {

			if(value) {
				confEvent.applySpeak(true);
				if(confObj.isConfFree()) {
					ImageView operation = (ImageView)userListLayout.findViewById(R.id.operation_mic);
					if(operation != null) {
						operation.setImageResource(R.drawable.wait);
					}
					ImageView apply_speak = (ImageView)toolbarLayout.findViewById(R.id.applay_speak_image);
				    if(apply_speak != null) {
				    	apply_speak.setImageResource(R.drawable.toolbar_apply_speak_select);
				    }
				    TextView  apply_speak_text = (TextView)toolbarLayout.findViewById(R.id.applay_speak_text);
				    if(apply_speak_text != null) {
				    	apply_speak_text.setText(R.string.meeting_pop_stop_speak);
				    }
				} else {
					ImageView operation = (ImageView)userListLayout.findViewById(R.id.operation_mic);
					if(operation != null) {
						operation.setImageResource(R.drawable.toolbar_handup);
					}
					ImageView apply_speak = (ImageView)toolbarLayout.findViewById(R.id.applay_speak_image);
				    if(apply_speak != null) {
				    	apply_speak.setImageResource(R.drawable.toolbar_handup);
				    }
				    TextView  apply_speak_text = (TextView)toolbarLayout.findViewById(R.id.applay_speak_text);
				    if(apply_speak_text != null) {
				    	apply_speak_text.setText(R.string.meeting_pop_stop_apply);
				    }
				}
			} else {
				confEvent.applySpeak(false);
				ImageView operation = (ImageView)userListLayout.findViewById(R.id.operation_mic);
				if(operation != null) {
					operation.setImageResource(R.drawable.meeting_mac_normal);
				}
				ImageView apply_speak = (ImageView)toolbarLayout.findViewById(R.id.applay_speak_image);
			    if(apply_speak != null) {
			    	apply_speak.setImageResource(R.drawable.toolbar_apply_speak);
			    }
			    TextView  apply_speak_text = (TextView)toolbarLayout.findViewById(R.id.applay_speak_text);
			    if(apply_speak_text != null) {
			    	apply_speak_text.setText(R.string.meeting_pop_apply_speak);
			    }
			}
		}
	}
}
