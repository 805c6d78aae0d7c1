/*
 * Application subclass that initializes the HMS agent with the application object when the process
 * creates it, before any activity runs.
 */
package com.evletix.mzsdk.huawei;

import android.app.Application;
import android.util.Log;

import com.huawei.android.hms.agent.HMSAgent;

public class HUAWEIApplication extends Application {

    private static final String TAG = "HUAWEIApplication";

    @Override
    public void onCreate() {
        Log.i(TAG, "onCreate...");
        HMSAgent.init(this);
    }
}
