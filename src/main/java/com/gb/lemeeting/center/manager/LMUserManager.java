/*
 * Single shared holder for the logged-in user's ACUserInfo and the organization user list. The
 * list is kept twice: as the raw ACOrgUser entries and as UserInfoForUI wrappers that carry a sort
 * letter. saveOrgUserInfoList rebuilds both lists together in the same order, so equal indexes
 * refer to the same user. The instance is created on the first getInstance call.
 */
package com.gb.lemeeting.center.manager;

import com.gb.lemeeting.obj.UserInfoForUI;
import com.gb.lemeeting.utils.ToolsUtil;
import com.gb.lemeeting.utils.sortlist.CharacterParser;
import com.gb.lemeeting.utils.sortlist.SortModel;
import com.lemeeting.conf.defines.ACOrgUser;
import com.lemeeting.conf.defines.ACUserInfo;

import java.util.ArrayList;
import java.util.List;

public class LMUserManager {

	private static LMUserManager instance = null;
	private ACUserInfo userInfo = new ACUserInfo();

	public static LMUserManager getInstance() {
		if (instance == null) {
			instance = new LMUserManager();
		}
		return instance;
	}

	private LMUserManager() {
	}

	/**
	 * A user counts as logged in when the world id is positive, which the default empty ACUserInfo
	 * is not expected to have.
	 */
	public boolean IsLoginUser() {
		return userInfo.getM_uiworldid() > 0;
	}

	public void setUserInfo(ACUserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public ACUserInfo getUserInfo() {
		return userInfo;
	}

	/**
	 * Parallel to listOrgUser: the same index holds the wrapper for the same raw entry.
	 */
	private final List<UserInfoForUI> orgUserInfoList = new ArrayList<UserInfoForUI>();
	private final List<ACOrgUser> listOrgUser = new ArrayList<>();

	private CharacterParser characterParser = CharacterParser.getInstance();

	/**
	 * Returns the live list, so callers see later saves and can change its contents.
	 */
	public List<UserInfoForUI> getOrgUserInfoList() {
		return orgUserInfoList;
	}

	public List<ACOrgUser> GetNativeOrgUserInfoList()
	{
		return listOrgUser;
	}

	public int getOrgUserInfoCount() {
		return listOrgUser.size();
	}

	/**
	 * Uses the user name, or the account when the name is empty, or a fixed placeholder when both
	 * are empty. Its first pinyin letter, upper-cased, becomes the sort letter, and anything
	 * outside A-Z becomes "#".
	 */
	private UserInfoForUI initUIUserInfo(ACOrgUser userInfo) {
		UserInfoForUI result = new UserInfoForUI();
		result.setUserInfo(userInfo);

		String name = userInfo.getM_strusername();
		if (ToolsUtil.isStringNull(name)) {
			name = userInfo.getM_struseraccount();
		}

		if (!ToolsUtil.isStringNull(name)) {
			SortModel sortModel = new SortModel();
			sortModel.setName(name);
			String pinyin = characterParser.getSelling(name);
			String sortString = pinyin.substring(0, 1).toUpperCase();
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			result.setSortInfo(sortModel);
		} else {
			name = "空";
			SortModel sortModel = new SortModel();
			sortModel.setName(name);
			String pinyin = characterParser.getSelling(name);
			String sortString = pinyin.substring(0, 1).toUpperCase();
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			result.setSortInfo(sortModel);
		}

		return result;
	}

	/**
	 * Clears both lists first, so each call replaces the whole list rather than appending.
	 */
	public void saveOrgUserInfoList(ACOrgUser[] listInfo) {
		orgUserInfoList.clear();
		listOrgUser.clear();
		for(ACOrgUser userInfo : listInfo) {
			orgUserInfoList.add(initUIUserInfo(userInfo));
			listOrgUser.add(userInfo);
		}
	}
}
