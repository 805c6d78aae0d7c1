package com.evletix.mzsdk.huawei;

import android.app.Activity;

public class GameBoxUtil {

    /**
     * Resolves to the simple class name, "GameBoxUtil".
     */
    public static final String TAG = GameBoxUtil.class.getSimpleName();
    public static void pay(Activity activity, String price, String productName, String productDesc, String requestId) {
    }
}
