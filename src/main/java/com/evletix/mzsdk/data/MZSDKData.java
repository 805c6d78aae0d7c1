/*
 * Builds JSON reports describing the device, the player account and a game role, and keeps
 * IP-derived location in static fields. initAreaInfo fills ip, country, province and city from a
 * web lookup on a worker thread. makeUserInfo reads those fields, so a report built before the
 * lookup finishes carries the empty defaults. makeDeviceInfo supplies the nested device object for
 * both makeUserInfo and makeRoleInfoEx, and makeRoleInfoEx adds app and device data to
 * makeRoleInfo's output. The Submit methods run the builders on AsyncTask background threads.
 */
package com.evletix.mzsdk.data;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.evletix.mzsdk.MZSDK;
import com.evletix.mzsdk.UserExtraData;
import com.evletix.mzsdk.utils.MZHttpUtils;
import com.evletix.mzsdk.utils.PhoneUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MZSDKData {

    /**
     * Location fields start empty and are overwritten only by initAreaInfo, one key at a time,
     * from its worker thread.
     */
    public static String ip = "";
    public static String country = "";
    public static String province = "";
    public static String city = "";

    /**
     * Starts the role report task and returns false at once, so the value says nothing about
     * whether the report was built.
     */
    public static boolean SubmitRoleInfo(UserExtraData data) {
        new SubmitRoleInfoTask().execute(data);
        return false;
    }

    public static void SubmitUserInfo() {
        new SubmitUserInfoTask().execute();
    }

    /**
     * Runs the lookup on a new plain thread and returns immediately; the four fields are not yet
     * set when this method returns.
     */
    public static void initAreaInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("fm", "json");
                // Passes fm=json as the only query parameter.
                String httpRst = MZHttpUtils.httpGet("http://cn.sdkhost.example/ipserver/get", params);
                try {
                    JSONObject jsonObject = new JSONObject(httpRst);
                    // Each key is copied only when present, so a reply that omits one keeps that
                    // field's earlier value. A body that is not valid JSON raises JSONException,
                    // which is printed and leaves all four fields unchanged.
                    if (jsonObject.has("ip")) ip = jsonObject.optString("ip","");
                    if (jsonObject.has("country")) country = jsonObject.optString("country","");
                    if (jsonObject.has("city")) city = jsonObject.optString("city","");
                    if (jsonObject.has("province")) province = jsonObject.optString("province","");
                    Log.d("AREA",ip);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Returns null when MZSDK has no PhoneUtils yet; both callers check for null before nesting
     * the object.
     */
    public static JSONObject makeDeviceInfo() {
        PhoneUtils phoneUtils = MZSDK.getInstance().getPhoneUtils();
        if (phoneUtils == null) return null;
        String sImsi = phoneUtils.getImsi();
        String sImei = phoneUtils.getImei();
        // No separator is added, so system version 9 yields "Android9".
        String sOsver = "Android" + phoneUtils.getSystemVer();
        String sModel = phoneUtils.getPhoneModel();
        // Width then height joined by x; for example 1080 and 2340 give "1080x2340".
        String sScreenSize = phoneUtils.getScreenWidth() + "x" + phoneUtils.getScreenHeight();
        JSONObject device = new JSONObject();
        try {
            device.put("imsi", sImsi);
            device.put("imei", sImei);
            device.put("osver", sOsver);
            device.put("model", sModel);
            device.put("screensize", sScreenSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("mzsdk", "makeDeviceInfo:" + device.toString());
        return device;
    }

    /**
     * Numeric getters go through String.valueOf, so every value in the object is a string; for
     * example, role level 35 is stored as "35" rather than 35. Null input yields an empty string,
     * which makeRoleInfoEx treats as failure.
     */
    public static String makeRoleInfo(UserExtraData data) {
        if (data == null) return "";
        JSONObject content = new JSONObject();
        try {
            content.put("datatype", String.valueOf(data.getDataType()));
            content.put("serverid", String.valueOf(data.getServerID()));
            content.put("servername", data.getServerName());
            content.put("roleid", data.getRoleID());
            content.put("rolename", data.getRoleName());
            content.put("rolelevel", String.valueOf(data.getRoleLevel()));
            content.put("moneynum", String.valueOf(data.getMoneyNum()));
            content.put("partyname", data.getPartyName());
            content.put("rolecreatetime", String.valueOf(data.getRoleCTime()));
            content.put("rolelevelmtime", String.valueOf(data.getRoleLevelMTime()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("mzsdk", "makeRoleInfo:" + content.toString());
        return content.toString();
    }

    public static String makeRoleInfoEx(UserExtraData data) {
        if (data == null) return "";
        PhoneUtils phoneUtils = MZSDK.getInstance().getPhoneUtils();
        if (phoneUtils == null) return "";

        // The role JSON is parsed again below so the appid, zmuid and device keys can be added to
        // the same object.
        String content = makeRoleInfo(data);
        if (TextUtils.isEmpty(content)) return "";

        String sAppid = String.valueOf(MZSDK.getInstance().getAppID());
        String sZmuid = phoneUtils.makeZmUid();
        JSONObject jsonDevice = makeDeviceInfo();

        JSONObject jsonUserInfo = null;
        try {
            jsonUserInfo = new JSONObject(content);
            jsonUserInfo.put("appid", sAppid);
            jsonUserInfo.put("zmuid", sZmuid);
            // The device key is left out when makeDeviceInfo returns null.
            if (jsonDevice != null) jsonUserInfo.put("device", jsonDevice);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("mzsdk", "makeRoleInfoEx:" + jsonUserInfo.toString());
        return jsonUserInfo.toString();
    }

    public static String makeUserInfo() {
        PhoneUtils phoneUtils = MZSDK.getInstance().getPhoneUtils();
        if (phoneUtils == null) return "";
        String sAppID = String.valueOf(MZSDK.getInstance().getAppID());
        // The fixed value "1" is sent as prover in every user report.
        String sProver = "1";
        String sZmUid = phoneUtils.makeZmUid();
        String sSDKIndex = String.valueOf(MZSDK.getInstance().getSDKChannel());
        JSONObject device = makeDeviceInfo();
        JSONObject jsonContent = new JSONObject();
        try {
            jsonContent.put("appid", sAppID);
            jsonContent.put("prover", sProver);
            jsonContent.put("zmuid", sZmUid);
            jsonContent.put("sdkindx", sSDKIndex);
            jsonContent.put("subchannel", MZSDK.getInstance().getZmSubChannelFromMeta());
            if (device != null) jsonContent.put("device", device);
            // Area fields hold whatever initAreaInfo has stored so far, possibly still empty
            // strings.
            jsonContent.put("ip", ip);
            jsonContent.put("city", city);
            jsonContent.put("country", country);
            jsonContent.put("province", province);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("mzsdk", "makeUserInfo:" + jsonContent.toString());
        return jsonContent.toString();
    }

    // Builds the user info report off the main thread
    static class SubmitUserInfoTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            // Returns true only when a non-empty JSON string was built, which needs MZSDK to have
            // a PhoneUtils.
            String data = makeUserInfo();
            if (TextUtils.isEmpty(data)) return false;
            return true;
        }
    }

    // Builds the role info report off the main thread
    static class SubmitRoleInfoTask extends AsyncTask<UserExtraData, Void, String> {
        @Override
        protected String doInBackground(UserExtraData... params) {
            // Reads only the first argument; SubmitRoleInfo always passes exactly one.
            UserExtraData data = params[0];
            if (data == null) return null;
            String strData = makeRoleInfoEx(data);
            if (TextUtils.isEmpty(strData)) return null;
            // Result is the full role JSON, or null when data, PhoneUtils or the role content is
            // missing.
            return strData;
        }
    }
}
