/*
 * Bridges MZSDK's init, login, logout, role-report and payment calls to the Huawei HMS agent, and
 * turns the agent's callbacks into MZSDK success or failure events. initSDK(Activity, SDKParams)
 * must come first: it stores the activity used for toasts, copies channel settings into the fields
 * that payment relies on, connects HMS, and registers resume and pause hooks that show and hide
 * the floating button. Login results pass through a first-callback flag. The ZMSCREORIEN metadata
 * key changes how login failures, account changes and logouts are reported. Payments need a sign
 * value inside the order's extension JSON.
 */
package com.evletix.mzsdk.huawei;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.game.handler.SaveInfoHandler;
import com.huawei.android.hms.agent.hwid.handler.SignOutHandler;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.hwid.SignOutResult;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.evletix.mzsdk.ActivityCallbackAdapter;
import com.evletix.mzsdk.InitResult;
import com.evletix.mzsdk.MZSDK;
import com.evletix.mzsdk.PayParams;
import com.evletix.mzsdk.PayResult;
import com.evletix.mzsdk.SDKParams;
import com.evletix.mzsdk.UserExtraData;
import com.evletix.mzsdk.utils.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class HuaWeiSDK {

	private static final String TAG = "HuaWeiSDK";
	
	/**
	 * These are static so GameBoxUtil can build payment requests from them; they stay null until
	 * parseSDKParams runs.
	 */
	public static String appid, payid, cpname;
	/**
	 * Public key that pay uses to verify the signature on a successful payment result.
	 */
	private String payrsapublic;
	private int payuiori;
	
	private Activity mActivity;
	
	private static HuaWeiSDK instance = null;
	private PayParams payParams;
	
	private SDKState state = SDKState.StateDefault;
	
	/**
	 * sdk状态, 包含 初始化， 登录
	 */
	enum SDKState {
		StateDefault, StateIniting, StateInited, StateLogin, StateLogined
	}
	
	/**
	 * Lazily creates one shared instance on the first call, and later calls return that same
	 * object, so fields such as isFirstCallback persist across logins.
	 */
	public static HuaWeiSDK getInstance() {
		if (instance == null) {
			instance = new HuaWeiSDK();
		}
		return instance;
	}
	
	private HuaWeiSDK() {
		
	}
	
	/**
	 * Fills the static app, merchant and CP name fields and the instance key fields from the
	 * channel parameters; this must run before any payment request is built.
	 */
	private void parseSDKParams(SDKParams params){
        // 读取APP_ID
		appid = params.getString("APP_ID");
        // 读取PAY_ID
		payid = params.getString("PAY_ID");
        // 读取PAY_RSA_PUBLIC
		payrsapublic = params.getString("PAY_RSA_PUBLIC");
		// 读取PAY_ORI
		payuiori = params.getInt("PAY_ORI");
        // 读取CP_NAME
		cpname = params.getString("CP_NAME");
		
		Log.i(TAG, "parseSDKParams: appId=" + appid + ",payid=" + payid
				+ ",payrsapublic=" + payrsapublic + ",payuiori=" + payuiori
				+ ",cpname=" + cpname);
	}
	
	public void initSDK(Activity context, SDKParams params) {
		this.mActivity = context;
		
		parseSDKParams(params);
		// Delegates to the one-argument overload, which connects HMS, reports init success and
		// registers the activity hooks.
		initSDK(context);

		// Adds fixed signing, country, currency and channel settings to MZSDK's shared order
		// parameters; any exception here is caught and ignored, so init still completes.
		try {
			MZSDK.getInstance().getSdkOrderParam().put("signType", "rsa256");
			MZSDK.getInstance().getSdkOrderParam().put("country", "CN");
			MZSDK.getInstance().getSdkOrderParam().put("currency", "CNY");
			MZSDK.getInstance().getSdkOrderParam().put("urlVer", "2");
			MZSDK.getInstance().getSdkOrderParam().put("sdkChannel", "3");
			Log.d(TAG,MZSDK.getInstance().getSdkOrderParam().toString());
		}catch (Exception e){}
	}

	private void sdkInit(Activity context) {
		Log.i(TAG, "init start...");
		// The connect result is only logged, and nothing waits for it.
		HMSAgent.connect(context, new ConnectHandler() {
			@Override
			public void onConnect(int rst) {
				Log.i(TAG, "HMS connect end:" + rst);
			}
		});

		HMSAgent.checkUpdate(context);
		
		// Init success is reported right after the connect and update-check calls are issued, not
		// from onConnect, so MZSDK can proceed before HMS has connected.
		MZSDK.getInstance().onInitSuccess(new InitResult(false));
	}
	
	public void initSDK(final Activity context) {
		sdkInit(context);
		
		// 注册回调
		MZSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
			@Override
			public void onResume() {
				// 进入游戏页面显示华为悬浮按钮
				HMSAgent.Game.showFloatWindow(context);
			}
			@Override
			public void onPause() {
				// 离开游戏页面时隐藏华为悬浮按钮
				HMSAgent.Game.hideFloatWindow(context);
			}
		});
	}
	
	public void login(final Activity context) {
		Log.i(TAG, "login start....");
		HMSAgent.Game.login(new LoginHandler() {
			@Override
			public void onResult(int retCode, GameUserData ud) {
				Log.i(TAG, "loginret"+"  code=" + retCode+" ud="+ud);
				if (retCode == 0 && ud != null) {
					Log.i(TAG, "game login: onResult: retCode=" + retCode + "  user="
							+ ud.getDisplayName() + "|" + ud.getPlayerId() + "|" + ud.getIsAuth() + "|"
							+ ud.getPlayerLevel() + "|" + ud.getGameAuthSign());
					// The first successful result on this instance is logged and dropped, and
					// every later success is encoded and forwarded. The flag is never set back to
					// true here, so with two successes only the second reaches MZSDK, and any
					// login after that reports on its first success.
					if (isFirstCallback) {
						Log.e(TAG, "登陆第一次回调...");
						isFirstCallback = false;
					}else{
						Log.e(TAG, "登陆第二次回调...");
						MZSDK.getInstance().onLoginSuccess(encodeLoginResult(ud));
					}
				} else {
					// When the ZMSCREORIEN metadata key is present, a failed login shows a toast
					// and calls login again, so each failure starts a new attempt. Otherwise the
					// failure goes to MZSDK with code -1.
					if(MZSDK.getInstance().getMetaData().containsKey("ZMSCREORIEN")){
						toast("登录失败");
						login(context);
					}else
						MZSDK.getInstance().onLoginFail(-1, "登录失败");
				}
			}

			@Override
			public void onChange() {
	            Log.e(TAG, "game login: login changed!");
	            // 切换账号后处理逻辑
				if(MZSDK.getInstance().getMetaData().containsKey("ZMSCREORIEN"))
					MZSDK.getInstance().onSwitchAccount("succ");
				else MZSDK.getInstance().onLogout();
			}
		}, 1);

	}

    public void logout() {
		Log.i(TAG, "注销账号...");
    	// Only a zero code with a non-null result counts as signed out; any other outcome shows a
    	// toast and sends nothing to MZSDK.
    	HMSAgent.Hwid.signOut(new SignOutHandler() {
			@Override
			public void onResult(int rtnCode, SignOutResult signOutResult) {
				if (rtnCode == 0 && signOutResult != null) {
					Log.i(TAG, "注销成功");
					if(MZSDK.getInstance().getMetaData().containsKey("ZMSCREORIEN"))
						MZSDK.getInstance().onSwitchAccount("succ");
					else MZSDK.getInstance().onLogout();
				} else {
					toast("操作失败");
				}
			}
		});
	}

    /**
     * Toasts are posted through MZSDK's main-thread runner and use the activity stored by
     * initSDK(Activity, SDKParams).
     */
    private void toast(final String msg) {
        MZSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    private boolean isFirstCallback = true;

    /**
     * Builds {app:{appid,appkey,sdkid,zmuid},
     * sdk:{displayName,playerSSign,isAuth,playerId,playerLevel,ts}} and returns the Base64
     * encoding of its bytes in the default charset. The playerSSign key carries the value of
     * getGameAuthSign().
     */
    private String encodeLoginResult(GameUserData ud) {

        int sdkid = MZSDK.getInstance().getSDKChannel();
        int gameid = MZSDK.getInstance().getAppID();
        String appkey = MZSDK.getInstance().getAppKey();
        String zmuid = MZSDK.getInstance().getPhoneUtils().makeZmUid();

        String result = "";
        try {
            JSONObject obj = new JSONObject();
            JSONObject app = new JSONObject();
            app.put("appid", gameid);
            app.put("appkey", appkey);
            app.put("sdkid", sdkid);
            app.put("zmuid", zmuid);
            obj.put("app", app);

            JSONObject sdk = new JSONObject();
            Log.e(TAG,"设置sdkparam");
            sdk.put("displayName",ud.getDisplayName());//游戏玩家名称
            sdk.put("playerSSign",ud.getGameAuthSign());//玩家签名
            sdk.put("isAuth",ud.getIsAuth());//是否实名玩家
            sdk.put("playerId",ud.getPlayerId());//游戏玩家id
            sdk.put("playerLevel",ud.getPlayerLevel());//游戏玩家等级
            sdk.put("ts",ud.getTs());//时间戳
            obj.put("sdk", sdk);

            result = obj.toString();
            Log.i(TAG, "encodret length=" + result.length());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Base64 Encoder
        return Base64.encode(result.getBytes());
	}
	
	public void SubmitExtendData(Activity context, UserExtraData data) {
		Log.i(TAG, data.toString());
		// Only data types 3 and 4 are sent to Huawei as player info; every other type is just
		// logged. The save result is only logged too.
		if(data.getDataType() == 3 || data.getDataType() == 4)
		{
			GamePlayerInfo pi = new GamePlayerInfo();
			pi.rank = data.getRoleLevel();
			pi.role = data.getRoleName();
			pi.area = data.getServerName();
			pi.sociaty = data.getPartyName();
			HMSAgent.Game.savePlayerInfo(pi, new SaveInfoHandler() {
				@Override
				public void onResult(int retCode) {
					Log.i(TAG, "saveroleinfo retcode=" + retCode);
				}
			});
		}
	}
	
	public void pay(final Activity context, final PayParams data) {
    this.payParams = data;
		Log.i(TAG, "pay start...");
		PayReq p = createPayReq(data);
		// A null request means no usable sign was found in the extension, and createPayReq has
		// already shown a toast.
		if(p == null){
			MZSDK.getInstance().onPayFail(-1, "支付失败");
			return;
		}
		HMSAgent.Pay.pay(p, new PayHandler() {
			@Override
			public void onResult(int retCode, PayResultInfo payInfo) {
				Log.i(TAG, "payend retcode=" + retCode + " payinfo=" + payInfo);
				if (retCode == 0 && payInfo != null) {
					// A zero code alone is not enough: the result must also verify against the
					// PAY_RSA_PUBLIC key. A failed check is reported as submitted but unconfirmed
					// rather than as paid.
					boolean checkRst = PaySignUtil.checkSign(payInfo, payrsapublic);
					Log.i(TAG, "game pay: onResult: pay success and checksign=" + checkRst);
					if (checkRst) {
						PayResult pr = new PayResult();
						pr.setExtension(data.getExtension());
						pr.setProductID(data.getProductId());
						pr.setProductName(data.getProductName());
						MZSDK.getInstance().onPaySuccess(pr);
					} else {
						MZSDK.getInstance().onPayFail(-1, "订单已提交");
						toast("订单已提交,稍后查看账户是否成功！");
					}
				} else if (retCode == -1005 || retCode == 30002 || retCode == 30005) {
					MZSDK.getInstance().onPayFail(-1, "订单已提交");
					toast("订单已提交,稍后查看账户是否成功！");
				} else {
					MZSDK.getInstance().onPayFail(-1, "支付失败");

				}
			}
		});
	}
	
	private PayReq createPayReq(PayParams data) {

		PayReq p = new PayReq();
		// The price is divided by 100 and printed with two decimals under Locale.US, so the
		// decimal separator is always a dot; a price of 1999 becomes "19.99" and 600 becomes
		// "6.00".
		String amount = String.format(Locale.US, "%.2f",data.getPrice()/100f); // 支付金额
		p.productName = data.getProductName(); // 商品名称
		Log.i(TAG, "productName="+p.productName);
		p.productDesc = data.getProductName(); // 商品描述
		Log.i(TAG, "productDesc="+p.productDesc);
		p.merchantId = payid; // 支付商户
		Log.i(TAG, "merchantId="+p.merchantId);
		p.applicationID = appid; // 应用的APPID
		Log.i(TAG, "applicationID="+p.applicationID);
		p.amount = amount; // 支付金额
		Log.i(TAG, "amount="+p.amount);
		// The order id fills both requestId and extReserved.
		p.requestId = data.getOrderID(); // 商户订单号
		Log.i(TAG, "requestId="+p.requestId);
		p.country = "CN"; // 国家码
		Log.i(TAG, "country="+p.country);
		p.currency = "CNY"; // 币种
		Log.i(TAG, "currency="+p.currency);
		p.sdkChannel = 3; // sdk渠道
		Log.i(TAG, "sdkChannel="+p.sdkChannel);
		p.urlVer = "2"; // 回调校验版本号
		Log.i(TAG, "urlVer="+p.urlVer);

		p.merchantName = cpname; // 商户名称
		Log.i(TAG,"merchantName="+p.merchantName);

		// Service类目
		p.serviceCatalog = "X6";
		Log.i(TAG, "serviceCatalog="+p.serviceCatalog);

		p.extReserved = data.getOrderID(); // 商户自定义参数
		Log.i(TAG, "extReserved="+p.extReserved);

		// The sign is read from the sign key of the extension JSON; an empty extension, malformed
		// JSON or a missing key each leave it null.
		String huaweisign = null;
		if(!TextUtils.isEmpty(data.getExtension())){
			try {
				JSONObject reserved = new JSONObject(data.getExtension());
				if(reserved.has("sign"))huaweisign = reserved.getString("sign");
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e(TAG,"signerr=" + e.getMessage());
			}
		}

		// Without a sign no request is returned, so pay reports failure instead of calling HMS.
		if(TextUtils.isEmpty(huaweisign)){
			Log.e(TAG,"订单信息签名有误...");
			toast("支付失败[signErr]");
			return null;
		}

		p.sign = huaweisign;
		Log.i(TAG, "sign="+p.sign);
		return p;
	}
	
	 
}
