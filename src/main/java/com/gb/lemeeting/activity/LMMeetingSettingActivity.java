/*
 * Lets a user in a meeting change camera, video display mode, encoding resolution, frame rate,
 * quality, prompt sound and several on/off switches. initView fills each row from confEvent's
 * device info, from shared-data keys and from static flags. onClick routes each row or toggle to a
 * click handler, and most handlers open an AlertDialog built from a list in the device info and
 * write the picked entry back to it. onItemClick repeats the same writes for SelectedDialog
 * callbacks, keyed by tag. Toggles flip a static flag and mirror it on the button, and most also
 * store it in shared data; onDestroy saves the device info.
 */
package com.gb.lemeeting.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.gb.lemeeting.R;
import com.gb.lemeeting.obj.LMDevInfo;
import com.gb.lemeeting.utils.ConstValue;
import com.gb.lemeeting.utils.DataTool;
import com.gb.lemeeting.utils.ToolsUtil;
import com.gb.lemeeting.view.SelectedDialog;
import com.lemeeting.conf.defines.QzVideoConfig;

import java.util.List;

import org.webrtc.videoengine.MediaCodecVideoEncoder;

/**
 * 会议内系统设置界面
 * <p/>
 * 【设备选择、编码分辨率、编码帧率、提示音量设置】
 */
public class LMMeetingSettingActivity extends LMBaseActivity implements View.OnClickListener, SelectedDialog.SelectedListener {
	/**
	 * Value labels for each row; initView dereferences all six without null checks, so the layout
	 * must contain them.
	 */
	TextView videoShowTextView;
	TextView devTextView;
	TextView radioTextView;
	TextView frameTextView;
	TextView regularTextView;
	TextView soundTextView;
	
	/**
	 * These switches may be missing from some layouts, so setup and the toggle handlers check them
	 * for null before use.
	 */
	ToggleButton voiceSwitchButton;
	ToggleButton hdEncodeButton;
	ToggleButton syncButton;
	ToggleButton autoSpeakButton;

	/**
	 * Shared-data value of video_show_type read in initView: "1" selects the ratio label, and
	 * anything else selects the full label.
	 */
	String str_show_type = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.meeting_setting);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialogs change the device info in place; save() is called on it here as the screen
		// closes, and skipped if it is null.
		LMDevInfo devInfo = confEvent.getDevInfo();
		if (devInfo != null) {
			devInfo.save();
		}
	}

	private void initView() {
		hideNavRightButton(); // 隐藏 导航右侧按钮
		showNavBackButton(this);
		setNavTitle(R.string.meeting_pop_system_setting);

		View temLayout;
		temLayout = findViewById(R.id.setting_dev_layout); // 摄像头设备选择
		temLayout.setOnClickListener(this);
		temLayout = findViewById(R.id.setting_video_show_layout); // 视频显示方式
		temLayout.setOnClickListener(this);
		temLayout = findViewById(R.id.ratio_setting_layout); // 分辨率设置
		temLayout.setOnClickListener(this);
		temLayout = findViewById(R.id.frame_setting_layout); // 帧率设置
		temLayout.setOnClickListener(this);
		temLayout = findViewById(R.id.regular_setting_layout); // 质量设置
		temLayout.setOnClickListener(this);
		temLayout = findViewById(R.id.sound_setting_layout); // 提示音设置
		temLayout.setOnClickListener(this);
		// These later rows are looked up with null checks, since the layout may not include them.
		temLayout = findViewById(R.id.hardware_encode_layout); // 视频硬编码
		if (temLayout != null) {
			temLayout.setOnClickListener(this);
		}
		temLayout = findViewById(R.id.auto_speak_layout); // 入会自动发言
		if (temLayout != null) {
			temLayout.setOnClickListener(this);
		}
		
		temLayout = findViewById(R.id.sync_setting_layout); // 界面同步
		if (temLayout != null) {
			temLayout.setOnClickListener(this);
		}
		temLayout = findViewById(R.id.voice_switch_layout); // 语音激励
		if (temLayout != null) {
			temLayout.setOnClickListener(this);
		}
		
		// The checked state comes from the encoder's static flag, not from a stored preference, so
		// the switch shows the mode the encoder is set to.
		hdEncodeButton = (ToggleButton) findViewById(R.id.tb_hardware_encode);
		if(hdEncodeButton != null){
			hdEncodeButton.setOnClickListener(this);
			if (MediaCodecVideoEncoder.isUseHWCodec()) {
				hdEncodeButton.setChecked(true);
			} else {
				hdEncodeButton.setChecked(false);
			}
		}
		
		voiceSwitchButton = (ToggleButton) findViewById(R.id.tb_voice_switch);
		if(voiceSwitchButton != null){
			voiceSwitchButton.setOnClickListener(this);
			if (ConstValue.voice_switch) {
				voiceSwitchButton.setChecked(true);
			} else {
				voiceSwitchButton.setChecked(false);
			}
		}
		
		autoSpeakButton = (ToggleButton) findViewById(R.id.tb_auto_speak);
		if(autoSpeakButton != null){
			autoSpeakButton.setOnClickListener(this);
			// The default "1" means auto speaking is on when nothing was stored; only an explicit
			// "0" turns the switch off.
			String autoSpeakFlag = DataTool.getShareData("auto_speak_flag", "1"); // 入会自动发言
			if (autoSpeakFlag.equals("0")) {
				autoSpeakButton.setChecked(false);
			} else {
				autoSpeakButton.setChecked(true);
			}
		}
		
		syncButton = (ToggleButton) findViewById(R.id.tb_sync);
		if(syncButton != null){
			syncButton.setOnClickListener(this);
			if (!ConstValue.getConferenceSync()) {
				syncButton.setChecked(false);
			} else {
				syncButton.setChecked(true);
			}
		}
		
		
		videoShowTextView = (TextView) findViewById(R.id.video_show_text);
		devTextView = (TextView) findViewById(R.id.dev_text);
		radioTextView = (TextView) findViewById(R.id.radio_text);
		frameTextView = (TextView) findViewById(R.id.frame_text);
		regularTextView = (TextView) findViewById(R.id.regular_text);
		soundTextView = (TextView) findViewById(R.id.sound_text);
		
		// Device info must be non-null here; each label shows the current selection's name.
		LMDevInfo devInfo = confEvent.getDevInfo();
		devTextView.setText(devInfo.getCurrentDeviceName());
		radioTextView.setText(devInfo.getCurrentRadioName());
		frameTextView.setText(devInfo.getCurrentFrameName());
		soundTextView.setText(devInfo.getCurrentSoundName());
		regularTextView.setText(devInfo.getCurrentQulityName());
		
		str_show_type = DataTool.getShareData("video_show_type", "1");
		
		// Example: a stored "0", written when the full entry was picked in clickVideoShowLayout,
		// fails this test and shows the full label.
		if (str_show_type.equals("1")) {
			this.videoShowTextView.setText(getString(R.string.video_show_ratio));
		} else {
			this.videoShowTextView.setText(getString(R.string.video_show_full));
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.setting_dev_layout: // 选择设备，摄像头
			clickSelectDevLayout();
			break;
		case R.id.setting_video_show_layout: // 视频显示方式
			clickVideoShowLayout();
			break;
		case R.id.ratio_setting_layout: // 分辨率设置
			clickRatioSetttingLayout();
			break;
		case R.id.frame_setting_layout: // 帧率设置
			clickFrameSetttingLayout();
			break;
		case R.id.regular_setting_layout: // 质量设置
			clickRegularSetttingLayout();
			break;
		// The row and the toggle share one handler. When the toggle itself is tapped it has
		// already flipped, and the handler then sets it from the encoder flag, so both paths end
		// in the same state.
		case R.id.hardware_encode_layout:
		case R.id.tb_hardware_encode: // 视频硬编解码
			clickHardwareEncodeLayout();
			break;
		// Tapping the row does not flip the switch, so it is flipped here first;
		// clickAutoSpeakLayout then stores whatever state the switch holds. A tap on the switch
		// skips this step because the widget has already toggled.
		case R.id.auto_speak_layout:
			if(autoSpeakButton.isChecked()){
				autoSpeakButton.setChecked(false);
			}else{
				autoSpeakButton.setChecked(true);
			}
			clickAutoSpeakLayout();
			break;
		case R.id.tb_auto_speak:
			clickAutoSpeakLayout();
			break;
		case R.id.voice_switch_layout: // 语音激励
		case R.id.tb_voice_switch: // 语音激励
			clickVoiceSwitchLayout();
			break;
		case R.id.sync_setting_layout: // 接受同步
		case R.id.tb_sync: // 接受同步
			clickSyncLayout();
			break;
		case R.id.sound_setting_layout: // 提示音设置
			clickSoundSetttingLayout();
			break;
		case R.id.left_btn:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 设备选择列表 切换摄像头
	 * **/
	private void clickSelectDevLayout() {
		LMDevInfo devInfo = confEvent.getDevInfo();

		List<String> listItem = devInfo.getCameraList();
		// An empty camera list shows a toast and opens no dialog.
		if (listItem.size() == 0) {
			// 弹出提示语，没有选择的
			ToolsUtil.showToast("没有发现视频设备");
		} else {
			// 弹出dialog，让用户进行选择
			final String[] items = new String[listItem.size()];
			listItem.toArray(items);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("选择视频设备");
			builder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					dialog.dismiss();
					// The label takes the chosen name at once, while selectCamera switches only
					// when the index differs from the current one.
					devTextView.setText(items[item]);
					selectCamera(item);
				}
			});

			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	/**
	 * switchToCamera toggles between the two cameras, so only another one switches.
	 */
	private void selectCamera(int index) {
		if (index != confEvent.getDevInfo().getCurrentDeviceIndex()) {
			confEvent.switchToCamera();
		}
	}

	/**
	 * 设置视频显示方式
	 */
	private void clickVideoShowLayout() {
		final String[] items;

		// Index order matters here. Item 0 is full and item 1 is ratio, and the index is stored as
		// it is: picking ratio saves "1", which initView maps back to the ratio label.
		items = new String[] { getString(R.string.video_show_full), getString(R.string.video_show_ratio) };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("设置视频编码分辨率");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				dialog.dismiss();

				// 设置视频显示方式
				if (videoShowTextView != null) {
					videoShowTextView.setText(items[item]);
					// The static flag and the stored value are updated only when the label exists,
					// so both stay in step with what is shown.
					ConstValue.video_show_type = item;
					DataTool.setShareData("video_show_type", "" + item);
				}
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * 设置视频分辨率
	 */
	private void clickRatioSetttingLayout() {
		LMDevInfo devInfo = confEvent.getDevInfo();
		List<String> listItem = devInfo.getRadioNameList();
		if (listItem.size() == 0) {
			// 弹出提示语，列表为空
			ToolsUtil.showToast("分辨率列表为空");
		} else {
			// 弹出dialog，让用户进行选择
			final String[] items = new String[listItem.size()];
			listItem.toArray(items);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("设置视频编码分辨率");
			builder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					dialog.dismiss();
					radioTextView.setText(items[item]);
					LMDevInfo devInfo = confEvent.getDevInfo();
					// Resolution is chosen by list position, while frame, quality and sound are
					// chosen by name; resetVideo is called right after.
					devInfo.setCurrentRadioIndex(item);
					devInfo.resetVideo();
				}
			});

			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	/**
	 * 设置视频帧率
	 */
	private void clickFrameSetttingLayout() {
		LMDevInfo devInfo = confEvent.getDevInfo();
		List<String> listItem = devInfo.getFrameNameList();
		if (listItem.size() == 0) {
			// 弹出提示语，列表为空
			ToolsUtil.showToast("帧率列表为空");
		} else {
			// 弹出dialog，让用户进行选择
			final String[] items = new String[listItem.size()];
			listItem.toArray(items);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("设置视频编码帧率");
			builder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					dialog.dismiss();
					frameTextView.setText(items[item]);

					LMDevInfo devInfo = confEvent.getDevInfo();
					if (devInfo != null) {
						// The frame rate is chosen by its display name, and its numeric value is
						// read back below for the encoder config.
						devInfo.SetCurrentFrameByName(items[item]);
					}

					QzVideoConfig configInfo = confEvent.getVideoConfig(devInfo.getDeviceId());
					if (devInfo != null && configInfo != null) {
						int fps = devInfo.getCurrentFrameValue();
						// Only a positive rate is written into the device's video config and sent
						// through setVideoConfig. For example, an entry whose value is 15 sets
						// encode_fps to 15, while zero or a negative value leaves the config
						// untouched.
						if (fps > 0) {
							configInfo.setEncode_fps(fps);
							confEvent.setVideoConfig(devInfo.getDeviceId(), configInfo);
						}
					}
				}
			});

			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	/**
	 * 设置视频质量
	 */
	private void clickRegularSetttingLayout() {
		LMDevInfo devInfo = confEvent.getDevInfo();
		List<String> listItem = devInfo.getQulityNameList();
		// 弹出dialog，让用户进行选择
		final String[] items = new String[listItem.size()];
		listItem.toArray(items);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("设置视频质量");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				dialog.dismiss();
				regularTextView.setText(items[item]);

				LMDevInfo devInfo = confEvent.getDevInfo();
				if (devInfo != null) {
					// Quality is chosen by name and then resetVideo runs, as for resolution.
					devInfo.SetCurrentQulityByName(items[item]);
					devInfo.resetVideo();
				}
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * 设置提示音量
	 */
	private void clickSoundSetttingLayout() {
		LMDevInfo devInfo = confEvent.getDevInfo();
		List<String> listItem = devInfo.getSoundNameList();
		if (listItem.size() == 0) {
			// 弹出提示语，列表为空
			ToolsUtil.showToast("提示音设置列表为空");
		} else {
			// 弹出dialog，让用户进行选择
			final String[] items = new String[listItem.size()];
			listItem.toArray(items);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("设置提示声音");
			builder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					dialog.dismiss();
					soundTextView.setText(items[item]);

					LMDevInfo devInfo = confEvent.getDevInfo();
					if (devInfo != null) {
						// Sound only updates the device info; it triggers no video reset and no
						// config call.
						devInfo.SetCurrentSoundByName(items[item]);
					}
				}
			});

			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	/**
	 *  切换视频编码类型 
	 *  硬编码还是软编码
	 * **/
	private void clickHardwareEncodeLayout() {
		// Flips the encoder's static flag, mirrors it on the switch and stores "1" or "0" under
		// video_encode_type. The state tested here is the flag, not the stored string.
		if (MediaCodecVideoEncoder.isUseHWCodec()) {
			MediaCodecVideoEncoder.setUseHWCodec(false);
			if(hdEncodeButton != null){
				hdEncodeButton.setChecked(false);
			}
			DataTool.setShareData("video_encode_type", "0");
			ToolsUtil.showToast("关闭视频硬编码");
		} else {
			MediaCodecVideoEncoder.setUseHWCodec(true);
			if(hdEncodeButton != null){
				hdEncodeButton.setChecked(true);
			}
			DataTool.setShareData("video_encode_type", "1");
			ToolsUtil.showToast("开启视频硬编码");
		}
	}
	
	private void clickVoiceSwitchLayout() {
		// Flips the static voice_switch flag, keeps the switch in step with it and stores "1" or
		// "0" under the voice_switch key.
		if (ConstValue.voice_switch) {
			//关闭语音激励
			ConstValue.voice_switch = false;
			if (voiceSwitchButton != null) {
				voiceSwitchButton.setChecked(false);
			}
			DataTool.setShareData("voice_switch", "0");
			ToolsUtil.showToast("关闭语音激励");
		} else {
			//打开语音激励
			ConstValue.voice_switch = true;
			if (voiceSwitchButton != null) {
				voiceSwitchButton.setChecked(true);
			}
			DataTool.setShareData("voice_switch", "1");
			ToolsUtil.showToast("开启语音激励");
		}
	}
	
	private void clickSyncLayout() {
		// Sync is changed only through ConstValue; this handler writes nothing to shared data.
		if (ConstValue.getConferenceSync()) { // 界面同步
			//操作：关闭界面同步功能
			ConstValue.setConferenceSync(false);
			if (syncButton != null) {
				syncButton.setChecked(false);
			}
			ToolsUtil.showToast("拒绝界面同步");
		} else {
			//操作：开启界面同步功能
			ConstValue.setConferenceSync(true);
			if (syncButton != null) {
				syncButton.setChecked(true);
			}

			ToolsUtil.showToast("允许界面同步");
		}
	}
	
	
	private void clickAutoSpeakLayout() {
		// 记录，入会是否自动发言，默认为 1 ，自动发言
		if (autoSpeakButton.isChecked()) {
			DataTool.setShareData("auto_speak_flag", "1");
			ToolsUtil.showToast("开启入会自动发言");
		} else {
			DataTool.setShareData("auto_speak_flag", "0");
			ToolsUtil.showToast("关闭入会自动发言");
		}
	}
	
	// /////////////////////////////////////////////////////////////////////////////////////////////////
	// / 以下用于回调
	// /////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void onItemClick(int position, Object object, String dialogTag) {
		// SelectedDialog path: the tag names the row, and position and object are the chosen
		// entry. A null object is ignored and tags match without regard to case. Each branch
		// performs the same writes as the matching AlertDialog handler above.
		if (object != null) {

			if (dialogTag.equalsIgnoreCase("setting_dev_layout")) { // 摄像头设备选择
				devTextView.setText(object.toString());
				selectCamera(position);
			} else if (dialogTag.equalsIgnoreCase("ratio_setting_layout")) { // 分辨率设置
				radioTextView.setText(object.toString());
				LMDevInfo devInfo = confEvent.getDevInfo();
				devInfo.setCurrentRadioIndex(position);
				devInfo.resetVideo();
			} else if (dialogTag.equalsIgnoreCase("frame_setting_layout")) { // 帧率设置
				frameTextView.setText(object.toString());

				LMDevInfo devInfo = confEvent.getDevInfo();
				if (devInfo != null) {
					devInfo.SetCurrentFrameByName(object.toString());
				}

				QzVideoConfig configInfo = confEvent.getVideoConfig(devInfo.getDeviceId());
				if (devInfo != null && configInfo != null) {
					int fps = devInfo.getCurrentFrameValue();
					if (fps > 0) {
						configInfo.setEncode_fps(fps);
						confEvent.setVideoConfig(devInfo.getDeviceId(), configInfo);
					}
				}
			} else if (dialogTag.equalsIgnoreCase("regular_setting_layout")) { // 质量设置
				regularTextView.setText(object.toString());
				LMDevInfo devInfo = confEvent.getDevInfo();
				if (devInfo != null) {
					devInfo.SetCurrentQulityByName(object.toString());
					devInfo.resetVideo();
				}
			} else if (dialogTag.equalsIgnoreCase("sound_setting_layout")) { // 提示音设置
				soundTextView.setText(object.toString());
				LMDevInfo devInfo = confEvent.getDevInfo();
				if (devInfo != null) {
					devInfo.SetCurrentSoundByName(object.toString());
				}
			}
		}
	}

}
