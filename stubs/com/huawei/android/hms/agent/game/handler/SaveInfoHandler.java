// Stand-in for Huawei HMS (a sign-in and billing service): no real service is reached.
package com.huawei.android.hms.agent.game.handler;

public interface SaveInfoHandler {
    void onResult(int retCode);
}
