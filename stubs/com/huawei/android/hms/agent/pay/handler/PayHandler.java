// Stand-in for Huawei HMS (a sign-in and billing service): no real service is reached.
package com.huawei.android.hms.agent.pay.handler;

public interface PayHandler {
    void onResult(int retCode, com.huawei.hms.support.api.pay.PayResultInfo payInfo);
}
