/*
 * Drives the question screens end to end: the list and its search, the top ten, showing a
 * question, voting and revoting with a rating, voters per option, comments, sharing, and what
 * screens do once the server stops mid-use. Every test starts with Bob owning two questions, color
 * first, and with Ann signed in, so Ann sees Bob's questions as someone else's. Checks mostly read
 * the service's lists, so each step first waits for the next screen or for the progress dialog to
 * close.
 */
package com.ixvoro.general.knowledge.opinion.polls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.CheckBox;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ixvoro.general.knowledge.opinion.polls.AllQuestion.All_Question;
import com.ixvoro.general.knowledge.opinion.polls.AllUserProfile.User_Profile;
import com.ixvoro.general.knowledge.opinion.polls.DialogListView.Display_List_User_Dialog;
import com.ixvoro.general.knowledge.opinion.polls.TopQuestion.Top_Question;
import com.ixvoro.general.knowledge.opinion.polls.YourQuestion.Display_Question;
import com.ixvoro.general.knowledge.opinion.polls.add_comment.Add_Comment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class QuestionTest extends PollsTest {

	/**
	 * Ids returned by the service. With its one shared counter they are "1", "2", "3" and "4", in
	 * the order data() creates them.
	 */
	private String bob, ann, color, food;

	@Before
	public void data() throws Exception {
		bob = register("Bob", "bob@mail.example");
		ann = register("Ann", "ann@mail.example");
		color = askQuestion(bob, "Best color?");
		food = askQuestion(bob, "Best food?");
		signIn(ann, "Ann");
	}

	/**
	 * Row 0 is color and row 1 is food, because all_question.php lists questions in insertion
	 * order. Waiting for the progress dialog lets the question's own request finish before the
	 * caller reads the screen.
	 */
	private Display_Question openFromAllQuestions(int row) throws Exception {
		All_Question all = launch(All_Question.class);
		tapRow(all, R.id.listView1, row);
		Display_Question display = next(all, Display_Question.class);
		waitForProgress();
		return display;
	}

	@Test
	public void allQuestionsListsSearchesAndHidesOnNoMatch() throws Exception {
		// question_view is stored as sent, not added to, so color now has exactly 3 views.
		request("update_question_view.php?question_view=3&question_id=" + color);
		All_Question all = launch(All_Question.class);
		assertEquals("Best color?|Best food?", rows(all, R.id.listView1, R.id.textView1));
		assertEquals("3 View|0 View", rows(all, R.id.listView1, R.id.user_view_question));
		search(all, R.id.search_all_que, "food");
		assertEquals("Best food?", rows(all, R.id.listView1, R.id.textView1));
		// With no match the service answers one row with "0" in every field; the list is expected
		// to be hidden rather than show that row.
		search(all, R.id.search_all_que, "zzz");
		assertEquals(View.INVISIBLE, all.findViewById(R.id.listView1).getVisibility());
	}

	@Test
	public void noQuestionsDialogGoesHome() throws Exception {
		// An empty table makes all_question.php answer its one "0" row, which is expected to bring
		// up this dialog.
		service.questions.clear();
		All_Question all = launch(All_Question.class);
		AlertDialog dialog = alertDialog();
		assertEquals("There Are No Any Question.", shadowOf(dialog).getMessage());
		dialog.getButton(Dialog.BUTTON_NEGATIVE).performClick();
		next(all, Home.class);
	}

	@Test
	public void topTenShowsMostViewedFirstAndOpens() throws Exception {
		// Food gets 5 views and color keeps 0. top_10_question.php sorts by question_view
		// descending, so food comes first; List.sort is stable, so ties would keep insertion
		// order.
		request("update_question_view.php?question_view=5&question_id=" + food);
		Top_Question top = launch(Top_Question.class);
		assertEquals("Best food?|Best color?", rows(top, R.id.top_question_list, R.id.textView1));
		tapRow(top, R.id.top_question_list, 0);
		Display_Question display = next(top, Display_Question.class);
		assertEquals(food, display.getIntent().getStringExtra("Question_ID"));
		assertEquals("top_question", display.getIntent().getStringExtra("All_Question"));
	}

	@Test
	public void openShowsQuestionAndCountsOnlyOthersViews() throws Exception {
		Display_Question display = openFromAllQuestions(0);
		assertEquals("Best color?", text(display, R.id.question_Name_display));
		assertEquals("Red", text(display, R.id.Option_1));
		assertEquals("Gray", text(display, R.id.Option_4));
		assertEquals("0", text(display, R.id.Score_Option_2));
		assertTrue(text(display, R.id.ask_user_name).contains("Bob"));
		// Ann does not own color, so opening it is expected to raise its question_view from 0 to
		// 1.
		assertEquals("1", service.questions.get(0).getString("question_view"));

		// For the owner Bob, the options and submit button are disabled and his view is not
		// counted, so the count stays at 1.
		signIn(bob, "Bob");
		display = openFromAllQuestions(0);
		assertFalse(display.findViewById(R.id.Option_1).isEnabled());
		assertFalse(display.findViewById(R.id.submit_score).isEnabled());
		assertEquals("1", service.questions.get(0).getString("question_view"));
	}

	@Test
	public void voteIsStoredThenChangedWithItsRating() throws Exception {
		// The & checks that the app encodes the name; unencoded, it would split the query and the
		// stored name would end at "Best color ".
		service.questions.get(0).put("question_name", "Best color & shade?");
		Display_Question display = openFromAllQuestions(0);
		// With options 1 and 2 ticked and 3 and 4 left clear, both the vote and the scores read
		// "1100".
		click(display, R.id.Option_1);
		click(display, R.id.Option_2);
		((RatingBar) display.findViewById(R.id.ratingbar_of_question)).setRating(4);
		click(display, R.id.submit_score);
		next(display, All_Question.class);
		JSONObject vote = service.votes.get(0);
		assertEquals("Best color & shade?", vote.getString("question_name"));
		assertEquals("1100", vote.getString("option_one") + vote.getString("option_two") + vote.getString("option_three")
				+ vote.getString("option_four"));
		JSONObject question = service.questions.get(0);
		assertEquals("1100", question.getString("option_one_score") + question.getString("option_two_score")
				+ question.getString("option_three_score") + question.getString("option_four_score"));
		// This is the first rating of the question, so the rater count is 1 and the total is 4.
		assertEquals("1", question.getString("user_count_rating"));
		assertEquals("4", question.getString("question_rating"));
		// The rating row keeps the text the app sent, "4.0". The question total goes through
		// counts(), which drops a whole-number fraction, giving "4".
		assertEquals("4.0", service.ratings.get(0).getString("Rating"));

		// Reopening is expected to restore Ann's ticks from her stored vote.
		display = openFromAllQuestions(0);
		assertTrue(((CheckBox) display.findViewById(R.id.Option_2)).isChecked());
		assertFalse(((CheckBox) display.findViewById(R.id.Option_3)).isChecked());
		// Clearing 2 and ticking 3 turns 1100 into 1010.
		click(display, R.id.Option_2);
		click(display, R.id.Option_3);
		((RatingBar) display.findViewById(R.id.ratingbar_of_question)).setRating(2);
		click(display, R.id.submit_score);
		next(display, All_Question.class);
		// vote and question are the objects read earlier, so the new values must be written into
		// them. update_question_of_option.php edits the vote in place, whereas
		// insert_app_option_user_count.php would remove it and add a new object.
		assertEquals(1, service.votes.size());
		assertEquals("1010", vote.getString("option_one") + vote.getString("option_two") + vote.getString("option_three")
				+ vote.getString("option_four"));
		assertEquals("1010", question.getString("option_one_score") + question.getString("option_two_score")
				+ question.getString("option_three_score") + question.getString("option_four_score"));
		// Rerating replaces Ann's 4 with 2. The rater count stays 1 and the total drops from 4 to
		// 2 instead of growing to 6.
		assertEquals("1", question.getString("user_count_rating"));
		assertEquals("2", question.getString("question_rating"));
		assertEquals(1, service.ratings.size());
		assertEquals("2.0", service.ratings.get(0).getString("Rating"));
	}

	@Test
	public void voteWithoutARatingStoresNoRatingSoALaterOneCounts() throws Exception {
		Display_Question display = openFromAllQuestions(0);
		click(display, R.id.Option_1);
		click(display, R.id.submit_score);
		next(display, All_Question.class);
		// Submitting with the bar at 0 is expected to store no rating row.
		assertTrue(service.ratings.isEmpty());

		display = openFromAllQuestions(0);
		((RatingBar) display.findViewById(R.id.ratingbar_of_question)).setRating(3);
		click(display, R.id.submit_score);
		next(display, All_Question.class);
		// Ann's second submit is then her first rating: the count goes from 0 to 1 and the total
		// from 0 to 3.
		assertEquals("1", service.questions.get(0).getString("user_count_rating"));
		assertEquals("3", service.questions.get(0).getString("question_rating"));
	}

	@Test
	public void questionScreensCloseTheirDialogWithoutAnAnswer() throws Exception {
		Display_Question display = openFromAllQuestions(0);
		// Every later request fails, and each screen is still expected to close its progress
		// dialog.
		service.stop();
		click(display, R.id.Option_1);
		click(display, R.id.submit_score);
		waitForProgress();
		// A failed submit starts no screen.
		assertEquals(null, shadowOf(display).getNextStartedActivity());

		All_Question all = launch(All_Question.class);
		waitForProgress();
		search(all, R.id.search_all_que, "color");
		// These are the extras the list would pass; UserID is an int extra here, while the other
		// ids are strings.
		Intent open = new Intent().putExtra("Question_Name", "Best color?").putExtra("Question_ID", color)
				.putExtra("UserID", Integer.parseInt(bob)).putExtra("All_Question", "all_question");
		// With the server down, the question screen is expected to return to All_Question.
		next(launch(Display_Question.class, open), All_Question.class);
		launch(Add_Comment.class, new Intent().putExtra("Question_ID", color));
		waitForProgress();
	}

	private TextView popupRow(String text) throws Exception {
		// A one-element array lets the lambda hand back what it found.
		TextView[] found = new TextView[1];
		waitUntil(() -> {
			// The popup is a separate window, outside the activity's view tree, so every window
			// root is searched.
			for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
				found[0] = find(window, text);
				if (found[0] != null) {
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	private TextView find(View view, String text) {
		// Depth-first with an exact match on trimmed text, so "1 People" does not match "11
		// People".
		if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) {
			return (TextView) view;
		}
		// For a view that is not a ViewGroup, the condition fails at once and the loop never runs.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void votersPopupListsVotersAndOpensTheirProfile() throws Exception {
		// Ann votes for option one of color directly. The space in the question name is encoded by
		// request().
		request("insert_app_option_user_count.php?vote_id=&user_id=" + ann + "&question_id=" + color
				+ "&question_name=Best color?&photo_name=a.jpg&first_name=Ann&last_name=Lee&option_one=1&option_two=0"
				+ "&option_three=0&option_four=0");
		Display_Question display = openFromAllQuestions(0);
		click(display, R.id.Vote2User);
		// Option 2 has no voters, so tapping its row is expected to start no screen.
		popupRow("0 People").performClick();
		assertEquals(null, shadowOf(display).getNextStartedActivity());
		click(display, R.id.Vote1User);
		popupRow("1 People").performClick();
		Display_List_User_Dialog voters = next(display, Display_List_User_Dialog.class);
		// get_option_one_user.php returns the votes on color whose option_one is "1", together
		// with their names.
		assertEquals("Ann Lee", rows(voters, R.id.list, R.id.text));
		tapRow(voters, R.id.list, 0);
		User_Profile profile = next(voters, User_Profile.class);
		assertEquals(ann, profile.getIntent().getStringExtra("User_ID"));
	}

	@Test
	public void votersDialogWithoutVotersShowsItsMessage() throws Exception {
		// "3" asks for option three, on which nobody voted, so the service answers its "0" row.
		Intent intent = new Intent().putExtra("Question_ID", color).putExtra("Option_Data", "3");
		Display_List_User_Dialog voters = launch(Display_List_User_Dialog.class, intent);
		waitForProgress();
		assertEquals("There are No Any User Voted For this Option.", text(voters, R.id.Message_of_text));
		assertEquals("OK", text(voters, R.id.cancel));
	}

	@Test
	public void commentIsRequiredStoredWithDateAndListed() throws Exception {
		Display_Question display = openFromAllQuestions(0);
		click(display, R.id.add_comment_dis);
		// Right after the click the comment dialog is the latest dialog, before any progress
		// dialog appears.
		Dialog comment = ShadowDialog.getLatestDialog();
		comment.findViewById(R.id.ok).performClick();
		// An empty comment is refused with this alert.
		assertEquals("Comment Must be Required !", alert());
		((TextView) comment.findViewById(R.id.Comment_Add)).setText("Blue & green");
		comment.findViewById(R.id.ok).performClick();
		waitForProgress();
		JSONObject stored = service.comments.get(0);
		assertEquals("Blue & green", stored.getString("comments"));
		// The stored date must be three word characters, two digits and four digits, then " at "
		// and anything after.
		assertTrue(stored.getString("date").matches("\\w{3} \\d\\d \\d{4} at .*"));

		click(display, R.id.add_comment_dis);
		// Reopening the dialog and pressing viewCom leads to the comment list.
		ShadowDialog.getLatestDialog().findViewById(R.id.viewCom).performClick();
		Add_Comment comments = next(display, Add_Comment.class);
		assertEquals("Blue & green", rows(comments, R.id.comment_listing, R.id.commentItemContentsofuser));

		// Food has no comments, so the service answers its "0" row; the screen must show
		// no_comment and hide the list.
		Add_Comment none = launch(Add_Comment.class, new Intent().putExtra("Question_ID", food));
		waitForProgress();
		assertEquals(View.VISIBLE, none.findViewById(R.id.no_comment).getVisibility());
		assertEquals(View.GONE, none.findViewById(R.id.comment_listing).getVisibility());
	}

	@Test
	public void shareHandsTheQuestionToTheChooser() throws Exception {
		Display_Question display = openFromAllQuestions(0);
		click(display, R.id.share_que);
		// Intent.createChooser wraps the send intent and puts it in EXTRA_INTENT, which is where
		// it is read back.
		Intent chooser = shadowOf(display).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Best color?"));
	}
}
