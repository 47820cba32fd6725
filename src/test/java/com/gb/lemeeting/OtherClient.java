package com.gb.lemeeting;

import com.gb.lemeeting.utils.MD5;
import com.lemeeting.conf.IConferenceBusinessObserver;
import com.lemeeting.conf.IConferenceCenter;
import com.lemeeting.conf.IConferenceToCenterServerObserver;
import com.lemeeting.conf.impl.QzConferenceCenter;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Another device on the same conference server, driven through the SDK's own interfaces. */
public class OtherClient {

	public final IConferenceCenter center = QzConferenceCenter.factory.getConfCenter();
	/** Each callback this device got: its method name and arguments. */
	public final List<Object[]> calls = new ArrayList<Object[]>();

	public OtherClient() {
		center.start();
		// Both observers are added before the address is set, so no callback after that point is
		// missed.
		center.confToCenterServer().addObserver(recorder(IConferenceToCenterServerObserver.class));
		center.confBusiness().addObserver(recorder(IConferenceBusinessObserver.class));
		center.confToCenterServer().setCenterAddress("127.0.0.1:2803");
	}

	public void login(int org, String account, String password) {
		center.confToCenterServer().login(null, org, account, MD5.MD5Encode(password));
		// This relies on the reply having arrived by the time roundTrip returns; last() only sees
		// callbacks already recorded.
		AppTestBase.roundTrip();
	}

	/** Enters the room with the address that prepareLoginConf answers. */
	public void enter(int room, String account, int org, String nick) {
		center.confToCenterServer().prepareLoginConf(null, room);
		AppTestBase.roundTrip();
		// Element 0 holds the method name, so index 4 is the callback's fourth argument. This
		// throws NullPointerException if no onPrepareLoginConf was recorded.
		String address = (String) last("onPrepareLoginConf")[4];
		center.confBusiness().entryConference(address, room, 0, "", false, account, org, nick);
		AppTestBase.roundTrip();
	}

	/** Arguments of the last callback of that name, or null. */
	public Object[] last(String method) {
		// The search runs backwards so the newest of repeated callbacks wins.
		for (int i = calls.size() - 1; i >= 0; i--) {
			if (calls.get(i)[0].equals(method)) {
				return calls.get(i);
			}
		}
		return null;
	}

	/**
	 * Every interface method goes through this handler and gets null back. A callback with a
	 * primitive return type would make the proxy throw NullPointerException.
	 */
	private <T> T recorder(Class<T> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> {
					List<Object> call = new ArrayList<Object>();
					call.add(method.getName());
					// Proxy passes null, not an empty array, for methods without parameters.
					if (args != null) {
						call.addAll(Arrays.asList(args));
					}
					calls.add(call.toArray());
					return null;
				}));
	}
}
