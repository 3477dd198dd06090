/*
 * Checks two building blocks without any screen. First, AllWebservice.getJSONfromURL must give an
 * empty array both when the script is unknown and when the server is down. Second,
 * MajorImageLoader must put a photo only into a view whose tag still names that photo's URL, and
 * must keep one cached file per URL.
 */
package com.ixvoro.general.knowledge.opinion.polls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ixvoro.general.knowledge.opinion.polls.LazyLoad.MajorImageLoader;
import com.ixvoro.general.knowledge.opinion.polls.json.AllWebservice;
import com.ixvoro.general.knowledge.opinion.polls.json.URLS;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The parts every screen rests on: the web request and the photo loader. */
public class PartsTest extends PollsTest {

	@Test
	public void webRequestAnswersAnEmptyArrayOnFailure() throws Exception {
		// The WebService answers an unknown script with status 404 and a body that is not JSON, so
		// this covers a bad answer rather than a lost connection.
		assertEquals(0, AllWebservice.getJSONfromURL(URLS.webservice_path + "no_such_script.php").length());
		service.stop();
		// After stop() the connection itself fails, which is the other way to get nothing back.
		assertEquals(0, AllWebservice.getJSONfromURL(URLS.webservice_path + "all_question.php").length());
	}

	@Test
	public void photoIsSetOnlyWhileTheViewStillAsksForItAndIsCached() throws Exception {
		File photo = File.createTempFile("photo", ".png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		String url = photo.toURI().toString();
		Drawable loading = RuntimeEnvironment.getApplication().getResources().getDrawable(R.drawable.loading);
		MajorImageLoader loader = new MajorImageLoader(RuntimeEnvironment.getApplication(), loading);
		ImageView recycled = new ImageView(RuntimeEnvironment.getApplication());
		recycled.setTag(url);
		loader.DisplayImage(url, recycled);
		// The photo has not been decoded yet, so the view still holds the placeholder that was
		// given to the loader.
		assertSame(loading, recycled.getDrawable());
		// Retagging acts like a list row reused for another URL before its load finished; from now
		// on the loader must leave this view alone.
		recycled.setTag("http://photos.example/next.png");
		ImageView shown = new ImageView(RuntimeEnvironment.getApplication());
		shown.setTag(url);
		loader.DisplayImage(url, shown);
		waitUntil(() -> shown.getDrawable() != loading);
		// The sleep, and the extra pass of waitUntil that then idles the main looper, give any
		// late result aimed at the retagged view time to arrive before the check below.
		Thread.sleep(200);
		waitUntil(() -> true);
		assertSame(loading, recycled.getDrawable());
		// Both loads named the same URL, so exactly one file is expected in the MajorImages cache
		// folder.
		assertEquals(1, new File(RuntimeEnvironment.getApplication().getCacheDir(), "MajorImages").list().length);
	}
}
