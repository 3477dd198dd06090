/*
 * Stand-in for the Facebook posting helper (Facebook's SDK and sign-in are not rebuilt here): it
 * hands the post on to Android's share chooser, where the user can pick Facebook or any other app.
 */
package com.facebook.helper;

import android.app.Activity;
import android.content.Intent;

public class FacebookHelper {

	private final Activity activity;

	public FacebookHelper(Activity activity) {
		this.activity = activity;
	}

	public void sharePost(String caption, String text) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_SUBJECT, caption);
		share.putExtra(Intent.EXTRA_TEXT, caption + " " + text);
		activity.startActivity(Intent.createChooser(share, caption));
	}
}
