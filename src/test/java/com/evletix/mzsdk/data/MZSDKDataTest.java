/*
 * Checks the SDK's JSON builders for device, role and user. Numbers become strings. Role
 * submission returns at once and builds its text on a task. User info takes ip and area from the
 * area server, which the test reaches by pointing the HTTP proxy at a local AreaServer.
 */
package com.evletix.mzsdk.data;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.util.DisplayMetrics;

import com.evletix.mzsdk.MZSDK;
import com.evletix.mzsdk.SdkTestBase;
import com.evletix.mzsdk.UserExtraData;
import com.sun.net.httpserver.HttpServer;

import ipserver.AreaServer;

import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;

public class MZSDKDataTest extends SdkTestBase {

	@Test
	public void deviceInfoHasOsVersionAndScreenSize() throws Exception {
		JSONObject device = MZSDKData.makeDeviceInfo();
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		// A release of 13 gives "Android13", with no space.
		assertEquals("Android" + Build.VERSION.RELEASE, device.getString("osver"));
		assertEquals(metrics.widthPixels + "x" + metrics.heightPixels, device.getString("screensize"));
	}

	@Test
	public void roleInfoTurnsNumbersIntoStrings() throws Exception {
		assertEquals("", MZSDKData.makeRoleInfo(null));
		UserExtraData data = role(2);
		// Every int and long is written quoted, e.g. level 30 as "30", in this key order.
		assertEquals("{\"datatype\":\"2\",\"serverid\":\"12\",\"servername\":\"S12\",\"roleid\":\"r9\",\"rolename\":\"Hero\","
				+ "\"rolelevel\":\"30\",\"moneynum\":\"500\",\"partyname\":\"Guild\",\"rolecreatetime\":\"1700000000\","
				+ "\"rolelevelmtime\":\"1700000500\"}", MZSDKData.makeRoleInfo(data));
		JSONObject ex = new JSONObject(MZSDKData.makeRoleInfoEx(data));
		assertEquals("10001|" + MZSDK.getInstance().getPhoneUtils().makeZmUid() + "|" + MZSDKData.makeDeviceInfo(),
				ex.getString("appid") + "|" + ex.getString("zmuid") + "|" + ex.getJSONObject("device"));
	}

	@Test
	public void submitRoleInfoReturnsAtOnceAndBuildsOnTask() throws Exception {
		UserExtraData data = role(3);
		assertFalse(MZSDKData.SubmitRoleInfo(data));
		// Waits up to 5 s for the task's result, which must equal the makeRoleInfoEx text.
		assertEquals(MZSDKData.makeRoleInfoEx(data), new MZSDKData.SubmitRoleInfoTask().execute(data).get(5, SECONDS));
	}

	/**
	 * initAreaInfo works on a new thread, so this joins each new non-daemon thread for up to 5 s
	 * before anything reads the result.
	 */
	private static void lookUpArea() throws InterruptedException {
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		MZSDKData.initAreaInfo();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (!before.contains(t) && !t.isDaemon()) t.join(5000);
		}
	}

	@Test
	public void userInfoCarriesAreaFromServer() throws Exception {
		// Port 0 lets the system pick a free loopback port.
		HttpServer server = AreaServer.start(0, "中国", "广东", "深圳");
		// These standard Java properties route plain-HTTP connections through the proxy, so the
		// area request reaches the local server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		try {
			lookUpArea();
			server.stop(0);
			// This lookup fails with the server stopped, yet the values expected below are the
			// first answer's, so a failed lookup keeps the earlier area.
			lookUpArea();
		} finally {
			// Cleared even when the test fails, so later tests in the same JVM skip the proxy.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
		JSONObject user = new JSONObject(MZSDKData.makeUserInfo());
		// ip is the address the server saw the request come from.
		assertEquals("10001|1|" + MZSDK.getInstance().getPhoneUtils().makeZmUid() + "|3|1001|127.0.0.1|中国|广东|深圳",
				String.join("|", user.getString("appid"), user.getString("prover"), user.getString("zmuid"),
						user.getString("sdkindx"), user.getString("subchannel"), user.getString("ip"),
						user.getString("country"), user.getString("province"), user.getString("city")));
		assertTrue(user.has("device"));
	}
}
