/*
 * Channel user plugin; MZSDK.init installs one, reached through getUser.
 */
package com.evletix.mzsdk;

public abstract class MZUserAdapter {

	public abstract boolean isSupportMethod(String name);

	public abstract void login();

	public abstract void submitExtraData(UserExtraData extraData);
}
