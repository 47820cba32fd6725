/*
 * Checks that ConstValue.serverUrl appends the port to each semicolon-separated address, and to a
 * lone host.
 */
package com.gb.lemeeting;

import static org.junit.Assert.assertEquals;

import com.gb.lemeeting.utils.ConstValue;

import org.junit.Test;

public class ConstValueTest {

	@Test
	public void serverUrlPutsThePortOnEveryAddress() {
		assertEquals("10.0.0.1:2803;10.0.0.2:2803", ConstValue.serverUrl("10.0.0.1;10.0.0.2", 2803));
		assertEquals("host:80", ConstValue.serverUrl("host", 80));
	}
}
