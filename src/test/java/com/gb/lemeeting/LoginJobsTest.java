package com.gb.lemeeting;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.gb.lemeeting.activity.LMOrgHallActivity;

import org.junit.Test;

public class LoginJobsTest extends AppTestBase {

	@Test
	public void organisationLoginOpensTheHallWithTheOrganisationsName() {
		LMOrgHallActivity hall = loginToOrgHall("10001", "zhangsan", "123456");
		assertEquals("星河科技有限公司", ((TextView) hall.findViewById(R.id.nav_title)).getText().toString());
	}
}
