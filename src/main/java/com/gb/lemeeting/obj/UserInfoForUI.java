/*
 * Carries an organization user and its SortModel for list display, and lets the user pass between
 * Android components as a Parcelable. Only six user fields cross the parcel, and writeToParcel and
 * createFromParcel handle them in one fixed order. The sort info is not parcelled, so an
 * unparcelled item has a null sortInfo. UserInfoComparator treats such items as equal to
 * everything until sort info is set again.
 */
package com.gb.lemeeting.obj;

import android.os.Parcel;
import android.os.Parcelable;

import com.gb.lemeeting.utils.sortlist.SortContentInterface;
import com.gb.lemeeting.utils.sortlist.SortModel;
import com.lemeeting.conf.defines.ACOrgUser;

public class UserInfoForUI implements SortContentInterface, Parcelable {

	ACOrgUser userInfo = null;
	SortModel sortInfo = null;

	public UserInfoForUI() {
	}

	@Override
	public SortModel getSortInfo() {
		return sortInfo;
	}

	public void setSortInfo(SortModel sortInfo) {
		this.sortInfo = sortInfo;
	}

	public ACOrgUser getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(ACOrgUser userInfo) {
		this.userInfo = userInfo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// With no user, placeholders keep the parcel layout intact: five empty strings and a zero.
		// The reader therefore still builds a non-null ACOrgUser, with empty fields.
		if(this.userInfo == null) {
			parcel.writeString("");
			parcel.writeString("");
			parcel.writeString("");
			parcel.writeString("");
			parcel.writeString("");
			parcel.writeLong(0);
		} else {
			parcel.writeString(this.userInfo.getM_struseraccount());
			parcel.writeString(this.userInfo.getM_strusername());
			parcel.writeString(this.userInfo.getM_strphone());
			parcel.writeString(this.userInfo.getM_stremail());
			parcel.writeString(this.userInfo.getM_strextendjson());
			parcel.writeLong(this.userInfo.getM_dtbirthday());
		}
	}

	public static final Creator<UserInfoForUI> CREATOR = new Creator<UserInfoForUI>() {

		@Override
		public UserInfoForUI createFromParcel(Parcel source) {
			// Reads must mirror the write order in writeToParcel: account, name, phone, email,
			// extend JSON, then birthday as a long.
			UserInfoForUI mInfo = new UserInfoForUI();
			mInfo.userInfo = new ACOrgUser();
			mInfo.userInfo.setM_struseraccount(source.readString());
			mInfo.userInfo.setM_strusername(source.readString());
			mInfo.userInfo.setM_strphone(source.readString());
			mInfo.userInfo.setM_stremail(source.readString());
			mInfo.userInfo.setM_strextendjson(source.readString());
			mInfo.userInfo.setM_dtbirthday(source.readLong());
			return mInfo;
		}

		@Override
		public UserInfoForUI[] newArray(int size) {
			return new UserInfoForUI[size];
		}
	};
}
