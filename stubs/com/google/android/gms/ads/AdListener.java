/*
 * Stand-in for the ad SDK's AdListener, which no registry here serves. It holds only the callbacks
 * that ToastAdListener overrides; they do nothing, and no ad is ever loaded or shown.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLeftApplication() {
	}

	public void onAdLoaded() {
	}

	public void onAdOpened() {
	}
}
