/*
 * Stand-in for the AdMob SDK's AdListener, which Maven Central doesn't serve:
 * the callbacks that AdView answers, each doing nothing until overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {}
	public void onAdFailedToLoad(int errorCode) {}
	public void onAdOpened() {}
	public void onAdLeftApplication() {}
	public void onAdClosed() {}
}
