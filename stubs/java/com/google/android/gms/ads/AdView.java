/*
 * Stand-in for Google Mobile Ads' AdView (the real SDK is not rebuilt here): an empty view the
 * layouts place where the banner would be; it loads no ads.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}
}
