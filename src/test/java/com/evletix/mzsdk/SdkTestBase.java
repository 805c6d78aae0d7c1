/*
 * Each test gets a new Robolectric activity and reruns init on the MZSDK singleton. The listener
 * it passes turns every callback into a tagged string in calls. initSdk then drains the main
 * looper, so the init report is already recorded when the test starts.
 */
package com.evletix.mzsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the SDK as a game does and records what reaches its listener. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
	/**
	 * Each entry is the callback's tag, then ":" and its values run together, e.g. "payFail:-1"
	 * plus the message; init and logout have no values.
	 */
	protected final List<String> calls = new ArrayList<>();
	protected PayResult paid;
	protected Activity activity;

	@Before
	public void initSdk() {
		activity = Robolectric.buildActivity(Activity.class).create().get();
		// The singleton outlives each test; this call swaps in the new listener, settings and
		// plugin.
		MZSDK.getInstance().init(activity, new MZSDKListener() {
			public void onInitSuccess(InitResult result) { calls.add("init"); }
			public void onLoginSuccess(String result) { calls.add("login:" + result); }
			public void onLoginFail(int code, String msg) { calls.add("loginFail:" + code + msg); }
			public void onSwitchAccount(String result) { calls.add("switch:" + result); }
			public void onLogout() { calls.add("logout"); }
			public void onPaySuccess(PayResult result) { paid = result; calls.add("paid"); }
			public void onPayFail(int code, String msg) { calls.add("payFail:" + code + msg); }
		});
		idle();
	}

	protected static void idle() {
		// Runs every task due on the main looper, including tasks posted by those tasks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Fixed values the tests read back, e.g. level 30 as the HMS rank and as "30" in the role
	 * JSON.
	 */
	protected static UserExtraData role(int dataType) {
		UserExtraData data = new UserExtraData();
		data.setDataType(dataType);
		data.setServerID(12);
		data.setServerName("S12");
		data.setRoleID("r9");
		data.setRoleName("Hero");
		data.setRoleLevel(30);
		data.setMoneyNum(500);
		data.setPartyName("Guild");
		data.setRoleCTime(1700000000L);
		data.setRoleLevelMTime(1700000500L);
		return data;
	}
}
