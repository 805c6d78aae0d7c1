/*
 * Drives the HuaWei plugin against the HMS stub, whose answers wait on the main looper until the
 * test runs them. It checks what reaches the listener and the toasts. A login reports once, with a
 * Base64 JSON result. A failed login reports failure, or toasts and retries when ZMSCREORIEN is
 * set. Logout needs a signed-in player. A pay needs a sign in the extension and a valid result
 * signature.
 */
package com.evletix.mzsdk;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evletix.mzsdk.huawei.GameBoxUtil;
import com.evletix.mzsdk.huawei.HuaWeiSDK;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.PayResultInfo;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class HuaWeiTest extends SdkTestBase {
	/** The private half of the settings' PAY_RSA_PUBLIC. */
	private static final String PAY_RSA_PRIVATE = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgSAAiVVJKtAXg5b999MR4KPKs8U2yyOeR2TH0MK4V+p1/B841IJLX8xbFy2M8dVJzEG/kzUaQRl6V5HLJcoUk7yV4KC1OQaEcCGke9cLqjLGL8JtTZMNy1a41Z+VLnYEUL7ZTrID3dpj72DY+FLzsiuFd9rB0V4+6ZjI/hIfBBeQfoDG7LPSoBZVTWFrMG/gOA8KkBfCljLHEYYu0xb1eEeWKSrNIfZDN9pHD7JrLGzUPbsKkk9WPlqVIZqw72WhkyMb7LwzEQZ98N4S7hJ8cVEyC40J+NwgVcV3LpWWWMrjnBjaXBhs1fBHmVyN7MnQ9PzSzbWgOur06bb6PrtiD+/0m04rYwTrzfgCPqwPSDYWL9z91y+hVCInaeUAIqmKs5yF46/mGgijL7/FPWq6CRrA7LpDXCszAJlKUBGVOOflshoCGFeGfeuuNEdlOFqhyAGLLFDF1D1ZSPxCMrcFQigq/IrdTlSv57J9tyX2S+qD748QlP5jaccVBxLPlM2j7XR9+gLeHK3x2BDChxFmEqjGx+OBfKG8AhgoTZr5qfOnd1AtgKHCXHqEfjeVXXHyZgtB+x20R6JKBNdgjz/Wkz9/NiaXIQUcp9K45hPnzFq718PsaaQPiRKyfCW+XW5O8hBrDzt+j1y3g/w/m+j22Yt654WgwybhrvqRzsOiPkU9Ef4lGfv/5mFq/XpaGdB/LvdcKMMUfQc0hALPVPT+CEtM13PvLmF4wutX8aGNwXNzasUu0qQYm/GrHNY917Ue64BBnY8GSAX5yFV8PqG1gPgCZtgGg3UG2vBBuO=";
	/**
	 * The argument order is name, id, isAuth, level, sign, ts; the login JSON below shows each
	 * under its sdk key, with the sign as playerSSign.
	 */
	private static final GameUserData PLAYER = new GameUserData("Li", "p1", 1, 7, "sig", "1700000000");

	@Test
	public void loginReportsTheSecondAnswerOnly() {
		HMSAgent.player = PLAYER;
		MZSDK.getInstance().getUser().login();
		// Runs only the first posted task and leaves the rest queued, so the listener has seen
		// nothing beyond init yet.
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals(List.of("init"), calls);
		idle();
		assertEquals(2, calls.size());
		// A login entry is "login:" followed by Base64 of a JSON text, so the tag is stripped
		// before decoding.
		String json = new String(Base64.getDecoder().decode(calls.get(1).substring("login:".length())), UTF_8);
		// The app block holds the settings' app id, key and SDK channel plus this device's zmuid;
		// the sdk block copies PLAYER.
		assertEquals("{\"app\":{\"appid\":10001,\"appkey\":\"sample_app_key\",\"sdkid\":3,\"zmuid\":\""
				+ MZSDK.getInstance().getPhoneUtils().makeZmUid() + "\"},\"sdk\":{\"displayName\":\"Li\",\"playerSSign\":\"sig\","
				+ "\"isAuth\":1,\"playerId\":\"p1\",\"playerLevel\":7,\"ts\":\"1700000000\"}}", json);
	}

	@Test
	public void loginFailureAndAccountChange() {
		MZSDK.getInstance().getUser().login();
		idle();
		HMSAgent.changeAccount(PLAYER);
		idle();
		MZSDK.getInstance().getMetaData().putString("ZMSCREORIEN", "1");
		HMSAgent.changeAccount(null);
		idle();
		// Each entry runs code and message together, as -1 then the text; only these four arrive
		// for one login and two account changes.
		assertEquals(List.of("init", "loginFail:-1登录失败", "logout", "switch:succ"), calls);
	}

	@Test
	public void loginFailureWithScreOrienToastsAndRetries() {
		// Set before login, so the failed login takes the toast-and-retry path instead of
		// reporting to the listener.
		MZSDK.getInstance().getMetaData().putString("ZMSCREORIEN", "1");
		MZSDK.getInstance().getUser().login();
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		main.runOneTask();
		main.runOneTask();
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
		// The stub counts Game.login calls; 2 means the failure led to one more login.
		assertEquals(2, HMSAgent.Game.logins);
		assertEquals(List.of("init"), calls);
	}

	@Test
	public void logoutSignsOutThenToastsWhenSignedOut() {
		HMSAgent.player = PLAYER;
		// With a player signed in, the stub clears it and answers success, which the listener sees
		// as logout.
		HuaWeiSDK.getInstance().logout();
		idle();
		assertEquals(List.of("init", "logout"), calls);
		// No player is left, so the stub answers -1; the SDK shows a toast and the listener gets
		// nothing more.
		HuaWeiSDK.getInstance().logout();
		idle();
		assertEquals("操作失败", ShadowToast.getTextOfLatestToast());
		assertEquals(2, calls.size());
	}

	/**
	 * A 600 order; the pay tests expect HMS to receive amount "6.00", with order-1 as both
	 * requestId and extReserved.
	 */
	private static PayParams order(String extension) {
		PayParams params = new PayParams();
		params.setPrice(600);
		params.setProductId("gold100");
		params.setProductName("Gold");
		params.setOrderID("order-1");
		params.setExtension(extension);
		return params;
	}

	private static String request() {
		PayReq r = HMSAgent.Pay.request;
		return String.join("|", r.amount, r.productName, r.productDesc, r.requestId, r.extReserved, r.merchantId,
				r.applicationID, r.merchantName, r.sign);
	}

	@Test
	public void paySendsRequestAndReportsUnpaid() {
		// German formatting would write 6,00, so the expected "6.00" shows that the amount ignores
		// the default locale.
		Locale.setDefault(Locale.GERMANY);
		HuaWeiSDK.getInstance().pay(activity, order("{\"sign\":\"s1\"}"));
		// The merchant id, application id and merchant name come from the settings; s1 is the sign
		// taken from the extension.
		assertEquals("6.00|Gold|Gold|order-1|order-1|890086000102012345|100123456|Sample Games|s1", request());
		idle();
		assertEquals(List.of("init", "payFail:-1支付失败"), calls);
	}

	@Test
	public void paySucceedsOnlyWithValidSign() throws Exception {
		PayResultInfo info = new PayResultInfo();
		info.orderID = "hw-1";
		info.amount = "6.00";
		info.requestId = "order-1";
		// Signs the same key=value text that the stub's checkSign rebuilds from the result;
		// returnCode 0 is the field's default.
		Signature signer = Signature.getInstance("SHA256withRSA");
		signer.initSign(KeyFactory.getInstance("RSA")
				.generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PAY_RSA_PRIVATE))));
		signer.update("amount=6.00&orderID=hw-1&requestId=order-1&returnCode=0".getBytes(UTF_8));
		info.sign = Base64.getEncoder().encodeToString(signer.sign());
		HMSAgent.Pay.code = 0;
		HMSAgent.Pay.result = info;
		HuaWeiSDK.getInstance().pay(activity, order("{\"sign\":\"s1\"}"));
		idle();
		assertEquals("gold100|Gold|{\"sign\":\"s1\"}", paid.getProductID() + "|" + paid.getProductName() + "|" + paid.getExtension());

		// The signed text held 6.00, so this breaks the signature: the SDK shows a toast and
		// reports failure even though HMS answered 0.
		info.amount = "600.00";
		HuaWeiSDK.getInstance().pay(activity, order("{\"sign\":\"s1\"}"));
		idle();
		assertEquals(List.of("init", "paid", "payFail:-1订单已提交"), calls);
		assertEquals("订单已提交,稍后查看账户是否成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void payWithoutSignStopsBeforeHms() {
		HuaWeiSDK.getInstance().pay(activity, order("{}"));
		idle();
		assertNull(HMSAgent.Pay.request);
		assertEquals("支付失败[signErr]", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("init", "payFail:-1支付失败"), calls);
	}

	@Test
	public void gameBoxPaySendsRequestAndReportsUnpaid() {
		// Takes the amount text and description directly, with no extension, so the request's sign
		// stays null.
		GameBoxUtil.pay(activity, "6.00", "Gold", "100 gold", "order-1");
		assertEquals("6.00|Gold|100 gold|order-1|order-1|890086000102012345|100123456|Sample Games|null", request());
		idle();
		assertEquals(List.of("init", "payFail:-1支付失败"), calls);
	}
}
