/*
 * Base class for the screen tests. Before each test it starts a fresh WebService on a free local
 * port and points URLS.webservice_path at it; after the test it stops the server. Helpers seed
 * data through the same HTTP requests the app sends, set the signed-in user on MyApplication
 * directly, and drive screens through their real views. The app's requests are answered on other
 * threads, so every check goes through waitUntil. waitUntil keeps draining the main looper so that
 * posted results are handled, and it fails after 15 seconds.
 */
package com.ixvoro.general.knowledge.opinion.polls;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvoro.general.knowledge.opinion.polls.json.AllWebservice;
import com.ixvoro.general.knowledge.opinion.polls.json.URLS;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import webservice.WebService;

/**
 * Runs the app's screens under Robolectric against the web-service stand-in, as a user would:
 * typing into the real views, pressing the real buttons, and following the screens they start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PollsTest {

	/**
	 * Tests read and edit its public lists (questions, votes, ratings, comments, asks) directly,
	 * either to set up state or to check what a screen stored.
	 */
	protected WebService service;

	@Before
	public void startService() throws Exception {
		service = new WebService();
		// The port is chosen anew for each test, so this must be set before any screen or helper
		// sends a request.
		URLS.webservice_path = service.start();
	}

	@After
	public void stopService() {
		service.stop();
	}

	/** Sends one of the app's requests to the stand-in and returns the first object of its answer. */
	protected JSONObject request(String scriptAndQuery) {
		// Only spaces are encoded, so a value passed here must not contain & or =, which would
		// split the query. An empty answer, for example once the server has stopped, makes
		// optJSONObject(0) return null, and the caller's getString then throws.
		return AllWebservice.getJSONfromURL(URLS.webservice_path + scriptAndQuery.replaceAll(" ", "%20")).optJSONObject(0);
	}

	protected String register(String first, String email) throws Exception {
		// The service answers user_id "0" when the email is already taken, so each test registers
		// distinct emails. Ids come from one counter shared by all tables, so in a fresh service
		// the first user gets "1" and the second gets "2".
		return request("registration.php?first_name=" + first + "&last_name=Lee&email_id=" + email + "&password=pw")
				.getString("user_id");
	}

	protected String askQuestion(String userId, String question) throws Exception {
		// Every count starts at 0. The id comes from the same counter as user ids, so after two
		// registrations the first question is "3".
		return request("question_insert.php?user_id=" + userId + "&photo_name=p.jpg&question_name=" + question
				+ "&option_one=Red&option_two=Blue&option_three=Green&option_four=Gray&option_one_score=0"
				+ "&option_two_score=0&option_three_score=0&option_four_score=0&user_count_rating=0"
				+ "&question_rating=0&question_view=0").getString("question_id");
	}

	/** Signs the user in as the login screen would after a successful login.php. */
	protected void signIn(String userId, String first) {
		// No login.php request is sent, so only these four fields of the signed-in user are set.
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		app.setUserID(userId);
		app.setFirst_Name(first);
		app.setLast_Name("Lee");
		app.setPhoto_Name("p.jpg");
	}

	protected <T extends Activity> T launch(Class<T> screen, Intent intent) {
		// setup() runs create, start, postCreate, resume and visible, so any request the screen
		// sends on opening is already under way when this returns.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected <T extends Activity> T launch(Class<T> screen) {
		return launch(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	/** Waits for the screen that the given one starts, checks which it is, and opens it. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
		// Peeking waits without consuming. getNextStartedActivity then removes the intent from the
		// queue, so a later call to next on the same screen sees the start that follows.
		waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The actual class name is the failure message, so a wrong screen shows which one was
		// started.
		assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(screen.getName()));
		return launch(screen, intent);
	}

	/** Lets the worker threads answer and the main thread handle their messages, until cond holds. */
	protected void waitUntil(BooleanSupplier cond) throws Exception {
		// The 15-second limit bounds the whole wait. Each pass idles the main looper and then
		// sleeps 10 ms so that other threads can run.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// This runs everything already posted to the main looper; without it, results posted
			// back from other threads would never be handled and cond could not change.
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	protected void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	protected void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	protected String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Waits until the screen's progress dialog (the latest dialog shown) has closed. */
	protected void waitForProgress() throws Exception {
		// getLatestDialog is null until some dialog has been shown, which throws here, so call
		// this only after the screen has opened its progress dialog.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Types into a search box and presses Enter, then waits for the search to answer. */
	protected void search(Activity screen, int boxId, String text) throws Exception {
		type(screen, boxId, text);
		// Only an Enter key-down is dispatched; no key-up follows.
		screen.findViewById(boxId).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		waitForProgress();
	}

	/** Waits until the list has rows and taps the one at that position. */
	protected void tapRow(Activity screen, int listId, int position) throws Exception {
		ListView list = screen.findViewById(listId);
		// count > position means the row exists; for example, position 1 needs at least two rows.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
		// A fresh row view is built with no convertView, and the row id passed equals the
		// position.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Waits for an alert dialog other than a progress dialog. */
	protected AlertDialog alertDialog() throws Exception {
		// ProgressDialog is an AlertDialog too, so it is excluded. A dismissed dialog stays the
		// latest one and is skipped by the isShowing check.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Waits for an alert dialog, closes it and returns its message. */
	protected String alert() throws Exception {
		AlertDialog dialog = alertDialog();
		// Trimming drops spaces or newlines around the message, so tests compare bare text.
		String message = shadowOf(dialog).getMessage().toString().trim();
		dialog.dismiss();
		return message;
	}

	/** Waits until the list shows rows, and returns the text of each row's first text view with that id. */
	protected String rows(Activity screen, int listId, int textId) throws Exception {
		ListView list = screen.findViewById(listId);
		// Visibility is awaited too, because a list can have an adapter while still hidden; a list
		// left invisible makes this time out.
		waitUntil(() -> list.getAdapter() != null && list.getVisibility() == View.VISIBLE);
		StringBuilder rows = new StringBuilder();
		// Rows are joined with "|", for example "Best color?|Best food?"; an empty adapter gives
		// "".
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.append(i > 0 ? "|" : "").append(((TextView) row.findViewById(textId)).getText());
		}
		return rows.toString();
	}
}
