// Stand-in for Huawei HMS (a sign-in and billing service): no real service is reached.
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
    void onConnect(int rst);
}
