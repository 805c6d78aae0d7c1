/*
 * Carries one flag, fixed at construction, to MZSDKListener.onInitSuccess.
 */
package com.evletix.mzsdk;

public class InitResult {

	private boolean isSwitchAccount;

	public InitResult(boolean isSwitchAccount) {
		this.isSwitchAccount = isSwitchAccount;
	}

	public boolean isSwitchAccount() {
		return isSwitchAccount;
	}
}
