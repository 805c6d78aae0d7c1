// Stand-in for Huawei HMS (a sign-in and billing service): no real service is reached.
package com.huawei.android.hms.agent.hwid.handler;

public interface SignOutHandler {
    void onResult(int rtnCode, com.huawei.hms.support.api.hwid.SignOutResult result);
}
