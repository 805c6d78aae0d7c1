/*
 * Do-nothing hooks that MZSDK.onResume and onPause call; subclasses override the ones they need.
 */
package com.evletix.mzsdk;

public class ActivityCallbackAdapter {

	public void onResume() {
	}

	public void onPause() {
	}
}
