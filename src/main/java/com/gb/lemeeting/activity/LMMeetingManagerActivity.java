/*
 * Conference administration screen with five toggles: approve-to-speak mode, room lock, mute all,
 * disable all microphones and disable brow video. initView seeds each ToggleButton from the
 * conference object and its real-time info, and registers both the toggle and the row around it as
 * click targets. onClick turns a toggle's checked state into a 0 or 1 value and sends it through
 * confEvent.adminOperConfSetting with the matching ConstValue command. Clicking the view with id
 * left_btn finishes the activity.
 */
package com.gb.lemeeting.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ToggleButton;

import com.gb.lemeeting.R;
import com.gb.lemeeting.obj.ConferenceObj;
import com.gb.lemeeting.utils.ConstValue;

public class LMMeetingManagerActivity extends LMBaseActivity implements
		View.OnClickListener {

	/**
	 * The toggles are kept as fields because onClick both reads and flips them; each stays null
	 * when initView finds no conference object or no matching view.
	 */
	ToggleButton btnApproveSpeak = null;
	ToggleButton btnLockConf = null;
	ToggleButton btnAllMute = null;
	ToggleButton btnAllStopSpeak = null;
	ToggleButton btnAllStopVideo = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.meeting_manager);

		this.initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView() {

		hideNavRightButton();

		showNavBackButton(this);

		setNavTitle(R.string.meeting_pop_conf_manager);

		ConferenceObj confObj = this.dataCenter.getConferenceObj();
		// Without a conference object no listeners are registered, so no setting can be sent from
		// this screen.
		if (confObj != null) {

			View viewTemp = this.findViewById(R.id.linear_meeting_mode);
			if (viewTemp != null) {
				viewTemp.setOnClickListener(this);
			}

			viewTemp = this.findViewById(R.id.linear_lock_conf_room);
			if (viewTemp != null) {
				viewTemp.setOnClickListener(this);
			}

			viewTemp = this.findViewById(R.id.linear_all_user_mute);
			if (viewTemp != null) {
				viewTemp.setOnClickListener(this);
			}

			viewTemp = this.findViewById(R.id.linear_stop_all_speak);
			if (viewTemp != null) {
				viewTemp.setOnClickListener(this);
			}

			viewTemp = this.findViewById(R.id.linear_stop_share_video);
			if (viewTemp != null) {
				viewTemp.setOnClickListener(this);
			}

			btnApproveSpeak = (ToggleButton) this
					.findViewById(R.id.tb_meeting_mode);
			if (btnApproveSpeak != null) {
				btnApproveSpeak.setOnClickListener(this);
				// Checked means speaking needs approval, the inverse of isConfFree, so a free
				// conference shows unchecked.
				btnApproveSpeak.setChecked(!confObj.isConfFree());
			}

			btnLockConf = (ToggleButton) this
					.findViewById(R.id.tb_lock_conf_room);
			if (btnLockConf != null) {
				btnLockConf.setOnClickListener(this);
				btnLockConf.setChecked(confObj.getRealTimeInfo().isLock());
			}

			btnAllMute = (ToggleButton) this.findViewById(R.id.tb_all_user_mute);
			if (btnAllMute != null) {
				btnAllMute.setOnClickListener(this);
				btnAllMute.setChecked(confObj.getRealTimeInfo().isAllMuted());
			}

			btnAllStopSpeak = (ToggleButton) this
					.findViewById(R.id.tb_stop_all_speak);
			if (btnAllStopSpeak != null) {
				btnAllStopSpeak.setOnClickListener(this);
				btnAllStopSpeak
						.setChecked(confObj.getRealTimeInfo()
								.isDisableAllMicrophone());
			}

			btnAllStopVideo = (ToggleButton) this
					.findViewById(R.id.tb_stop_share_video);
			if (btnAllStopVideo != null) {
				btnAllStopVideo.setOnClickListener(this);
				btnAllStopVideo.setChecked(confObj.getRealTimeInfo()
						.isDisableBrowVideo());
			}
		}
	}

	@Override
	public void onClick(View v) {
		// A click on a row toggles its button and falls through to send the setting
		switch (v.getId()) {
		case R.id.linear_meeting_mode:
			// A row is not itself the toggle, so its click flips the button by hand and falls
			// through without a break into the toggle case to send the new state. A direct click
			// on the ToggleButton has already flipped it before the listener runs.
			btnApproveSpeak.setChecked(!btnApproveSpeak.isChecked());
		case R.id.tb_meeting_mode: {

			int cmd_value;
			// This mapping is inverted because the command sets free mode: turning approval on
			// sends kSetFreeCommand with 0, and turning it off sends 1.
			if (btnApproveSpeak.isChecked()) {
				cmd_value = 0;
			} else {
				cmd_value = 1;
			}
			confEvent.adminOperConfSetting(ConstValue.kSetFreeCommand, cmd_value);
		}
			break;
		case R.id.linear_lock_conf_room:
			btnLockConf.setChecked(!btnLockConf.isChecked());
		case R.id.tb_lock_conf_room: {

			int cmd_value;
			// The other four settings map directly: checked sends 1, so locking the room sends
			// kSetLockCommand with 1 and unlocking sends 0.
			if (btnLockConf.isChecked()) {
				cmd_value = 1;
			} else {
				cmd_value = 0;
			}

			confEvent.adminOperConfSetting(ConstValue.kSetLockCommand, cmd_value);
		}
			break;
		case R.id.linear_all_user_mute:
			btnAllMute.setChecked(!btnAllMute.isChecked());
		// Same row-then-toggle pattern as above: the row case flips the button and falls into this
		// case, which sends the muted command.
		case R.id.tb_all_user_mute: {

			int cmd_value;
			if (btnAllMute.isChecked()) {
				cmd_value = 1;
			} else {
				cmd_value = 0;
			}

			confEvent.adminOperConfSetting(ConstValue.kSetMutedCommand, cmd_value);
		}
			break;
		case R.id.linear_stop_all_speak:
			btnAllStopSpeak.setChecked(!btnAllStopSpeak.isChecked());
		case R.id.tb_stop_all_speak: {

			int cmd_value;
			if (btnAllStopSpeak.isChecked()) {
				cmd_value = 1;
			} else {
				cmd_value = 0;
			}

			// The value sent is the state the toggle shows after the click.
			confEvent.adminOperConfSetting(ConstValue.kSetDisableMicrophoneCommand, cmd_value);
		}
			break;
		case R.id.linear_stop_share_video:
			btnAllStopVideo.setChecked(!btnAllStopVideo.isChecked());
		case R.id.tb_stop_share_video: {

			int cmd_value;
			if (btnAllStopVideo.isChecked()) {
				cmd_value = 1;
			} else {
				cmd_value = 0;
			}

			confEvent.adminOperConfSetting(ConstValue.kSetDisableBrowVideoCommand, cmd_value);
		}
			break;
		case R.id.left_btn:
			this.finish();
			break;
		default:
			break;
		}
	}

}
