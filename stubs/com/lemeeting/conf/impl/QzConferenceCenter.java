// Stand-in for the conferencing SDK's entry point (QzConferenceCenter). ensureInitialized starts a
// fresh in-process conference server (ConfServer) from its data file each call: the file named by
// the system property "conference.server.data", else the classpath resource /conference-server.json.
// factory.getConfCenter() makes a new client session of that server on each call; a test may call
// it again to act as a second device (start() it, setCenterAddress, login, ...).
package com.lemeeting.conf.impl;

import android.content.Context;

import com.lemeeting.conf.IConferenceCenter;

public class QzConferenceCenter {
	public static final Factory factory = new Factory();

	private static ConfServer server = null;

	public static void ensureInitialized(Context appContext) {
		Context context = appContext.getApplicationContext();
		server = ConfServer.load(context != null ? context : appContext);
	}

	public static class Factory {
		public IConferenceCenter getConfCenter() {
			if (server == null) {
				throw new IllegalStateException("QzConferenceCenter.ensureInitialized has not been called");
			}
			return server.newSession();
		}
	}
}
