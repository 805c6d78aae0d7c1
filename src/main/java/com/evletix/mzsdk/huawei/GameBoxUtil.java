/*
 * Starts a Huawei payment from caller-supplied price and product strings, reading merchant id, app
 * id and merchant name from the static fields that HuaWeiSDK fills during initSDK, so that init
 * must run first. The price string goes into the request unchanged, and the request id also serves
 * as extReserved. A zero return code with non-null payment info is reported to MZSDK as success
 * carrying only the product name; any other outcome is reported as failure with code -1.
 */
package com.evletix.mzsdk.huawei;

import android.app.Activity;
import android.util.Log;

import com.evletix.mzsdk.MZSDK;
import com.evletix.mzsdk.PayResult;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;

public class GameBoxUtil {

    public static final String TAG = GameBoxUtil.class.getSimpleName();
    public static void pay(Activity activity, String price, String productName, String productDesc, String requestId) {
        PayReq p = new PayReq();
        p.productName = productName;
        p.productDesc = productDesc;
        p.merchantId = HuaWeiSDK.payid;
        p.applicationID = HuaWeiSDK.appid;
        p.amount = price;
        p.requestId = requestId;
        p.country = "CN";
        p.currency = "CNY";
        p.sdkChannel = 3;
        p.urlVer = "2";
        p.merchantName = HuaWeiSDK.cpname;
        p.serviceCatalog = "X6";
        p.extReserved = requestId;
        HMSAgent.Pay.pay(p, new PayHandler() {
            @Override
            public void onResult(int retCode, PayResultInfo payInfo) {
                Log.i(TAG, "payend retcode=" + retCode + " payinfo=" + payInfo);
                if (retCode == 0 && payInfo != null) {
                    PayResult pr = new PayResult();
                    pr.setProductName(productName);
                    MZSDK.getInstance().onPaySuccess(pr);
                } else {
                    MZSDK.getInstance().onPayFail(-1, "支付失败");
                }
            }
        });
    }
}
