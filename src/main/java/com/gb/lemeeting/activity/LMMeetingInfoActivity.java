/*
 * Shows a read-only summary of the current conference. On create it loads the layout and reads the
 * conference attribute from the shared data center. It puts the name after its localized label in
 * the title view, and builds a scrollable text block of id, organization id, attendee and speaker
 * limits, formatted start time and description, each after its own label. onClick finishes the
 * activity when the view with id left_btn is clicked.
 */
package com.gb.lemeeting.activity;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.gb.lemeeting.R;
import com.gb.lemeeting.utils.ToolsUtil;
import com.lemeeting.conf.defines.QzConferenceAttribute;

public class LMMeetingInfoActivity extends LMBaseActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.meeting_room_info);

		this.initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView() {

		hideNavRightButton();

		showNavBackButton(this);

		setNavTitle(R.string.meeting_pop_conf_info);

		String confName = getString(R.string.meeting_info_name);
		// The info text starts empty rather than with a label, so when the attribute is null the
		// info view stays blank and the title shows only its label.
		String conf_info = "";
		String conf_id = getString(R.string.meeting_info_id);
		String org_id = getString(R.string.meeting_info_org_id);
		String max_user = getString(R.string.meeting_info_max_user);
		String max_speak_user = getString(R.string.meeting_info_max_speaker);
		String start_time = getString(R.string.meeting_info_start_time);
		String conf_desc = getString(R.string.meeting_info_desc);

		QzConferenceAttribute roomInfo = dataCenter.getConferenceObj()
				.getAttribute();
		if (roomInfo != null) {
			confName += roomInfo.getName_();

			conf_id += roomInfo.getId_conference_();
			// Each field line ends in \r\n so the fields stack one per line; the description,
			// which is last, ends with \n alone.
			conf_info += conf_id + "\r\n";

			org_id += roomInfo.getId_org_();
			conf_info += org_id + "\r\n";

			max_user += roomInfo.getMax_attendees_();
			conf_info += max_user + "\r\n";

			max_speak_user += roomInfo.getMax_speakers_();
			conf_info += max_speak_user + "\r\n";

			// The raw start time is rendered through ToolsUtil.formatTime with the year-month-day
			// hour-minute-second pattern before being appended.
			start_time += ToolsUtil.formatTime(roomInfo.getStart_time_(),
					ToolsUtil.FORMAT_YYYYMMDD_HHMMSS);
			conf_info += start_time + "\r\n";

			conf_desc += roomInfo.getDesc_();
			conf_info += conf_desc + "\n";
		}

		TextView tvRoomName = (TextView) this.findViewById(R.id.tv_room_name);
		if (tvRoomName != null) {
			tvRoomName.setText(confName);
		}

		TextView tvRoomInfo = (TextView) this.findViewById(R.id.tv_room_info);
		if (tvRoomInfo != null) {

			tvRoomInfo.setText(conf_info);
			// The line spacing adds 16 pixels and a 1.1 multiplier per line, and
			// ScrollingMovementMethod lets the text scroll when the description runs past the
			// view's height.
			tvRoomInfo.setLineSpacing(16, 1.1f);
			tvRoomInfo.setMovementMethod(ScrollingMovementMethod
					.getInstance());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			this.finish();
			break;

		default:
			break;
		}
	}
}
