// Stand-in for Huawei HMS (a sign-in and billing service): no real service is reached.
package com.huawei.android.hms.agent.pay;

import com.huawei.hms.support.api.pay.PayResultInfo;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

public class PaySignUtil {
    /** SHA256withRSA over the result's fields, sorted key=value joined by &, against a Base64 X.509 key. */
    public static boolean checkSign(PayResultInfo info, String publicKey) {
        String content = "amount=" + info.amount + "&orderID=" + info.orderID + "&requestId=" + info.requestId
                + "&returnCode=" + info.returnCode;
        try {
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))));
            verifier.update(content.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.getDecoder().decode(info.sign));
        } catch (Exception e) {
            return false;
        }
    }
}
