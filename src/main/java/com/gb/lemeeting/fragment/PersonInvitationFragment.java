/*
 * Fragment that only supplies the fixed title "邀请" to its host.
 */
package com.gb.lemeeting.fragment;

public class PersonInvitationFragment  extends BaseFragment{

	@Override
	public String titleString() {
		return "邀请";
	}
}
