// Stand-in for Huawei HMS (a sign-in and billing service): no real service is reached.
package com.huawei.hms.support.api.pay;

public class PayResultInfo {
    public int returnCode;
    public String orderID, amount, requestId, sign;
}
