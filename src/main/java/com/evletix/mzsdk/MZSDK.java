/*
 * Holds the SDK's state for the whole process. init reads settings from a properties file in
 * assets and from the manifest meta-data, then builds the device helper and the HuaWei user
 * plugin, which the getters hand out. The on* methods pass channel events straight to the listener
 * given to init. onResume and onPause go to the registered activity callback, if there is one.
 * Call init first: until then the listener, settings and meta-data are null.
 */
package com.evletix.mzsdk;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.evletix.mzsdk.huawei.HuaWeiUser;
import com.evletix.mzsdk.utils.PhoneUtils;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

public class MZSDK {

	private static final String CONFIG_FILE = "mzsdk_config.properties";

	private static MZSDK instance = null;

	private MZSDKListener listener;
	private SDKParams sdkParams;
	private Bundle metaData;
	private PhoneUtils phoneUtils;
	private MZUserAdapter user;
	private ActivityCallbackAdapter activityCallback;
	/**
	 * One object for the process, handed out by reference through getSdkOrderParam so callers fill
	 * it in place; init never clears it.
	 */
	private JSONObject sdkOrderParam = new JSONObject();

	public static MZSDK getInstance() {
		if (instance == null) {
			instance = new MZSDK();
		}
		return instance;
	}

	private MZSDK() {

	}

	/**
	 * Loads the settings from assets and the manifest's meta-data, then starts the channel's user plugin.
	 */
	public void init(Activity context, MZSDKListener listener) {
		this.listener = listener;
		try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
			Properties props = new Properties();
			// Properties.load on a raw stream would read ISO-8859-1, so the reader lets non-ASCII
			// values come through as UTF-8.
			props.load(new InputStreamReader(in, "UTF-8"));
			sdkParams = new SDKParams(props);
			// Android leaves metaData null when the manifest declares no meta-data entries.
			metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
		} catch (Exception e) {
			throw new IllegalStateException("mzsdk init failed", e);
		}
		phoneUtils = new PhoneUtils(context);
		user = new HuaWeiUser(context);
	}

	public MZUserAdapter getUser() {
		return user;
	}

	public SDKParams getSDKParams() {
		return sdkParams;
	}

	public Bundle getMetaData() {
		return metaData;
	}

	public PhoneUtils getPhoneUtils() {
		return phoneUtils;
	}

	public JSONObject getSdkOrderParam() {
		return sdkOrderParam;
	}

	public int getAppID() {
		return sdkParams.getInt("MZ_APPID");
	}

	public String getAppKey() {
		return sdkParams.getString("MZ_APPKEY");
	}

	public int getSDKChannel() {
		return sdkParams.getInt("MZ_SDKCHANNEL");
	}

	public String getZmSubChannelFromMeta() {
		// Integer meta-data arrives as an Integer, so toString still gives e.g. "1001"; an absent
		// key gives "".
		Object subChannel = metaData.get("ZM_SUBCHANNEL");
		return subChannel == null ? "" : subChannel.toString();
	}

	public void setActivityCallback(ActivityCallbackAdapter callback) {
		this.activityCallback = callback;
	}

	public void onResume() {
		if (activityCallback != null) activityCallback.onResume();
	}

	public void onPause() {
		if (activityCallback != null) activityCallback.onPause();
	}

	public void runOnMainThread(Runnable runnable) {
		// Always queued, even when already on the main thread, so the runnable runs after the
		// current task.
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public void onInitSuccess(InitResult result) {
		listener.onInitSuccess(result);
	}

	public void onLoginSuccess(String result) {
		listener.onLoginSuccess(result);
	}

	public void onLoginFail(int code, String msg) {
		listener.onLoginFail(code, msg);
	}

	public void onSwitchAccount(String result) {
		listener.onSwitchAccount(result);
	}

	public void onLogout() {
		listener.onLogout();
	}

	public void onPaySuccess(PayResult result) {
		listener.onPaySuccess(result);
	}

	public void onPayFail(int code, String msg) {
		listener.onPayFail(code, msg);
	}
}
