/*
 * Stand-in for the StartApp ad SDK's StartAppSDK (the real SDK is not rebuilt here): it lets the
 * app's screens run and shows no ads.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

	public static void init(Context context, String appId, boolean returnAds) {
	}
}
