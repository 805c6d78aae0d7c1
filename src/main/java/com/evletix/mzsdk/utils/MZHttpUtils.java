/*
 * Sends one HTTP GET with a query built from a map and returns the body as UTF-8 text; on any
 * failure it logs and gives "".
 */
package com.evletix.mzsdk.utils;

import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class MZHttpUtils {

	private static final String TAG = "MZHttpUtils";

	/**
	 * Returns the body, or "" when the request fails.
	 */
	public static String httpGet(String url, Map<String, String> params) {
		StringBuilder query = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				// The first pair gets "?" and later ones "&", so url must not have a query yet;
				// {a: "x y"} gives "?a=x+y".
				query.append(query.length() == 0 ? "?" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
						.append("=").append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(url + query).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// HttpURLConnection throws here for error statuses, so those end as "" too.
			try (InputStream in = conn.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			Log.e(TAG, "httpGet " + url + " failed: " + e);
			return "";
		}
	}
}
