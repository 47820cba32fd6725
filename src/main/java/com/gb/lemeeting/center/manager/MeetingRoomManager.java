/*
 * Keeps one per-user cache of meeting room lists for the UI: personal (type 0), public (type 1)
 * and history (type 2). The personal and public lists are filled from native room arrays through
 * saveRoomListToDB. The history list is loaded lazily from the LitePal table, filtered by this
 * user's world id, and kept in step with that table when it is cleared and when a room is entered.
 * Every entry goes through initUIMeetingRoom, which adds an index letter for sorting, and a bit
 * mask records which list types have already been queried from the center.
 */
package com.gb.lemeeting.center.manager;

import android.content.ContentValues;

import com.gb.lemeeting.db.model.MeetingRoomModel;
import com.gb.lemeeting.obj.MeetingRoomForUI;
import com.gb.lemeeting.obj.MeetingRoomType;
import com.gb.lemeeting.utils.LogUtils;
import com.gb.lemeeting.utils.sortlist.CharacterParser;
import com.gb.lemeeting.utils.sortlist.SortModel;
import com.lemeeting.conf.defines.ACConfRoom;
import com.lemeeting.conf.defines.ACUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class MeetingRoomManager {
	/**
	 * A single shared instance, replaced whenever a different user asks for it.
	 */
	private static MeetingRoomManager instance=null;	
	//记录当前准备进入的会议室的相关信息
	private MeetingRoomModel prepareConfRoom = null;
	//记录当前用户会议室是否已经查询过
	private int roomQueryFlag=0;
	//保存当前公共会议室列表
	private final List<MeetingRoomForUI> publicConfRoomList = new ArrayList<MeetingRoomForUI>();
	//保存当前我的会议列表
	private final List<MeetingRoomForUI> myConfRoomList = new ArrayList<MeetingRoomForUI>();
	//保存当前历史的会议室列表
	private List<MeetingRoomForUI> historyConfRoomList = null;
	
	//当前用户的会议室列表(来自于native)
	private ArrayList<com.lemeeting.conf.defines.ACConfRoom> user_room_list = null;

	//记录当前用户信息
	private ACUserInfo userInfo;

	private CharacterParser characterParser;
	
	private MeetingRoomManager(ACUserInfo userInfo){
		this.userInfo = userInfo;
		characterParser = CharacterParser.getInstance();
		// Marks bit 2 (history) as already queried, so isNeedQueryMeetingRoomFromCenter(2) is
		// false from the start and history comes only from the local table.
		setRoomQueryFlag(2);
	}
   
    public static MeetingRoomManager getInstance(ACUserInfo userInfo){
    	// A new manager, with empty lists and flags, is built when none exists or when the
    	// caller's world id differs from the cached user's; e.g. switching from user 7 to user 9
    	// discards all of user 7's cached lists.
    	if(instance==null || instance.getUserInfo().getM_uiworldid() != userInfo.getM_uiworldid()){
    		instance = new MeetingRoomManager(userInfo);
    	}
    	return instance;
    }
    
    /**
     * Types 0 and 1 are emptied in place, while history is set to null so the next
     * getConfRoomList(2) reloads it from the database; any other value does nothing.
     */
    public void releaseRoomRes(int conftype){
    	switch (conftype) {
		case 0:
			myConfRoomList.clear();
			break;
		case 1:
			publicConfRoomList.clear();
			break;
		case 2:
			historyConfRoomList = null;
			break;

		default:
			break;
		}
    }
    
	/**
	 * Returns the live list for the type, not a copy, so callers see later changes; history is
	 * read from the database on first request, and an unknown type yields null.
	 */
	public List<MeetingRoomForUI> getConfRoomList(int conftype){
		List<MeetingRoomForUI> uiRoomList = null;
		switch (conftype) {
		case 0:
			if(myConfRoomList==null){
				initMeetingRoomFromDB(MeetingRoomType.PERSONAL_MEETING_ROOM);
			}
			uiRoomList = myConfRoomList;
			break;
		case 1:
			if(publicConfRoomList==null){
				initMeetingRoomFromDB(MeetingRoomType.PUBLIC_MEETING_ROOM);
			}
			uiRoomList = publicConfRoomList;
			break;
		case 2:
			if(historyConfRoomList==null){
				initMeetingRoomFromDB(MeetingRoomType.HISTORY_MEETING_ROOM);
			}
			uiRoomList = historyConfRoomList;
			break;

		default:
			break;
		}
		return uiRoomList;
	}

	/**
	 * Trims a list to its first reserveCount entries, or empties it when reserveCount is 0; a
	 * negative count leaves it unchanged. For history the matching database rows are deleted too,
	 * so the trim persists.
	 */
	public void clearConfRoomList(int conftype,int reserveCount){
		switch (conftype) {
		case 0:
			if(myConfRoomList != null){
				if(reserveCount==0){
					myConfRoomList.clear();
				}else
				if(reserveCount>0){
					//删除保留数量之后的所有项
					for (int i = reserveCount; i < myConfRoomList.size(); ) {
						// Index i stays put because each removal shifts the tail left; with 5
						// entries and reserveCount 2, index 2 is removed three times, leaving 2
						// entries.
						myConfRoomList.remove(i);
					}
				}
			}
			break;
		case 1:
			if(reserveCount==0){
				publicConfRoomList.clear();
			}else
			if(reserveCount>0){
				for (int i = reserveCount; i < publicConfRoomList.size(); ) {
					publicConfRoomList.remove(i);
				}
			}
			break;
		case 2:
			// The history list is loaded first so that the entries to drop, and their conference
			// ids, are known.
			if(historyConfRoomList==null){
				initMeetingRoomFromDB(MeetingRoomType.HISTORY_MEETING_ROOM);
			}
			if(reserveCount==0){
				// Deletes every history row of this user, not only those held in memory.
				int count = DataSupport.deleteAll(MeetingRoomModel.class, "type=? and userid=?", 
						String.valueOf(MeetingRoomType.valueOf(MeetingRoomType.HISTORY_MEETING_ROOM)), String.valueOf(userInfo.getM_uiworldid()));
				LogUtils.i("drk", "delete history count="+count);
				historyConfRoomList.clear();
			}else
			if(reserveCount>0){
			    for (int i = reserveCount; i < historyConfRoomList.size(); ) {
				    // Each dropped entry's row is deleted by its conference id before the entry
				    // leaves the list, because get(i) still needs it present.
				    int result = DataSupport.deleteAll(MeetingRoomModel.class,
				    		"type=? and userid=? and m_uiconfid=?",
				    		String.valueOf(MeetingRoomType.valueOf(MeetingRoomType.HISTORY_MEETING_ROOM)),
				    		String.valueOf(userInfo.getM_uiworldid()),
				    		String.valueOf(historyConfRoomList.get(i).getRoom().getM_uiconfid()));
				    LogUtils.i("drk", "delete db roomid="+historyConfRoomList.get(i).getRoom().getM_strconfname()+", result="+result);
				    historyConfRoomList.remove(i);
				}
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Refills the list for one room type from the local table: rows of that type and this user,
	 * newest m_lastTime first, each wrapped by initUIMeetingRoom.
	 */
	private void initMeetingRoomFromDB(MeetingRoomType roomType){
		List<MeetingRoomForUI> uiRoomList = null;
		boolean bHistory = false;
		switch (roomType) {
		case PERSONAL_MEETING_ROOM:
			myConfRoomList.clear();
			uiRoomList = myConfRoomList;
			break;
		case PUBLIC_MEETING_ROOM:
			publicConfRoomList.clear();
			uiRoomList = publicConfRoomList;
			break;
		case HISTORY_MEETING_ROOM:
			bHistory = true;
			if(historyConfRoomList==null){
				historyConfRoomList = new ArrayList<MeetingRoomForUI>();
			}else{
				historyConfRoomList.clear();
			}
			uiRoomList = historyConfRoomList;
			break;

		default:
			break;
		}
		if(uiRoomList != null){
			//从本地数据库获取会议室列表数据
			try {
				List<MeetingRoomModel> resultList = DataSupport.where(
								"type=? and userid=?", 
								String.valueOf(MeetingRoomType.valueOf(roomType)),
								String.valueOf(userInfo.getM_uiworldid()))
						.select("id",
								"m_lastTime","m_uiconfid",
					            "m_strconfname","m_uimaxusercount",
					            "m_uimaxspeakercount","m_dtcreatetime",
					            "m_strconfpassword","type","userid")
						.order("m_lastTime desc").find(MeetingRoomModel.class);
	
				for (MeetingRoomModel meetingRoomModel : resultList) {
					uiRoomList.add(initUIMeetingRoom(meetingRoomModel.roomObj(),MeetingRoomType.valueOf(roomType)));
				}
			}catch (Exception e){
				LogUtils.e("drk", "Caught exception while waiting for overrideUrl");
				LogUtils.e("drk", e.toString());
				// If reading the history fails, all of this user's history rows are deleted;
				// entries converted before the failure stay in the list.
				if (bHistory){
					int count = DataSupport.deleteAll(MeetingRoomModel.class, "type=? and userid=?", 
							String.valueOf(MeetingRoomType.valueOf(MeetingRoomType.HISTORY_MEETING_ROOM)),
							String.valueOf(userInfo.getM_uiworldid()));
					LogUtils.i("drk", "delete history count="+count);
				}
			}
		}
	}
	
	/**
	 * Wraps a room for display and files it under the upper-case first letter of its spelling from
	 * characterParser, or '#' when that letter is not A to Z; e.g. a name starting with '3' gets
	 * '#'.
	 */
	private MeetingRoomForUI initUIMeetingRoom(com.lemeeting.conf.defines.ACConfRoom confRoom,int type){
		MeetingRoomForUI result = new MeetingRoomForUI();
		result.setRoom(confRoom,type,userInfo.getM_uiworldid());
		String name = confRoom.getM_strconfname();
		SortModel sortModel  = new SortModel();
		sortModel.setName(confRoom.getM_strconfname());
		//汉字转换成拼音
		String sortString = characterParser.getSelling(name).substring(0, 1).toUpperCase();
		if(sortString.matches("[A-Z]")){
			sortModel.setSortLetters(sortString.toUpperCase());
		}else{
			sortModel.setSortLetters("#");
		}
		result.setSortInfo(sortModel);
		return result;
	}

	public MeetingRoomModel getPrepareConfRoom() {
		return prepareConfRoom;
	}
	public void setPrepareConfRoom(MeetingRoomModel prepareConfRoom) {
		this.prepareConfRoom = prepareConfRoom;
	}
	
	
	/**
	 * Records entering the prepared room: this user's history row with the same conference id is
	 * updated, or a new history row is saved, then the matching entry moves to the front of the
	 * in-memory history list. Skipped for a zero id or an empty name.
	 */
	public void updateHistoryMeetingRoomInfo(){
		if(prepareConfRoom != null){
			//记录最后一次时间，方便排序
			prepareConfRoom.setM_lastTime(System.currentTimeMillis());
			int curConfId = prepareConfRoom.getM_uiconfid();
			String conf_name = prepareConfRoom.getM_strconfname();
			// Only rooms with a nonzero id and a non-empty name are stored.
			if(curConfId!=0 && conf_name!=null && conf_name.length()!=0){
				List<MeetingRoomModel> result = DataSupport.where("m_uiconfid==? and type=? and userid=?",String.valueOf(curConfId),
						String.valueOf(MeetingRoomType.valueOf(MeetingRoomType.HISTORY_MEETING_ROOM)), String.valueOf(userInfo.getM_uiworldid())).find(MeetingRoomModel.class);
				if(result!=null && result.size()!=0){
					// The first matching row is rewritten in place by its row id, keeping its type
					// and user id.
					MeetingRoomModel dataInDB = result.get(0);
					int theId = dataInDB.getId();
					ContentValues values = new ContentValues();
					values.put("m_lastTime", prepareConfRoom.getM_lastTime());
					values.put("m_strconfname", prepareConfRoom.getM_strconfname());
					values.put("m_dtcreatetime", prepareConfRoom.getM_dtcreatetime());
					values.put("m_uimaxusercount", prepareConfRoom.getM_uimaxusercount());
					values.put("m_uimaxspeakercount",prepareConfRoom.getM_uimaxspeakercount());
					values.put("m_strconfpassword", prepareConfRoom.getM_strconfpassword());
					DataSupport.update(MeetingRoomModel.class, values, theId);
				}else{
					// With no row yet, the prepared model itself is tagged as this user's history
					// and inserted.
					prepareConfRoom.setType(MeetingRoomType.valueOf(MeetingRoomType.HISTORY_MEETING_ROOM));
					prepareConfRoom.setUserid(userInfo.getM_uiworldid());
					prepareConfRoom.save();
				}
				// The in-memory history is touched only if it is already loaded; otherwise the
				// next load reads the row just written, ordered by m_lastTime.
				if(historyConfRoomList != null){
					MeetingRoomForUI theRoomForUI = null;
					for (MeetingRoomForUI roomForUI : historyConfRoomList) {
						MeetingRoomModel room = roomForUI.getRoom();
						if(room!=null && room.getM_uiconfid() == curConfId){
							theRoomForUI = roomForUI;
							break;
						}
					}
					if(theRoomForUI!=null){
						theRoomForUI.getRoom().setM_lastTime(System.currentTimeMillis());
						historyConfRoomList.remove(theRoomForUI);
						// Moving the entry to index 0 matches the newest-first order used when
						// loading.
						historyConfRoomList.add(0, theRoomForUI);
					}else{
						// 2 is the history type code, the same one getConfRoomList uses.
						historyConfRoomList.add(0, initUIMeetingRoom(prepareConfRoom.roomObj(), 2));
					}
				}
			}
		}
	}
	
	public ArrayList<com.lemeeting.conf.defines.ACConfRoom> getNativeConfRoomList(int conftype){
		// Only the personal type (0) keeps native rooms; any other type gives null.
		return (conftype==0?user_room_list:null);
	}
    
    /**
     * 保存会议室列表
     */
    public void saveRoomListToDB(com.lemeeting.conf.defines.ACConfRoom[] listInfo, int conftype){
    	//更新native的room_list
    	if(user_room_list==null){
    		user_room_list = new ArrayList<com.lemeeting.conf.defines.ACConfRoom>();
    	}else if(conftype == 0){
    		// Type 1 leaves the stored personal native rooms untouched; only type 0 clears them.
    		user_room_list.clear();
    	}
    	// Despite the method name, only memory changes here: the personal or public list is
    	// replaced by wrappers of listInfo in its given order, and for type 0 the raw rooms are
    	// also kept in user_room_list. Other types change nothing beyond creating user_room_list
    	// if it is absent.
    	List<MeetingRoomForUI> uiRoomList = null;
    	switch (conftype) {
		case 0:
			uiRoomList = myConfRoomList;
			break;
		case 1:
			uiRoomList = publicConfRoomList;
			break;

		default:
			break;
		}
		if(uiRoomList!=null){
			uiRoomList.clear();
			
			for (com.lemeeting.conf.defines.ACConfRoom confRoom : listInfo) {
				if(conftype == 0){
					user_room_list.add(confRoom);
				}
	            uiRoomList.add(initUIMeetingRoom(confRoom,conftype));
	        }
		}
    }

	public void setRoomQueryFlag(int index) {
		// Each type has its own bit: setRoomQueryFlag(1) sets value 2, which
		// isQueryPublicCompleted tests, and after the constructor plus types 0 and 1 the mask is
		// 7.
		roomQueryFlag |= (1<<index);
	}
	public boolean isQueryPublicCompleted() {
		return (roomQueryFlag & 2) != 0;
	}
	public boolean isNeedQueryMeetingRoomFromCenter(int confType){
		// True while the type's bit is still clear, that is, while its list has not yet been
		// marked as queried.
		return ((roomQueryFlag & (1<<confType)) == 0);
	}

	public ACUserInfo getUserInfo() {
		return userInfo;
	}
}
