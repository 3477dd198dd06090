/*
 * Finds the launcher activity through the package manager instead of naming it, builds it with
 * Robolectric, and prints the service URL, the application and activity classes, and the text of
 * every visible text view. It then checks that the launcher is SomePartsActivity.
 */
package com.ixvoro.general.knowledge.opinion.polls;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: runs the app as Android would under Robolectric (MyApplication, then the manifest's
 * launcher activity) against the web-service stand-in, and prints what the first screen shows.
 */
public class Start extends PollsTest {

	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// get(0) takes the first match; if the manifest declared no launcher activity, this would
		// throw IndexOutOfBoundsException.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
		launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
		// The class is loaded from the resolved name, so the check below also verifies the
		// manifest entry.
		Activity screen = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch)
				.setup().get();
		System.out.println("Web service stand-in at " + service.url());
		System.out.println("Application " + screen.getApplication().getClass().getName() + ", screen "
				+ screen.getClass().getName());
		print(screen.getWindow().getDecorView());
		assertEquals(SomePartsActivity.class, screen.getClass());
	}

	private void print(View view) {
		// A view that is invisible or gone hides its whole subtree, so its children are skipped
		// too.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// Buttons and EditTexts extend TextView, so they are printed as well, with their hint
			// when one is set.
			System.out.println("  " + view.getClass().getSimpleName() + " \"" + text.getText() + "\""
					+ (text.getHint() != null ? " hint \"" + text.getHint() + "\"" : ""));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
