/*
 * Holds the local client's state for one conference: the id, attribute, real-time and sync info,
 * the local preview device and preview ids, the pair saved by saveVcodeLoginInfo, and an ordered
 * attendee list whose first entry stands for the local user. Adding or inserting an attendee that
 * isSameAttendee reports as present updates the existing entry through resetValue instead of
 * adding a duplicate. Getters hand out the fields themselves, so callers share and can change the
 * list and info objects.
 */
package com.gb.lemeeting.obj;

import com.gb.lemeeting.center.ConfCenter;
import com.gb.lemeeting.utils.LogUtils;
import com.lemeeting.conf.defines.QzAttendee;
import com.lemeeting.conf.defines.QzConferenceAttribute;
import com.lemeeting.conf.defines.QzConferenceSyncInfo;
import com.lemeeting.conf.defines.QzRealTimeConferenceInfo;

import java.util.ArrayList;
import java.util.List;

public class ConferenceObj {
    private int conferenceID = 0;
    private QzConferenceAttribute attribute = new QzConferenceAttribute();
    /**
     * Stays null until setRealTimeInfo; isSelfInputAllowed reads null as a room that is not muted.
     */
    private QzRealTimeConferenceInfo realTimeInfo = null;
    private QzConferenceSyncInfo syncInfo = new QzConferenceSyncInfo();
    /**
     * Order matters: index 0 is taken as the local user by getSelfAttendeeInfo, getSelfAccount and
     * isAdmin.
     */
    private List<QzAttendee> attendeeList = new ArrayList<QzAttendee>();
    private String vcode;
	private String nickname;
    /**
     * Both preview values read -1 until setLocalPreviewValue or their setters assign them.
     */
    private int curDevIndexForLocalPreview = -1;
	private int curPreviewIdForLocalPreview = -1;
	
    public void clearConference() {
        // Only the attendees and the id are reset; attribute, info objects, the saved login pair
        // and preview indices keep their values.
        attendeeList.clear();
        conferenceID = 0;
    }
    
    public List<QzAttendee> getAttendeeList() {
    	return attendeeList;
    }
    
    /**
     * Returns at most maxCount attendees, in list order, who hold the speak op, are not
     * video-forbidden and report at least one video. A maxCount of 0 or less still returns the
     * first match, because the size check runs after the add.
     */
    public List<QzAttendee> getAttendeeSpeakList(int maxCount) {
    	List<QzAttendee> retList = new ArrayList<QzAttendee>();
    	
    	for (int i = 0; i < attendeeList.size();i ++) {
    		QzAttendee attendee = attendeeList.get(i);
    		
    		// All three tests must pass, so a speaking attendee who reports zero videos is
    		// skipped.
    		if(attendee.isSpeakOp() && ! attendee.isForbiddenvideo_() && attendee.getVideo_nums_() > 0) {
    			retList.add(attendee);
    		}
    		
    		// Example: maxCount 2 with matches at positions 1, 4 and 5 returns positions 1 and 4
    		// and stops the scan there.
    		if(retList.size() >= maxCount) {
    			break;
    		}
    	}
    	
    	return retList;
    }
    
    public QzConferenceAttribute getAttribute() {
    	return attribute;
    }
    
    public void setAttribute(QzConferenceAttribute attribute) {
        this.attribute = attribute;
    }

    public void setRealTimeInfo(QzRealTimeConferenceInfo info) {
        this.realTimeInfo = info;
    }
    
    public QzRealTimeConferenceInfo getRealTimeInfo() {
    	return realTimeInfo;
    }
    
    public void setSyncInfo(QzConferenceSyncInfo info) {
        this.syncInfo = info;
    }
    
    public QzConferenceSyncInfo getSyncInfo() {
    	return syncInfo;
    }
    
    /**
     * A matching entry is updated in place and insert_index is ignored; otherwise insert_index
     * must lie between 0 and the list size or ArrayList throws IndexOutOfBoundsException, and
     * inserting at 0 makes the newcomer the self entry.
     */
    public void insertAttendee(QzAttendee attendee,int insert_index) {
        int sz = attendeeList.size();
        int index = -1;
        for(int i = 0; i < sz; i ++) {
            QzAttendee cur = attendeeList.get(i);
            if(attendee.isSameAttendee(cur)) {
            	LogUtils.d("devlog", "insert reset account = " + attendee.getAccount_() + " reset index = " + i);
            	cur.resetValue(attendee);
            	index = i;
            	break;
            }
        }
        
        if(index == -1) {
        	LogUtils.d("devlog", "insert account = " + attendee.getAccount_());
        	attendeeList.add(insert_index, attendee);
    	}
    }
    
    /**
     * Same merge as insertAttendee, but a new attendee is appended at the end, so it never
     * displaces the self entry at index 0.
     */
    public void addAttendee(QzAttendee attendee) {
        int sz = attendeeList.size();
        int index = -1;
        for(int i = 0; i < sz; i ++) {
            QzAttendee cur = attendeeList.get(i);
            if(attendee.isSameAttendee(cur)) {
            	LogUtils.d("devlog", "addAttendee reset account = " + attendee.getAccount_() + " reset index = " + i);
            	cur.resetValue(attendee);
            	index = i;
            	break;
            }
        }
        
        if(index == -1) {
        	LogUtils.d("devlog", "addAttendee account = " + attendee.getAccount_());
        	attendeeList.add(attendee);
    	}
    }

    public QzAttendee getAttendee(String account) {
    	int sz = attendeeList.size();
    	QzAttendee cur;
    	for(int i = 0; i < sz; i ++) {
    		cur = attendeeList.get(i);
    		// Exact, case-sensitive match; findAttendee ignores case, so "Bob" and "bob" match
    		// there but not here.
    		if(cur.getAccount_().compareTo(account) == 0) {
    			return cur;
    		}
    	}
    	
    	return null;
    }
    
    public boolean isAdmin() {
        QzAttendee attendee = getSelfAttendeeInfo();
        // With an empty list there is no self entry and the result is false.
        return (attendee != null) ? attendee.isAdmin() : false;
    }
    
    public boolean isConfFree() {
    	return this.realTimeInfo.isFree();
    }
    
    /**
     * The break right after remove matters: the loop bound sz was taken before removal, so
     * continuing would step past the shortened list. Only the first case-insensitive match is
     * removed; attendeeRemove works the same way.
     */
    public void attendeeOffline(final String account) {
        int sz = attendeeList.size();
        for(int i = 0; i < sz; i ++) {
            QzAttendee cur = attendeeList.get(i);
            if(account.equalsIgnoreCase(cur.getAccount_())) {
            	LogUtils.d("devlog", "attendeeOffline account = " + account);
            	attendeeList.remove(cur);
            	break;
            }
            
        }
    }
    
    public void attendeeUpdate(QzAttendee old_attendee,QzAttendee attendee) {
        int sz = attendeeList.size();
        for(int i = 0; i < sz; i ++) {
            QzAttendee cur = attendeeList.get(i);
            // Finds the entry through old_attendee and overwrites it with attendee's values; when
            // nothing matches, nothing is added.
            if(old_attendee.isSameAttendee(cur)) {
            	cur.resetValue(attendee);
            	break;
            }
        }
    }
    
    public void attendeeUpdateName(String strAccount,String strName) {
        int sz = attendeeList.size();
        for(int i = 0; i < sz; i ++) {
            QzAttendee cur = attendeeList.get(i);
            // Case-sensitive account match; unknown accounts are ignored, as in
            // attendeeUpdateDataOpr.
            if(strAccount.equals(cur.getAccount_())) {
            	cur.setName_(strName);
            	break;
            }
        }
    }
    
    public void attendeeUpdateDataOpr(String strAccount,int new_status) {
        int sz = attendeeList.size();
        for(int i = 0; i < sz; i ++) {
            QzAttendee cur = attendeeList.get(i);
            if(strAccount.equals(cur.getAccount_())) {
            	// Any positive status grants the data op: 1 or 2 gives true, 0 or -1 gives false.
            	cur.setDataOp(new_status > 0);
            	break;
            }
        }
    }
    
    public void attendeeRemove(final String account) {
        int sz = attendeeList.size();
        for(int i = 0; i < sz; i ++) {
            QzAttendee cur = attendeeList.get(i);
            if(account.equalsIgnoreCase(cur.getAccount_())) {
            	LogUtils.d("devlog", "attendeeRemove account = " + account);
            	attendeeList.remove(cur);
            	break;
            }
            
        }
    }
    
    public QzAttendee getSelfAttendeeInfo() {
        QzAttendee result = null;
        if(attendeeList.size() > 0) {
            result = attendeeList.get(0);
        }
        
        return result;
    }
    
    /**
     * Whether the local microphone may be on: not while the room mutes all but admins.
     */
    public boolean isSelfInputAllowed() {
        QzAttendee self = getSelfAttendeeInfo();
        // Example: in an all-muted room a non-admin self, or an empty attendee list, gives false;
        // an admin self or an unmuted room gives true.
        return realTimeInfo == null || !realTimeInfo.isAllMuted() || (self != null && self.isAdmin());
    }
    
    public String getSelfAccount() {
        String strAccount;
        if(attendeeList.size() > 0) {
            strAccount = attendeeList.get(0).getAccount_();
        }
        else {
            // While the attendee list is empty the account comes from the data center's current
            // account.
            strAccount = ConfCenter.getInstance().getDataCenter().getCurrentAccount();
        }
        
        return strAccount;
    }

    public QzAttendee findAttendee(String account) {
        QzAttendee result = null;
        int sz = attendeeList.size();
        
        for(int i = 0; i < sz; i ++) {
            QzAttendee cur = attendeeList.get(i);
            if(account.equalsIgnoreCase(cur.getAccount_())) {
                result = cur;
                break;
            }
        }
        
        return result;
    }
    
    public void updataSpeakStatus(String account,int new_state) {
        // Case-insensitive lookup; an unknown account changes nothing and new_state is stored
        // unchecked.
        QzAttendee attendee = findAttendee(account);
        if(attendee != null) {
        	attendee.setOps_status_(new_state);
    	}
    }
    
    public void setLocalPreviewValue(int devindex,int id_preview) {
        this.curDevIndexForLocalPreview = devindex;
        this.curPreviewIdForLocalPreview = id_preview;
    }
    
	public int getCurDevIndex() {
		return curDevIndexForLocalPreview;
	}

	public void setCurDevIndex(int curDevIndex) {
		this.curDevIndexForLocalPreview = curDevIndex;
	}

	public int getCurPreviewId() {
		return curPreviewIdForLocalPreview;
	}

	public void setCurPreviewId(int curPreviewId) {
		this.curPreviewIdForLocalPreview = curPreviewId;
	}
	
	public void saveVcodeLoginInfo(String vcode,String nickname) {
		this.vcode = vcode;
		this.nickname = nickname;
	}
	
	public String getVcode() {
		return vcode;
	}
	
	public String getNickname() {
		return nickname;
	}
	public int getConferenceID() {
		return conferenceID;
	}

	public void setConferenceID(int conferenceID) {
		this.conferenceID = conferenceID;
	}
}
