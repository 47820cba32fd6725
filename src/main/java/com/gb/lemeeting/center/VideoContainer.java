/*
 * Binds one video window (a ViewGroup) to one account's device stream and keeps its child views in
 * step with that binding. setWindow finds the SurfaceView, VolumeView and name TextView among the
 * group's direct children and tags the group with this object. openVideo, closeVideo, removeVideo,
 * closeHideVideo and resetVideo call IUIConfEvent to start or stop a local or remote preview, and
 * they set the status. setStatus and clear then show or hide the child views. calcVideoMargin and
 * updateVideoRadio letterbox the picture to the video's aspect ratio.
 */
package com.gb.lemeeting.center;

import android.graphics.Rect;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gb.lemeeting.utils.ConstValue;
import com.gb.lemeeting.view.VolumeView;

public class VideoContainer {

	//视频UI状态，0:关闭，1:正在关闭，10：等待开启(正在开启)，11：已开启
	public final static int VIDEO_STATUS_CLOSE	 	= 0;
	public final static int VIDEO_STATUS_CLOSING 	= 1;
	/**
	 * isOpen treats any status at or above this value as open, so CLOSING (1) counts as not open.
	 */
	public final static int VIDEO_STATUS_OPENING 	= 10;
	public final static int VIDEO_STATUS_OPENED 	= 11;

	public final static int VC_STATE		= 100;
	public final static int VC_OPEN_TIME	= 101;
	public final static int VC_IS_LOCAL		= 102;
	public final static int VC_ACCOUNT		= 103;
	public final static int VC_DEVICE_ID	= 104;
	public final static int VC_ROTATE_ANGLE	= 105;

	public final static int VC_SELF			= 200;

	/**
	 * Chooses which preview callbacks run: the local-preview ones when true, the remote ones when
	 * false.
	 */
	private boolean isLocal = false;
	private boolean isPip = false;
	private String account = "";
	/**
	 * When empty, the first setSurfaceViewVisible(true) fills this in from account.
	 */
	private String user_name = "";
	private int device_id =	0;
	/**
	 * Id returned by addPreview in resetVideo and passed back to removePreview.
	 */
	private int preview_id = 0;
	private int open_from = 0;
	private int rotate_angle = 0;
	private int video_status = VIDEO_STATUS_CLOSE;
	private int speak_level = 0;
	private long open_time = 0;
	/**
	 * Copied from the source container in resetVideo and narrowed to int for addPreview.
	 */
	private long context = 0;

	private ViewGroup videoView = null;
	private SurfaceView surView = null;
	private TextView userNameView = null;
	private VolumeView volumeView = null;
	private IUIConfEvent confEvent = null;

	/**
	 * Taken from the shared ConstValue counter, so each SurfaceView that setWindow finds gets a
	 * new number.
	 */
	public int surface_view_id = 0;
	public int z_order = 0;
	public float left = 0.0f;
	public float top = 0.0f;
	public float right = 1.0f;
	public float bottom = 1.0f;

	public int video_width = 0;
	public int video_height = 0;

	/**
	 * confEvent is stored before setWindow runs, so the callbacks are in place once the views are
	 * bound.
	 */
	public VideoContainer(IUIConfEvent ce, ViewGroup vg){
		this.confEvent = ce;
		this.setWindow(vg);
	}

	/**
	 * Resets the stream binding and hides the child views, but leaves isLocal, user_name, context,
	 * isPip and speak_level as they are.
	 */
	public void clear(){
		this.account = "";
		this.device_id =  0;
		this.preview_id = 0;
		this.rotate_angle = 0;
		this.open_time = 0;
		this.open_from = 0;
		this.video_width = 0;
		this.video_height = 0;
		this.video_status = VIDEO_STATUS_CLOSE;

		if(this.surView != null)		this.surView.setVisibility(View.INVISIBLE);
		if(this.userNameView != null)	this.userNameView.setVisibility(View.INVISIBLE);
		if(this.volumeView != null)		this.volumeView.setVisibility(View.INVISIBLE);
	}

	public ViewGroup window() {
		return this.videoView;
	}

	/**
	 * Scans only direct children, and the type checks run in this order, so a child matching
	 * several types goes to the first one. Passing null keeps the previously found child views.
	 */
	public void setWindow(ViewGroup vg){
		this.videoView = vg;
		if(this.videoView != null){
			this.videoView.setTag(this);
			for(int i = 0; i < vg.getChildCount(); ++i){
				View childView = vg.getChildAt(i);
				if(childView instanceof SurfaceView){
					this.surView = (SurfaceView)childView;
					this.surface_view_id = ++ConstValue.SURFACE_VIEW_CURRENT_ID;
				} else if(childView instanceof VolumeView){
					this.volumeView = (VolumeView)childView;
					this.volumeView.setVisibility(View.INVISIBLE);
				} else if(childView instanceof TextView){
					this.userNameView = (TextView)childView;
				}
			}
		}
	}

	public SurfaceView getSurfaceView() {
		return this.surView;
	}

	/**
	 * Showing does not show the volume meter, because setSpeakLevel controls that. Hiding also
	 * hides the meter.
	 */
	public void setSurfaceViewVisible(boolean bShow){
		if(this.surView != null){
			this.surView.setVisibility(bShow ? View.VISIBLE : View.INVISIBLE);
		}
		if(this.userNameView != null){
			if(bShow){
				// Once copied in, the account stays in user_name, and clear does not reset it.
				if(this.user_name.length() == 0){
					this.user_name = this.account;
				}
				this.userNameView.setText(this.user_name);
			}
			this.userNameView.setVisibility(bShow ? View.VISIBLE : View.INVISIBLE);
		}
		if(!bShow && this.volumeView != null){
			this.volumeView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Stores the frame size always, but only re-pads the window when ConstValue.video_show_type is
	 * 1.
	 */
	public void setVideoRadio(int video_w, int video_h){
		this.video_width = video_w;
		this.video_height = video_h;

		//按视频比例显示时调整窗口
		if(ConstValue.video_show_type == 1){
			this.updateVideoRadio();
		}
	}

	/**
	 * Writes margins, not coordinates, into rc: top/bottom bars for wide video, left/right bars
	 * for tall video. For example, 640x480 video in a 400x400 container gives real_height 300 and
	 * rc (0,50,0,50). A zero or negative video size gives all zeros.
	 */
	public void calcVideoMargin(int container_width, int container_height, Rect rc){
		if(this.video_width <= 0 || this.video_height <= 0){
			rc.set(0, 0, 0, 0);
		} else if(this.video_width * container_height > this.video_height * container_width){
			int real_height = this.video_height * container_width / this.video_width;
			int real_top = (container_height - real_height) / 2;
			rc.set(0, real_top, 0, container_height - real_height - real_top);
		}else{
			int real_width = this.video_width * container_height / this.video_height;
			int real_left = (container_width - real_width) / 2;
			rc.set(real_left, 0, container_width - real_width - real_left, 0);
		}
	}

	/**
	 * Keeps a 1px border on each side, which is why 2 is subtracted here and 1 is added to every
	 * padding. It also rounds the picture size down to a multiple of 4. Example: a 402x402 view
	 * with 1280x720 video gives real_height 225, rounded to 224, real_top 88, and padding
	 * (1,89,1,89). It needs the view to have been laid out so getWidth/getHeight are real.
	 */
	public void updateVideoRadio(){
		if(this.videoView == null || this.video_width <= 0 || this.video_height <= 0) return;
		//视频根据大小比例调整窗口的padding
		int container_width = this.videoView.getWidth() - 2;
		int container_height = this.videoView.getHeight() - 2;
		if(this.video_width * container_height > this.video_height * container_width){
			int real_height = this.video_height * container_width / this.video_width;
			real_height = (real_height >> 2) << 2;
			int real_top = (container_height - real_height) / 2;
			this.videoView.setPadding(1, real_top+1, 1, container_height - real_height - real_top + 1);
		}else{
			int real_width = this.video_width * container_height / this.video_height;
			real_width = (real_width >> 2) << 2;
			int real_left = (container_width - real_width) / 2;
			this.videoView.setPadding(real_left+1, 1, container_width - real_width - real_left+1, 1);
		}
	}

	public boolean isVolumeVisible(){
		return (this.volumeView != null && this.volumeView.getVisibility() == View.VISIBLE);
	}

	/**
	 * True for both OPENING and OPENED.
	 */
	public boolean isOpen() {
		assert(this.videoView != null);
		return (this.video_status >= VIDEO_STATUS_OPENING);
	}

	public boolean isOpening() {
		return (this.video_status == VIDEO_STATUS_OPENING);
	}

	/**
	 * CLOSE runs clear. Any other value, CLOSING included, restarts the open time and shows the
	 * surface and name.
	 */
	public void setStatus(int status){
		assert(this.videoView != null);
		this.video_status = status;
		if(status == VIDEO_STATUS_CLOSE){
			clear();
		} else {
			this.setOpenTime(System.currentTimeMillis());
			this.setSurfaceViewVisible(true);
		}
	}

	/**
	 * Unlike setStatus, this goes straight to OPENED.
	 */
	public void setOpen(boolean bOpen){
		assert(this.videoView != null);
		if(bOpen){
			this.video_status = VIDEO_STATUS_OPENED;
			this.setOpenTime(System.currentTimeMillis());
			this.setSurfaceViewVisible(true);
		} else {
			clear();
		}
	}

	public void setPip(boolean bPip){
		assert(this.videoView != null);
		this.isPip = bPip;
	}

	public boolean isPip(){
		assert(this.videoView != null);
		return this.isPip;
	}

	/**
	 * Reports false whenever no window is bound, whatever isLocal holds.
	 */
	public boolean isLocal() {
		return this.videoView == null ? false : this.isLocal;
	}

	public void setLocal(boolean bLocal) {
		assert(this.videoView != null);
		this.isLocal = bLocal;
	}

	public Long getOpenTime() {
		assert(this.videoView != null);
		return this.open_time;
	}

	public void setOpenTime(Long value){
		assert(this.videoView != null);
		this.open_time = value;
	}

	public int getFrom(){
		return this.open_from;
	}

	public int getStatus(){
		return this.video_status;
	}

	public long getContext() {
		assert(this.videoView != null);
		return this.context;
	}

	public void setContext(long value){
		assert(this.videoView != null);
		this.context = value;
	}

	public int getSpeakLevel(){
		return this.speak_level;
	}

	/**
	 * A negative level hides the meter. A non-negative one shows it, and it is repositioned
	 * against the window only when it was INVISIBLE before.
	 */
	public void setSpeakLevel(int value){
		this.speak_level = value;
		if(this.volumeView != null){
			if(value < 0){
				if(this.volumeView.getVisibility() == View.VISIBLE){
					this.volumeView.setVisibility(View.INVISIBLE);
				}
			} else {
				if(this.volumeView.getVisibility() == View.INVISIBLE){
					this.volumeView.setVisibility(View.VISIBLE);
					this.volumeView.updatePosByParent(this.videoView, -1);
				}
				this.volumeView.setVolumeLevel(value, true);
			}
		}
	}

	/**
	 * A null strAccount gives false, because the call is account.equals(strAccount).
	 */
	public boolean isEqual(String strAccount, int dev_id){
		return this.account.equals(strAccount) && dev_id == this.device_id;
	}

	public String getAccount() {
		assert(this.videoView != null);
		return this.account;
	}

	public void setAccount(String value){
		assert(this.videoView != null);
		this.account = value;
	}

	public String getUserName(){
		assert(this.videoView != null);
		return this.user_name;
	}

	public void setUserName(String value) {
		assert(this.videoView != null);
		this.user_name = value;
	}

	public void setFrom(int from) {
		this.open_from = from;
	}

	public int getPreviewId(){
		return this.preview_id;
	}

	public void setPreviewId(int id){
		this.preview_id = id;
	}

	public int getDeviceId() {
		assert(this.videoView != null);
		return this.device_id;
	}

	public void setDeviceId(int value){
		assert(this.videoView != null);
		this.device_id = value;
	}

	public void setOpenFrom(int value){
		assert(this.videoView != null);
		this.open_from = value;
	}

	public int getRotateAngle(){
		assert(this.videoView != null);
		return this.rotate_angle;
	}

	public void setRotateAngle(int value){
		assert(this.videoView != null);
		this.rotate_angle = value;
	}

	/**
	 * Cycles 0, 90, 180, 270, 0. Any value that reaches 360 or more after adding 90 wraps to 0.
	 */
	public int nextRotateAngle(){
		assert(this.videoView != null);
		this.rotate_angle += 90;
		if(this.rotate_angle >= 360) this.rotate_angle = 0;
		return this.rotate_angle;
	}

	/**
	 * Requires vc to be open as well as to have the same account and device id.
	 */
	public boolean isSameAccountDevice(VideoContainer vc){
		return vc != null && vc.isOpen() && this.account.equals(vc.getAccount()) && this.device_id == vc.getDeviceId();
	}

	/**
	 * Returns -1 without calling back when no SurfaceView was found. The fields are set before the
	 * callback because the callback receives this object. The status is left at OPENING, and this
	 * method never sets OPENED.
	 */
	public int openVideo(String strAccount, int device_id, boolean bLocal, int from){
		int nRet = -1;
		if(this.surView == null) return nRet;
		this.setAccount(strAccount);
		this.setLocal(bLocal);
		this.setDeviceId(device_id);
		this.setOpenFrom(from);
		this.setStatus(VIDEO_STATUS_OPENING);
		if(this.isLocal()){
			nRet = this.confEvent.addLocalPreview(this);
		} else {
			nRet = this.confEvent.startRemotePreview(this);
		}
		return	nRet;
	}

	/**
	 * Moves the stream shown in vcRefer into this window. This window's own preview is torn down
	 * first. The fields are copied before vcRefer.removeVideo runs, because that call clears
	 * vcRefer's account and device id.
	 */
	public void resetVideo(VideoContainer vcRefer){
		//先重置本窗口的状态和属性
		if(this.isOpen()){
			this.setSurfaceViewVisible(false);
			this.confEvent.removePreview(this.isLocal, this.account, this.device_id, this.preview_id);
		}
		// Set directly rather than through setStatus, so clear does not run and the copied fields
		// below are not wiped.
		this.video_status = VIDEO_STATUS_CLOSE;
		this.isLocal = vcRefer.isLocal();
		this.account = vcRefer.getAccount();
		this.user_name = vcRefer.getUserName();
		this.device_id = vcRefer.getDeviceId();
		this.context = vcRefer.getContext();
		if(this.volumeView != null){
			if(vcRefer.isVolumeVisible()){
				this.volumeView.setVisibility(View.VISIBLE);
			} else {
				this.volumeView.setVisibility(View.INVISIBLE);
			}
		}
		if(vcRefer.isOpen()){
			if(this.isLocal){
				vcRefer.removeVideo();
				// On failure the status stays CLOSE, because setStatus is only called on success.
				if(this.confEvent.addLocalPreview(this) >= 0){
					this.setStatus(VIDEO_STATUS_OPENED);
				}
			} else {
				vcRefer.removeVideo();
				// Marked OPENING before addPreview. A negative preview id then sets CLOSE through
				// setStatus, which clears the copied binding.
				this.setStatus(VIDEO_STATUS_OPENING);
				this.preview_id = this.confEvent.addPreview(this.isLocal,
						this.account, this.device_id,
						this.getSurfaceView(), (int)this.context);
				if(this.preview_id >= 0){
					this.setStatus(VIDEO_STATUS_OPENED);
				} else {
					this.setStatus(VIDEO_STATUS_CLOSE);
				}
			}
		}
	}

	/**
	 * Uses removePreview with the stored preview id, matching streams added through resetVideo.
	 * closeVideo instead uses the local/remote callbacks that openVideo started.
	 */
	public void removeVideo(){
		if(this.isOpen()){
			this.confEvent.removePreview(this.isLocal(), this.getAccount(), this.getDeviceId(), this.getPreviewId());
			this.clear();
		}
	}

	public void closeVideo(int context){
		if(this.isOpen()){
			if(this.isLocal()){
				this.confEvent.removeLocalPreview(this);
			} else {
				this.confEvent.stopRemotePreview(this);
			}
			this.clear();
		}
	}

	/**
	 * Only acts on an open window whose group is not VISIBLE. The surface is hidden after
	 * setStatus(CLOSING) because that call makes it visible again. The status is left at CLOSING,
	 * not cleared.
	 */
	public boolean closeHideVideo(int context){
		boolean	bRet = false;
		if(this.isOpen() && this.videoView.getVisibility() != View.VISIBLE){
			this.setContext(context);
			this.setStatus(VIDEO_STATUS_CLOSING);
			if(this.isLocal()){
				this.confEvent.removeLocalPreview(this);
			} else {
				this.confEvent.stopRemotePreview(this);
			}
			//在此先隐藏画面
			this.setSurfaceViewVisible(false);
			bRet = true;
		}
		return	bRet;
	}

	/**
	 * True only when the window is open and rotatePreview returns 0.
	 */
	public boolean rotateVideo() {
		boolean	bRet = false;
		if(this.isOpen()){
			int nRet = this.confEvent.rotatePreview(this);
			if(nRet == 0){
				bRet = true;
			}
		}
		return	bRet;
	}

}
