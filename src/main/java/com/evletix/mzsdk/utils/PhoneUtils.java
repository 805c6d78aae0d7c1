/*
 * Reads device facts through the Context given at construction: telephony ids, OS version and
 * model, and screen pixels. makeZmUid folds the two ids and the Android id into one hex string.
 */
package com.evletix.mzsdk.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PhoneUtils {

	private Context context;

	public PhoneUtils(Context context) {
		this.context = context;
	}

	private TelephonyManager telephony() {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** "" where the system refuses. */
	public String getImsi() {
		try {
			String imsi = telephony().getSubscriberId();
			// A null from the system also becomes "".
			return imsi == null ? "" : imsi;
		} catch (SecurityException e) {
			return "";
		}
	}

	/** "" where the system refuses. */
	public String getImei() {
		try {
			String imei = telephony().getImei();
			return imei == null ? "" : imei;
		} catch (SecurityException e) {
			return "";
		}
	}

	public String getSystemVer() {
		return Build.VERSION.RELEASE;
	}

	public String getPhoneModel() {
		return Build.MODEL;
	}

	public int getScreenWidth() {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public int getScreenHeight() {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * The same id on every call for this device, derived from its ids.
	 */
	public String makeZmUid() {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// With both ids refused this is "||" followed by the Android id; a changed IMSI gives a
		// different result.
		String ids = getImei() + "|" + getImsi() + "|" + androidId;
		// nameUUIDFromBytes builds an MD5-based UUID, so equal input always gives the same value;
		// dropping the four dashes leaves 32 hex characters.
		return UUID.nameUUIDFromBytes(ids.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
	}
}
