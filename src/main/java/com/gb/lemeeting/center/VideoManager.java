package com.gb.lemeeting.center;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;

import com.gb.lemeeting.obj.ConferenceObj;
import com.gb.lemeeting.obj.LMDevInfo;
import com.gb.lemeeting.utils.LogUtils;
import com.gb.lemeeting.utils.ToolsUtil;
import com.gb.lemeeting.view.UIVideoLayout;
import com.lemeeting.conf.defines.QzAttendee;
import com.lemeeting.conf.defines.QzConferenceUISyncInfo;
import com.lemeeting.conf.defines.QzOpenAccountDevice;
import com.lemeeting.conf.defines.QzPopupAccountDevice;
import com.lemeeting.conf.defines.QzVideoDeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoManager {
	/**
	 * Context codes passed to VideoContainer's open and close calls; CONTEXT_HIDE_CLOSE marks
	 * containers that startHideVideo may reopen, and AUTO_OPEN_VIDEO stops startVideo from
	 * re-laying out.
	 */
	final static public int firstStartPreviewVideoContext = 1;
	final static public int resetVideoContext = 2;
	final static public int stopAllRemoteVideoContext = 3;
	final static public int autoPreviewVieo = 4;
	final static public int previewVieoForOnline = 5;
	final static public int previewVieoForOffline = 6;
	final static public int forUISwitch = 7;
	final static public int changeAccount = 8;
	final static public int AUTO_OPEN_VIDEO = 9;
	final static public int DEVICE_DISAPPEAR = 10;
	final static public int CONTEXT_START = 11;
	final static public int CONTEXT_CLOSE = 20;
	final static public int CONTEXT_HIDE_CLOSE = 21;

	/**
	 * video_layout_modal 0 means the layout is chosen from the count of open videos;
	 * pre_layout_modal keeps the mode that changeVideoLayoutModal left when switching to mode 1.
	 */
	private int video_layout_modal = 0;
	private int pre_layout_modal = 0;
	private UIVideoLayout video_layout = null;
	private LMDataCenter dataCenter = null;
	private IUIConfEvent confEvent = null;
	/**
	 * Ordered like the layout's views after orderByVideoLayout; while swapBelowContainer has
	 * swapped in, one entry is the below container.
	 */
	private ArrayList<VideoContainer> listContainer = new ArrayList<VideoContainer>();

	/**
	 * backupContainer is non-null exactly while the below container occupies a listContainer slot;
	 * selectContainer is handed out first by getFreeVideoContainer while it is closed.
	 */
	VideoContainer belowContainer = null;
	VideoContainer backupContainer = null;
	VideoContainer selectContainer = null;

	public void setDataCenter(LMDataCenter dataCenter) {
		this.dataCenter = dataCenter;
	}

	public void setConfEvent(IUIConfEvent confEvent) {
		this.confEvent = confEvent;
	}

	/**
	 * Only open containers have their video removed; after the list is emptied every lookup
	 * returns null until windows are added again.
	 */
	public void clear() {
		for (VideoContainer vc : listContainer) {
			if (vc.isOpen()) {
				vc.removeVideo();
			}
		}
		listContainer.clear();
	}

	public int getVideoLayoutModal() {
		return video_layout_modal;
	}

	public int getPreLayoutModal() {
		return pre_layout_modal;
	}

	/**
	 * Toggles between mode 1 and the earlier mode, read from the layout rather than
	 * video_layout_modal: showing 4 saves pre 4 and switches to 1; the next call restores 4 and
	 * resets pre to 0. Showing 1 with pre 0 or 1 does nothing.
	 */
	public void changeVideoLayoutModal() {
		if (video_layout != null) {
			if (video_layout.getShowModal() != 1) {
				pre_layout_modal = video_layout.getShowModal();
				setVideoLayoutModal(1, false);
			} else if (pre_layout_modal > 1) {
				setVideoLayoutModal(pre_layout_modal, false);
				pre_layout_modal = 0;
			}
		}
	}

	/**
	 * Closed windows are moved to the end so open videos fill the front slots, then
	 * orderByVideoLayout resyncs listContainer with the view order.
	 */
	public void setVideoLayoutModal(int layout_modal, boolean bStartHide) {
		video_layout_modal = layout_modal;
		if (video_layout != null) {
			if (video_layout_modal == 0) {
				int open_count = 0;
				for (VideoContainer vc : listContainer) {
					if (vc.isOpen()) {
						open_count++;
					} else {
						if (video_layout != null) {
							video_layout.moveLast(vc.window().getId());
						}
					}
				}
				// Mode 0 lets the layout choose its shape from the number of open videos.
				video_layout.setShowModalByCount(open_count);
			} else {
				int open_count = 0;
				for (VideoContainer vc : listContainer) {
					if (!vc.isOpen()) {
						video_layout.moveLast(vc.window().getId());
					} else {
						open_count++;
					}
				}

				// With bStartHide, spare slots are filled from hidden videos: a mode with 4 slots
				// and 2 open videos asks startHideVideo for 2.
				int container_count = video_layout
						.getShowModalCount(layout_modal);
				if (bStartHide && container_count > open_count) {
					int hide_video = startHideVideo(container_count
							- open_count);
					// Reopened containers change which ones are closed, so closed windows are
					// pushed to the end a second time.
					if (hide_video > 0) {
						for (VideoContainer vc : listContainer) {
							if (!vc.isOpen()) {
								video_layout.moveLast(vc.window().getId());
							}
						}
					}
				}
				video_layout.setShowModal(layout_modal);
			}
			orderByVideoLayout();
		}
	}

	/**
	 * Returns at once without sync info or a self attendee. The last popup flagged fullscreen
	 * takes position 0 and forces mode 1, skipping the screen-mode switch; otherwise device i goes
	 * to position i.
	 */
	public void showByConferenceSyncInfo(QzConferenceUISyncInfo syncInfo) {
		if (syncInfo == null)
			return;

		QzAttendee myAttendee = getSelfAttendee();
		if (myAttendee == null)
			return;

		int video_open_count = 0;
		if (syncInfo.getMax_video_sync_count() > 0) {
			QzOpenAccountDevice[] listDevice = syncInfo.getOpen_account_device();
			QzPopupAccountDevice[] listPopup = syncInfo.getPopup_account_device();
			if(listPopup != null) {
				QzPopupAccountDevice full_screen = null;
				// Scanning from the end means the last fullscreen popup wins when several are
				// flagged.
				for (int i = listPopup.length - 1; i >= 0; i--) {
					if (listPopup[i].isFullscreen()) {
						full_screen = listPopup[i];
						break;
					}
				}
				// An already shown device is only moved; otherwise it opens in a free container,
				// and with none free the fullscreen request changes only the layout mode.
				if (full_screen != null) {
					VideoContainer vc = getVideoContainer(
							full_screen.getAccount_name(),
							full_screen.getDevice_id());
					if (vc != null) {
						video_layout.moveToPosition(vc.window().getId(), 0);
					} else {
						VideoContainer vcFree = getFreeVideoContainer();
						if (vcFree != null) {
							boolean bLocal = myAttendee
									.getAccount_().equals(
											full_screen
													.getAccount_name());
							vcFree.openVideo(
									full_screen.getAccount_name(),
									full_screen.getDevice_id(),
									bLocal,
									1);
							video_layout.moveToPosition(vcFree.window().getId(), 0);
						}
					}
					setVideoLayoutModal(1, false);
					return;
				}
	
				// Popups stand in for the open-device list only when that list is null; when both
				// exist, popups don't affect placement.
				if (listDevice == null && listPopup.length > 0) {
					listDevice = new QzOpenAccountDevice[listPopup.length];
					for (int i = 0; i < listPopup.length; i++) {
						QzOpenAccountDevice newDevice = new QzOpenAccountDevice();
						newDevice.setAccount_name(listPopup[i].getAccount_name());
						newDevice.setDevice_id(listPopup[i].getDevice_id());
	
						listDevice[i] = newDevice;
					}
				}
			}
			
			if (listDevice != null) {
				// In screen mode 7 while already in layout mode 11, the below container
				// is swapped back out first, so listContainer holds only the regular containers
				// before devices are mapped to positions.
				if (syncInfo.getScreen_mode() == 7
						&& video_layout_modal == 11
						&& belowContainer != null) {
					swapBelowContainer(belowContainer.window().getId(), false);
				}
	
				// Placement stops at the container count: 6 devices and 4 containers place only
				// the first 4. Null entries are skipped but still keep their index i.
				for (int i = 0; i < listDevice.length
						&& i < listContainer.size(); i++) {
					QzOpenAccountDevice curDevice = listDevice[i];
					if (curDevice != null) {
						video_open_count++;
						VideoContainer vc = getVideoContainer(
								curDevice.getAccount_name(),
								curDevice.getDevice_id());
						if (vc != null) {
							video_layout.moveToPosition(vc.window().getId(), i);
						} else {
							// With no free container, the container at list index i is closed and
							// reused for this device.
							vc = getFreeVideoContainer();
							if (vc == null) {
								vc = listContainer.get(i);
								if (vc.isOpen()) {
									vc.closeVideo(1);
								}
							}
	
							if (vc != null) {
								boolean bLocal = myAttendee
										.getAccount_().equals(
												curDevice.getAccount_name());
								vc.openVideo(
										curDevice.getAccount_name(),
										curDevice.getDevice_id(),
										bLocal,
										1);
								video_layout.moveToPosition(vc.window().getId(),
										i);
							}
						}
					}
				}
	
				// Views past the device count lose their video, so 2 devices and 4 views close
				// views 2 and 3; when devices outnumber views nothing is closed.
				ArrayList<ViewGroup> listShow = video_layout.getAllViewGroup();
				for (int k = listDevice.length; k < listShow.size(); k++) {
					VideoContainer vc = getVideoContainer(listShow.get(k).getId());
					if (vc != null && vc.isOpen()) {
						vc.closeVideo(1);
					}
				}
			}
		} else {
			// Without a sync limit the count is containers with a window, open or not, and only
			// feeds the default layout case.
			video_open_count = getValidVideoContainer();
		}
		
		// Screen modes map to layout modes: 1 to 2, modes 2, 4, 5, 6 and 8 to 4, 7 to
		// 11, 9 to 1; any other mode lays out by the open-video count.
		switch (syncInfo.getScreen_mode()) {
		case 1:
			video_layout_modal = 2;
			video_layout.setShowModal(video_layout_modal);
			break;
		case 2:
			video_layout_modal = 4;
			video_layout.setShowModal(video_layout_modal);
			break;
		case 4:
		case 5:
		case 6:
			video_layout_modal = 4;
			video_layout.setShowModal(video_layout_modal);
			break;
		case 7:
			video_layout_modal = 11;
			video_layout.setShowModal(video_layout_modal);
			break;
		case 8:
			video_layout_modal = 4;
			video_layout.setShowModal(video_layout_modal);
			break;
		case 9:
			video_layout_modal = 1;
			video_layout.setShowModal(video_layout_modal);
			break;
		default:
			video_layout_modal = 0;
			video_layout.setShowModalByCount(video_open_count);
			break;
		}
	}

	public void onCaptureVideoStateNotify(boolean enabled, String account, boolean isShown) {

	}
	
	/**
	 * Mismatched array lengths are ignored entirely.
	 */
	public void setUserSpeakLevel(String[] accounts, int[] levels) {
		if (accounts.length != levels.length)
			return;

		// Layout modes up to 10 spread levels across all open containers; larger modes such as
		// 11 update only the below container. Accounts with no level get -1.
		if(video_layout_modal <= 10){
			// A duplicated account keeps the level of its last occurrence.
			Map<String, Integer> mapLevel = new HashMap<String, Integer>();
			for (int i = 0; i < accounts.length; i++) {
				mapLevel.put(accounts[i], levels[i]);
			}
			for (VideoContainer vc : listContainer) {
				if (vc.isOpen()) {
					if (mapLevel.containsKey(vc.getAccount())) {
						vc.setSpeakLevel(mapLevel.get(vc.getAccount()));
					} else {
						vc.setSpeakLevel(-1);
					}
				}
		
			}

		}else {
			// A closed below container, or an account absent from the list, gets -1.
			if (belowContainer != null) {
				if (belowContainer.isOpen()) {
					for (int i = 0; i < accounts.length; i++) {
						if (belowContainer.getAccount().equals(accounts[i])) {
							belowContainer.setSpeakLevel(levels[i]);
							return;
						}
					}
				}
				belowContainer.setSpeakLevel(-1);

			}
		}
	}

	/**
	 * Brings the account's main video to position 0, opening it in a free container if it is not
	 * shown; an unknown account, a missing self attendee or no free container leaves the layout as
	 * is.
	 */
	public void moveToFirst(String account) {
		QzAttendee showAttendee = getAttendee(account);
		if (showAttendee != null) {
			// In layout mode 11, if the account's main video is already in the below
			// container nothing changes; otherwise the below container is swapped out before
			// searching.
			if (video_layout_modal == 11 && belowContainer != null) {
				if (belowContainer.isOpen()
						&& belowContainer.getAccount().equals(account)
						&& belowContainer.getDeviceId() == showAttendee
								.getMain_video_id_()) {
					return;
				}

				swapBelowContainer(belowContainer.window().getId(), false);
			}

			// Only the attendee's main device counts as a match; another device of the same
			// account is not moved.
			for (VideoContainer vc : listContainer) {
				if (vc.isOpen() && vc.getAccount().equals(account)
						&& vc.getDeviceId() == showAttendee.getMain_video_id_()) {
					video_layout.moveToPosition(vc.window().getId(), 0);
					return;
				}
			}
			QzAttendee myAttendee = getSelfAttendee();
			if (myAttendee != null) {
				VideoContainer vcNew = getFreeVideoContainer();
				if (vcNew != null) {
					boolean bLocal = myAttendee.getAccount_().equals(account);
					vcNew.openVideo(
							showAttendee.getAccount_(),
							showAttendee.getMain_video_id_(),
							bLocal,
							1);
					video_layout.moveToPosition(vcNew.window().getId(), 0);
				}
			}
		}
	}

	/**
	 * The below container matches on account alone, ignoring the device id, and wins over any list
	 * container; otherwise the first open container with both account and device takes the ratio.
	 */
	public void setVideoByRadio(String account, int id_device, int width,
			int height) {
		if (belowContainer != null && belowContainer.isOpen()) {
			if (belowContainer.getAccount().equals(account)) {
				belowContainer.setVideoRadio(width, height);
				return;
			}
		}
		for (VideoContainer vc : listContainer) {
			if (vc.isOpen() && vc.getAccount().equals(account)
					&& vc.getDeviceId() == id_device) {
				vc.setVideoRadio(width, height);
				break;
			}
		}
	}

	/**
	 * Speakers get level 0 and others -1. In modes above 10 only the below container is touched;
	 * otherwise every open container of that account is set.
	 */
	public void updateUserSpeakState(String account) {
		QzAttendee attendee = getAttendee(account);
		if (attendee != null) {
			if(video_layout_modal > 10){
				if (belowContainer != null && belowContainer.isOpen()) {
					if(belowContainer.getAccount().equals(account)){
						if (attendee.isSpeakOp()) {
							belowContainer.setSpeakLevel(0);
						} else {
							belowContainer.setSpeakLevel(-1);
						}
					}
				}
			}else {
				for (VideoContainer vc : listContainer) {
					if (vc.isOpen() && vc.getAccount().equals(account)) {
						if (attendee.isSpeakOp()) {
							vc.setSpeakLevel(0);
						} else {
							vc.setSpeakLevel(-1);
						}
					}
				}
			}
		}
	}

	/**
	 * Brings listContainer into the view order reported by the layout, only when both have the
	 * same size. Each entry is swapped into its destination: [A,B,C] with indexes A=2, B=0, C=1
	 * gives [C,B,A], then [B,C,A].
	 */
	@SuppressLint("UseSparseArrays")
	public void orderByVideoLayout() {
		if (video_layout != null) {
			HashMap<Integer, Integer> mapIdIndex = new HashMap<Integer, Integer>();
			video_layout.getViewIdIndex(mapIdIndex);
			if (mapIdIndex.size() == listContainer.size()) {
				for (int i = 0; i < listContainer.size(); i++) {
					VideoContainer vc = listContainer.get(i);
					if (mapIdIndex.containsKey(vc.window().getId())) {
						int dest_index = mapIdIndex.get(vc.window().getId());
						// Indexes at or past the list size are skipped rather than causing an
						// out-of-range set.
						if (dest_index != i && dest_index < listContainer.size()) {
							listContainer.set(i, listContainer.get(dest_index));
							listContainer.set(dest_index, vc);
						}
					}
				}
			}
		}
	}

	public void setVideoLayout(UIVideoLayout vl) {
		this.video_layout = vl;
	}

	/**
	 * The below container stays outside listContainer and only enters it through
	 * swapBelowContainer.
	 */
	public void addVideoWindowBelow(ViewGroup window) {
		belowContainer = new VideoContainer(confEvent, window);
	}

	public VideoContainer getBelowVideoContainer() {
		return belowContainer;
	}

	public void addVideoWindow(ViewGroup window) {
		VideoContainer vc = new VideoContainer(confEvent, window);
		listContainer.add(vc);
	}

	/**
	 * Containers are appended in the given order, which is the order getFreeVideoContainer
	 * searches.
	 */
	public void addVideoWindowList(ArrayList<ViewGroup> listGroup) {
		for (int i = 0; i < listGroup.size(); i++) {
			VideoContainer vc = new VideoContainer(confEvent, listGroup.get(i));
			listContainer.add(vc);
		}
	}

	/**
	 * Builds the set of the attendee's current device ids from the first getVideo_nums_ entries;
	 * containers of that account whose device is gone are closed with DEVICE_DISAPPEAR and
	 * cleared. Other accounts are untouched.
	 */
	public void onResetVideo(QzAttendee attendee) {
		Map<Integer, Integer> mapDevice = new HashMap<Integer, Integer>();
		int count = attendee.getVideo_nums_();
		QzVideoDeviceInfo[] listDevice = attendee.getVideo_devices_();
		for (int i = 0; i < count; i++) {
			QzVideoDeviceInfo info = listDevice[i];
			mapDevice.put(info.getId_(), 0);
		}
		for (VideoContainer vc : listContainer) {
			if (vc.getAccount().compareTo(attendee.getAccount_()) == 0) {
				if (!mapDevice.containsKey(vc.getDeviceId())) {
					if (vc.isOpen()) {
						vc.closeVideo(DEVICE_DISAPPEAR);
					}
					vc.clear();
				}
			}
		}
		setVideoLayoutModal(video_layout_modal, false);
	}

	/**
	 * Moves an open container from old_dev_id to main_dev_id. Nothing happens if the old device is
	 * not shown or the main device is already open elsewhere.
	 */
	public void onResetVideo(String account, int old_dev_id, int main_dev_id) {
		VideoContainer vc = getVideoContainer(account, old_dev_id);
		if (vc == null) {
			return;
		}

		if (vc.isOpen()) {
			VideoContainer vcMain = getVideoContainer(account, main_dev_id);
			if (vcMain != null) {
				if (vcMain.isOpen()) {
					return;
				}
			}

			// The video reopens as remote. An unknown attendee gets a toast and no re-layout; a
			// missing conference leaves the container closed but still re-lays out.
			vc.closeVideo(CONTEXT_CLOSE);
			ConferenceObj conferenceObj = dataCenter.getConferenceObj();
			if (conferenceObj != null) {
				QzAttendee attendee = conferenceObj.findAttendee(account);
				if (attendee != null) {
					vc.openVideo(account, main_dev_id, false,
							1);
				} else {
					ToolsUtil.showToast("startPreviewVieo没找到人员信息："
							+ account);
					return;
				}
			}

			setVideoLayoutModal(video_layout_modal, false);
		}
	}

	/**
	 * Opens the main video in the first free container with context previewVieoForOnline; it does
	 * not check whether that video is already shown, and re-lays out even when no container was
	 * free.
	 */
	public void onAttendeeOnline(QzAttendee attendee, boolean isShown) {
		ConferenceObj conferenceObj = dataCenter.getConferenceObj();
		if (conferenceObj != null) {
			VideoContainer vc = getFreeVideoContainer();
			if (vc != null) {
				LogUtils.e("video_test",
						"onAttendeeOnline: account="
								+ attendee.getAccount_()
								+ ", video_id="
								+ attendee.getMain_video_id_()
								+ ", win_id="
								+ vc.window().getId());
				vc.openVideo(attendee.getAccount_(),
						attendee.getMain_video_id_(), false,
						previewVieoForOnline);
			}

			setVideoLayoutModal(video_layout_modal, false);
		}
	}

	/**
	 * from 0 closes every video of the account, whatever context opened it.
	 */
	public void onAttendeeOffline(String account, boolean isOffline, boolean isShown) {
		stopVideoByAccount(account, 0);
		setVideoLayoutModal(video_layout_modal, false);

	}

	/**
	 * The below container becomes the source if its window matches either id; the destination is
	 * the list container with dest_id. Missing or identical containers cancel the switch;
	 * otherwise confEvent.switchPreview does the work.
	 */
	public void SwitchVideo(int src_id, int dest_id) {
		VideoContainer vcSrc = null;
		VideoContainer vcDest = null;
		if (belowContainer != null) {
			if (belowContainer.window().getId() == src_id
					|| belowContainer.window().getId() == dest_id) {
				vcSrc = belowContainer;
			}
		}

		for (VideoContainer vc : listContainer) {
			if (vc.window().getId() == src_id) {
				if (vcSrc == null) {
					vcSrc = vc;
				}
			} else if (vc.window().getId() == dest_id) {
				vcDest = vc;
			}
		}

		if (vcSrc == null || vcDest == null || vcSrc == vcDest) {
			return;
		}
		confEvent.switchPreview(vcSrc, vcDest);
	}

	/**
	 * Windows come back in current listContainer order.
	 */
	public ArrayList<ViewGroup> getWindowList() {
		ArrayList<ViewGroup> windowList = new ArrayList<ViewGroup>();
		for (VideoContainer vc : listContainer) {
			if (vc.window() != null) {
				windowList.add(vc.window());
			}
		}
		return windowList;
	}

	public VideoContainer getVideoContainer(int win_id) {
		for (VideoContainer vc : listContainer) {
			if (vc.window() != null) {
				if (vc.window().getId() == win_id) {
					return vc;
				}
			}
		}
		return null;
	}

	public VideoContainer getLocalVideoContainer() {
		for (VideoContainer vc : listContainer) {
			if (vc.isLocal() && vc.isOpen()) {
				return vc;
			}
		}
		return null;
	}

	/**
	 * Negative arguments leave the matching value unchanged; with no open local container nothing
	 * happens.
	 */
	public void setLocalPreviewId(int devindex, int preid) {
		VideoContainer vc = getLocalVideoContainer();
		if (vc != null) {
			if (devindex >= 0) {
				vc.setDeviceId(devindex);
			}
			if (preid >= 0) {
				vc.setPreviewId(preid);
			}
		}
	}

	public boolean isLocalOpen() {
		for (VideoContainer vc : listContainer) {
			if (vc.isLocal() && vc.isOpen()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Counts containers with a window, open or not.
	 */
	public int getValidVideoContainer() {
		int ret = 0;
		for (VideoContainer vc : listContainer) {
			if (vc.window() != null) {
				ret++;
			}
		}
		return ret;
	}

	/**
	 * Does not check isOpen, so the match depends only on isEqual.
	 */
	public VideoContainer getVideoContainer(String strAccount, int dev_id) {
		for (VideoContainer vc : listContainer) {
			if (vc.window() != null) {
				if (vc.isEqual(strAccount, dev_id)) {
					return vc;
				}
			}
		}
		return null;
	}

	/**
	 * A selected container is handed out while it is closed; once it is open the selection is
	 * dropped and the first closed container with a window in list order is used.
	 */
	public VideoContainer getFreeVideoContainer() {
		if (selectContainer != null) {
			if (!selectContainer.isOpen()) {
				return selectContainer;
			} else {
				selectContainer = null;
			}
		}
		for (int i = 0; i < listContainer.size(); i++) {
			VideoContainer vc = listContainer.get(i);
			if (vc.window() != null) {
				if (!vc.isOpen()) {
					return vc;
				}
			}
		}
		return null;
	}

	/**
	 * An id that matches no container leaves no selection.
	 */
	public void setSelectContainer(int win_id) {
		selectContainer = null;
		for (VideoContainer vc : listContainer) {
			if (vc.window().getId() == win_id) {
				selectContainer = vc;
				break;
			}
		}
	}

	/**
	 * 获取已开启视频局个数
	 **/
	public int getOpenVideoCount() {
		int ret = 0;
		for (VideoContainer vc : listContainer) {
			if (vc.window() != null) {
				if (vc.isOpen()) {
					ret++;
				}
			}
		}
		return ret;
	}

	public QzAttendee getSelfAttendee() {
		QzAttendee myAttendee = null;
		ConferenceObj conferenceObj = dataCenter.getConferenceObj();
		if (conferenceObj != null) {
			myAttendee = conferenceObj.getSelfAttendeeInfo();
		}
		return myAttendee;
	}

	/**
	 * Linear search by exact account; null when there is no conference or no match.
	 */
	public QzAttendee getAttendee(String strAccount) {
		QzAttendee attendee = null;
		ConferenceObj conferenceObj = dataCenter.getConferenceObj();
		if (conferenceObj != null) {
			List<QzAttendee> listUser = conferenceObj.getAttendeeList();
			for (QzAttendee userInfo : listUser) {
				if (userInfo.getAccount_().compareTo(strAccount) == 0) {
					attendee = userInfo;
					break;
				}
			}
		}

		return attendee;
	}

	public boolean isVideoOpened(String strAccount, int dev_id) {
		for (VideoContainer vc : listContainer) {
			if (vc.window() != null) {
				if (vc.isOpen() && vc.isEqual(strAccount, dev_id)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Only open containers whose window is among the shown views are passed to confEvent.
	 */
	public void changeVideoSize(ArrayList<ViewGroup> listShow) {
		Map<Integer, Integer> mapView = new HashMap<Integer, Integer>();
		for (int i = 0; i < listShow.size(); i++) {
			mapView.put(listShow.get(i).getId(), 0);
		}
		for (int k = 0; k < listContainer.size(); k++) {
			VideoContainer vc = listContainer.get(k);
			if (vc.isOpen() && mapView.containsKey(vc.window().getId())) {
				confEvent.changleVideoSize(vc);
			}
		}
	}

	/**
	 * A surface is visible only when its container is open and its window is shown; every other
	 * surface, including the below container's, is hidden.
	 */
	public void setSurfaceVisible(ArrayList<ViewGroup> listShow) {
		Map<Integer, Integer> mapView = new HashMap<Integer, Integer>();
		for (int i = 0; i < listShow.size(); i++) {
			mapView.put(listShow.get(i).getId(), 0);
		}
		for (int k = 0; k < listContainer.size(); k++) {
			VideoContainer vc = listContainer.get(k);
			if (mapView.containsKey(vc.window().getId())) {
				if (vc.isOpen()) {
					vc.getSurfaceView().setVisibility(View.VISIBLE);
				} else {
					vc.getSurfaceView().setVisibility(View.INVISIBLE);
				}
			} else {
				vc.getSurfaceView().setVisibility(View.INVISIBLE);
			}
		}

		if (belowContainer != null) {
			if (mapView.containsKey(belowContainer.window().getId())) {
				if (belowContainer.isOpen()) {
					belowContainer.getSurfaceView().setVisibility(
							View.VISIBLE);
				} else {
					belowContainer.getSurfaceView().setVisibility(
							View.INVISIBLE);
				}
			} else {
				belowContainer.getSurfaceView().setVisibility(
						View.INVISIBLE);
			}
		}
	}

	/**
	 * bInOut true puts the below container in the slot of window win_id, keeps the displaced
	 * container as backup and moves its open video over; ignored while a swap is active. false
	 * puts the backup back into the below container's slot, moving its video back; win_id is
	 * unused then.
	 */
	public void swapBelowContainer(int win_id, boolean bInOut) {
		if (belowContainer != null) {
			if (bInOut) {
				if (backupContainer == null) {
					for (int i = 0; i < listContainer.size(); i++) {
						VideoContainer vc = listContainer.get(i);
						if (vc.window().getId() == win_id) {
							backupContainer = vc;
							listContainer.set(i, belowContainer);
							if (vc.isOpen()) {
								belowContainer.resetVideo(vc);
							}
							break;
						}
					}
				}
			} else {
				if (backupContainer != null) {
					for (int i = 0; i < listContainer.size(); i++) {
						VideoContainer vc = listContainer.get(i);
						if (vc.window().getId() == belowContainer.window()
								.getId()) {
							listContainer.set(i, backupContainer);
							if (belowContainer.isOpen()) {
								backupContainer.resetVideo(belowContainer);
							}
							backupContainer = null;
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Returns 1001 if local video is open, 1002 with no free container, -1 if the device info or
	 * self attendee is missing, else the openVideo result; re-lays out after any open attempt.
	 */
	public int startLocalVideo() {
		int ret = -1;
		if (isLocalOpen()) {
			return 1001;
		} else {
			VideoContainer vc = getFreeVideoContainer();
			if (vc != null) {
				LMDevInfo devInfo = confEvent.getDevInfo();
				if (devInfo != null) {
					QzAttendee selfAttendee = getSelfAttendee();
					if (selfAttendee != null) {
						ret = vc.openVideo(selfAttendee.getAccount_(),
								devInfo.getDeviceId(), true,
								1);
						setVideoLayoutModal(video_layout_modal, false);
					}
				}
			} else {
				ret = 1002;
			}
		}

		return ret;
	}

	public void stopLocalVideo() {
		for (VideoContainer vc : listContainer) {
			if (vc.isLocal() && vc.isOpen()) {
				vc.closeVideo(CONTEXT_CLOSE);
			}
		}
		setVideoLayoutModal(video_layout_modal, false);
	}

	/**
	 * Admin videos stay; videos whose account is not in the attendee list are closed too.
	 */
	public void stopRemoteNoAdminVideo() {

		for (VideoContainer vc : listContainer) {
			if (!vc.isLocal() && vc.isOpen()) {
				QzAttendee attendee = getAttendee(vc.getAccount());
				if (attendee != null && attendee.isAdmin()) {
					continue;
				}
				vc.closeVideo(CONTEXT_CLOSE);
			}
		}
		setVideoLayoutModal(video_layout_modal, false);
	}

	/**
	 * Each container closes with CONTEXT_HIDE_CLOSE so startHideVideo can find and reopen it
	 * later.
	 */
	public void stopHideVideo() {
		for (VideoContainer container : listContainer) {
			container.closeHideVideo(CONTEXT_HIDE_CLOSE);
		}
		setVideoLayoutModal(video_layout_modal, false);
	}

	/**
	 * Keys open videos as account-device strings. A hidden container whose device is already open
	 * elsewhere is cleared; others reopen in their own window with AUTO_OPEN_VIDEO, so startVideo
	 * does not re-lay out while this loop walks listContainer. With open_count 2, the loop stops
	 * after two successful opens.
	 */
	public int startHideVideo(int open_count) {
		int start_count = 0;
		ArrayList<String> listOpenDevice = new ArrayList<String>();
		for (VideoContainer vc : listContainer) {
			if (vc.isOpen()) {
				String strDevice = vc.getAccount() + "-" + vc.getDeviceId();
				listOpenDevice.add(strDevice);
			}
		}

		for (VideoContainer vc : listContainer) {
			if (!vc.isOpen() && vc.getContext() == VideoManager.CONTEXT_HIDE_CLOSE) {
				String strDevice = vc.getAccount() + "-" + vc.getDeviceId();
				if (listOpenDevice.contains(strDevice)) {
					vc.clear();
				} else {
					int ret = startVideo(vc.window(), vc.getAccount(),
							vc.getDeviceId(),
							AUTO_OPEN_VIDEO);
					if (ret == 0) {
						start_count++;
						if (start_count >= open_count) {
							break;
						}
					}
				}
			}
		}

		return start_count;
	}

	/**
	 * Checks run in order: empty account 1003, already open anywhere 1001, unknown window 1002.
	 * The target container is closed before the attendee checks, so a later 1003, 1005 or 1006
	 * leaves it empty.
	 */
	public int startVideo(ViewGroup videoView, String strAccount, int dev_id,
			int from) {
		int ret = 1003;
		if (strAccount.length() == 0) {
			return ret;
		}

		if (isVideoOpened(strAccount, dev_id)) {
			return 1001;
		}

		VideoContainer vc = getVideoContainer(videoView.getId());
		if (vc == null) {
			return 1002;
		}
		if (vc.isOpen()) {
			vc.closeVideo(CONTEXT_CLOSE);
		}

		QzAttendee attendee = getSelfAttendee();
		if (attendee == null) {
			return ret;
		}

		// For a remote account the self record is replaced by the target's, so the device and
		// forbidden checks apply to the target; an unknown target returns 1003.
		boolean bLocal = attendee.getAccount_().compareTo(strAccount) == 0 ? true
				: false;
		if (!bLocal) {
			attendee = getAttendee(strAccount);
		}

		if (attendee != null) {
			if (attendee.getVideo_nums_() == 0) {
				return 1005;
			}
			if (attendee.isForbiddenvideo_()) {
				return 1006;
			}
			ret = vc.openVideo(strAccount, dev_id, bLocal, from);
			if (ret == 0 && from != AUTO_OPEN_VIDEO) {
				setVideoLayoutModal(video_layout_modal, false);
			}
		}

		return ret;
	}

	/**
	 * Like the window variant, but a free container is taken only after all attendee checks pass;
	 * bForce is not read.
	 */
	public int startVideo(String strAccount, int dev_id, int from, boolean bForce) {
		int ret = 1003;
		if (strAccount.length() == 0) {
			return ret;
		}

		if (isVideoOpened(strAccount, dev_id)) {
			return 1001;
		}

		QzAttendee attendee = getSelfAttendee();
		if (attendee == null) {
			return ret;
		}

		boolean bLocal = attendee.getAccount_().compareTo(strAccount) == 0 ? true
				: false;
		if (!bLocal) {
			attendee = getAttendee(strAccount);
		}

		if (attendee != null) {
			if (attendee.getVideo_nums_() == 0) {
				return 1005;
			}
			if (attendee.isForbiddenvideo_()) {
				return 1006;
			}

			VideoContainer vc = getFreeVideoContainer();
			if (vc == null) {
				return 1002;
			}
			ret = vc.openVideo(strAccount, dev_id, bLocal, from);
			if (ret == 0 && from != AUTO_OPEN_VIDEO) {
				setVideoLayoutModal(video_layout_modal, false);
			}
		}

		return ret;
	}

	/**
	 * Re-lays out only when an open video was closed.
	 */
	public boolean stopVideo(int win_id) {
		VideoContainer vc = getVideoContainer(win_id);
		if (vc != null) {
			if (vc.isOpen()) {
				vc.closeVideo(CONTEXT_CLOSE);
				setVideoLayoutModal(video_layout_modal, false);
			}
		}

		return false;
	}

	/**
	 * Closes the first container matching account and device, open or not, re-lays out and reports
	 * true; false when nothing matches.
	 */
	public boolean stopVideo(String strAccount, int dev_id) {
		for (VideoContainer vc : listContainer) {
			if (vc.window() != null) {
				if (vc.isEqual(strAccount, dev_id)) {
					vc.closeVideo(CONTEXT_CLOSE);
					setVideoLayoutModal(video_layout_modal, false);
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * from above 0 limits closing to videos opened with that context; 0 closes all of the
	 * account's open videos.
	 */
	public boolean stopVideoByAccount(String strAccount, int from) {
		for (VideoContainer vc : listContainer) {
			if (vc.window() != null && vc.isOpen()) {
				if (from > 0 && from != vc.getFrom()) {
					continue;
				}
				if (vc.getAccount().compareTo(strAccount) == 0) {
					vc.closeVideo(CONTEXT_CLOSE);
				}
			}
		}
		setVideoLayoutModal(video_layout_modal, false);
		return true;
	}

	/**
	 * perm 0, or a self attendee who is admin, closes nothing. perm 1 keeps speakers, perm 2 keeps
	 * admins, and any other non-zero value closes every open video; videos of unknown accounts
	 * always stay open.
	 */
	public void stopVideoByPerm(int perm) {
		if (perm != 0) {
			QzAttendee curAttendee = getSelfAttendee();
			if (curAttendee != null && !curAttendee.isAdmin()) {
				for (VideoContainer vc : listContainer) {
					if (vc.isOpen()) {
						curAttendee = getAttendee(vc.getAccount());
						if (curAttendee != null) {
							if (perm == 1) {
								if (curAttendee.isSpeakOp()) {
									continue;
								}
							} else if (perm == 2) {
								if (curAttendee.isAdmin()) {
									continue;
								}
							}
							vc.closeVideo(CONTEXT_CLOSE);
						}
					}
				}
				setVideoLayoutModal(video_layout_modal, false);
			}
		}
	}

	/**
	 * clear() empties listContainer afterwards, so the layout then runs over no containers.
	 */
	public void stopAllVideo() {
		for (VideoContainer container : listContainer) {
			container.closeVideo(CONTEXT_CLOSE);
		}
		
		clear();
		setVideoLayoutModal(video_layout_modal, false);
	}

	public boolean RotateVideo(int win_id) {
		VideoContainer vc = getVideoContainer(win_id);
		if (vc == null) {
			return false;
		}
		return vc.rotateVideo();
	}

	public boolean isVideoOpen(int win_id) {
		VideoContainer vc = getVideoContainer(win_id);
		if (vc == null) {
			return false;
		}
		return vc.isOpen();
	}

	public boolean isVideoOpen(String strAccount, int dev_id) {
		for (VideoContainer vc : listContainer) {
			if (vc.window() != null) {
				if (vc.isOpen() && vc.isEqual(strAccount, dev_id)) {
					return vc.isOpen();
				}
			}
		}

		return false;
	}

	/**
	 * Fills free containers with attendees' main videos in attendee-list order, skipping those
	 * with no devices, forbidden video or an already open main video. It stops when no container
	 * is free or the open count reaches the container count; bLayout false leaves re-layout to the
	 * caller.
	 */
	public void autoStartVideo(boolean bLayout) {
		ConferenceObj conferenceObj = dataCenter.getConferenceObj();
		if (conferenceObj != null) {
			int nOpenCount = getOpenVideoCount();
			int nCanCount = listContainer.size();
			if (nOpenCount < nCanCount) {
				String strMyAccount = conferenceObj.getSelfAccount();
				List<QzAttendee> listUser = conferenceObj.getAttendeeList();
				for (QzAttendee userInfo : listUser) {
					if (userInfo.getVideo_nums_() <= 0) {
						continue;
					}
					
					if (userInfo.isForbiddenvideo_()) {
						continue;
					}

					if (isVideoOpen(userInfo.getAccount_(),
							userInfo.getMain_video_id_())) {
						continue;
					}

					VideoContainer vc = getFreeVideoContainer();
					if (vc == null) {
						break;
					}

					boolean bLocal = userInfo.getAccount_().equals(
							strMyAccount);
					// Context 5 is the value of previewVieoForOnline, the same context
					// onAttendeeOnline uses.
					int ret = vc.openVideo(userInfo.getAccount_(),
							userInfo.getMain_video_id_(), bLocal,
							5);
					if (ret == 0) {
						nOpenCount++;
						if (nOpenCount >= nCanCount)
							break;
					}
				}

				if (bLayout) {
					setVideoLayoutModal(video_layout_modal, false);
				}
			}
		}
	}
}
