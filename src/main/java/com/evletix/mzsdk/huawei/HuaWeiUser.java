/*
 * Connects the MZSDK user interface to HuaWeiSDK. Constructing it runs Huawei init with MZSDK's
 * channel parameters, and login and extra-data submission are passed to the shared HuaWeiSDK
 * instance along with the stored activity.
 */
package com.evletix.mzsdk.huawei;

import android.app.Activity;

import com.evletix.mzsdk.MZSDK;
import com.evletix.mzsdk.MZUserAdapter;
import com.evletix.mzsdk.UserExtraData;
import com.evletix.mzsdk.utils.Arrays;

public class HuaWeiUser extends MZUserAdapter {

	private Activity context;
	
	private String[] supportedMethods = { "login", "submitExtraData" };
	
	public HuaWeiUser(Activity context) {
		this.context = context;
		HuaWeiSDK.getInstance().initSDK(context, MZSDK.getInstance().getSDKParams());
		
	}
	
	@Override
	public boolean isSupportMethod(String name) {
		// Reports support only for the two names listed in supportedMethods.
		return Arrays.contain(supportedMethods, name);
	}
	
	@Override
	public void login() {
		HuaWeiSDK.getInstance().login(context);
	}
	
	@Override
	public void submitExtraData(UserExtraData extraData) {
		HuaWeiSDK.getInstance().SubmitExtendData(context, extraData);
	}
	
}
