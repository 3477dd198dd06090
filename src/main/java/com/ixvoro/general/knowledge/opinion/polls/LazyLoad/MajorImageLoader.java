/*
 * Shows a placeholder in an ImageView, fetches the image on a small thread pool, and posts the
 * bitmap back through a main-thread Handler. getBitmap reads the cached file when it exists and
 * downloads it first otherwise, so a url is fetched again only after a failure or a cleared cache.
 */
package com.ixvoro.general.knowledge.opinion.polls.LazyLoad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads photos into list rows off the UI thread. Each download is kept as a file in a folder of
 * the app's cache directory, which the screens' trimCache clears.
 */
public class MajorImageLoader {

	private final Drawable Loading_Image;
	private final File Cache_Dir;
	/**
	 * Three worker threads cap the number of downloads running at once, and further requests wait
	 * in the pool's queue.
	 */
	private final ExecutorService Executor = Executors.newFixedThreadPool(3);
	/**
	 * Bound to the main looper, so setImageBitmap runs on the UI thread whichever worker finished.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public MajorImageLoader(Context context, Drawable loading) {
		Loading_Image = loading;
		Cache_Dir = new File(context.getCacheDir(), "MajorImages");
	}

	/**
	 * Shows the placeholder at once, then the photo when it has loaded, but only while the view's
	 * tag still holds this url (a recycled row may have moved on to another one). When the photo
	 * can't be had, the placeholder stays.
	 */
	public void DisplayImage(final String url, final ImageView imageView) {
		imageView.setImageDrawable(Loading_Image);
		Executor.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = getBitmap(url);
				if (bitmap == null) {
					return;
				}
				handler.post(new Runnable() {
					public void run() {
						if (url.equals(imageView.getTag())) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap getBitmap(String url) {
		// The file name is the url's hashCode in decimal, so the same url finds the same file on
		// later runs.
		File file = new File(Cache_Dir, String.valueOf(url.hashCode()));
		if (!file.exists()) {
			try {
				// The folder must exist before FileOutputStream opens, or the write fails and the
				// image is dropped.
				Cache_Dir.mkdirs();
				URLConnection connection = new URL(url).openConnection();
				connection.setConnectTimeout(15000);
				connection.setReadTimeout(15000);
				InputStream input = connection.getInputStream();
				FileOutputStream output = new FileOutputStream(file);
				byte[] buffer = new byte[4096];
				int count;
				while ((count = input.read(buffer)) != -1) {
					output.write(buffer, 0, count);
				}
				output.close();
				input.close();
			} catch (Exception e) {
				Log.v("log_tag", "Image not loaded " + url + " " + e.toString());
				// Removing the partial file keeps a later call from decoding a truncated download
				// and makes it download again.
				file.delete();
				return null;
			}
		}
		// decodeFile gives null for a file it can't decode, and DisplayImage treats that like a
		// failed download.
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}
}
