// Stand-in for Huawei HMS (a sign-in and billing service): no real service is reached.
package com.huawei.hms.support.api.entity.pay;

public class PayReq {
    public String productName, productDesc, merchantId, applicationID, amount, requestId, country, currency,
            urlVer, merchantName, serviceCatalog, extReserved, sign;
    public int sdkChannel;
}
