/*
 * Covers the signed-in user's question screens: asking, listing their own questions, editing,
 * deleting comments and reading questions friends sent. Setup registers Ann and Bob and signs in
 * as Ann, so every screen acts for Ann's id. Data is seeded through direct service requests. Each
 * test then checks list rows, labels, alerts and the service's stored records.
 */
package com.ixvoro.general.knowledge.opinion.polls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.ixvoro.general.knowledge.opinion.polls.AllQuestion.All_Question;
import com.ixvoro.general.knowledge.opinion.polls.CommentDelete.DeleteComment;
import com.ixvoro.general.knowledge.opinion.polls.UnreadMessage.Unread_Message;
import com.ixvoro.general.knowledge.opinion.polls.YourQuestion.Display_Question;
import com.ixvoro.general.knowledge.opinion.polls.YourQuestion.Edit_User_Question;
import com.ixvoro.general.knowledge.opinion.polls.YourQuestion.Question_List;
import com.ixvoro.general.knowledge.opinion.polls.YourQuestion.Your_Que;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

public class MyQuestionTest extends PollsTest {

	/**
	 * The service ids of the two users, as returned by register.
	 */
	private String ann, bob;

	@Before
	public void data() throws Exception {
		ann = register("Ann", "ann@mail.example");
		bob = register("Bob", "bob@mail.example");
		signIn(ann, "Ann");
	}

	/** Taps the part of a row that the list's own listener doesn't cover (edit area or delete button). */
	private void clickInRow(Question_List list, int viewId) throws Exception {
		ListView rows = list.findViewById(R.id.listView1);
		// Rows arrive from a worker thread, so the adapter stays null until the answer is handled.
		waitUntil(() -> rows.getAdapter() != null);
		// Row 0 is built afresh from the adapter and its inner view clicked, so only the first row
		// is ever targeted.
		rows.getAdapter().getView(0, null, rows).findViewById(viewId).performClick();
	}

	@Test
	public void askQuestionWarnsForEachEmptyFieldThenStoresMailsAndGoesHome() throws Exception {
		Your_Que ask = launch(Your_Que.class);
		int[] fields = { R.id.question_name, R.id.option_one, R.id.option_two, R.id.option_three, R.id.option_four };
		String[] texts = { "Tea or coffee?", "Tea & milk", "Coffee", "Both", "Neither" };
		String[] warnings = { "Question", "First Option", "Second Option", "Third Option", "Fourth Option" };
		// Each round clicks before typing, so the warnings must name the fields in form order, one
		// empty field at a time.
		for (int i = 0; i < fields.length; i++) {
			click(ask, R.id.submit_que);
			assertEquals("Please Enter Your " + warnings[i] + "!", alert());
			type(ask, fields[i], texts[i]);
		}
		assertTrue(service.questions.isEmpty());
		click(ask, R.id.submit_que);
		next(ask, Home.class);
		JSONObject question = service.questions.get(0);
		// "Tea & milk" checks that the ampersand survives the request instead of splitting the
		// query.
		assertEquals("Tea & milk", question.getString("option_one"));
		assertEquals(ann, question.getString("user_id"));
		assertEquals("Tea or coffee?", service.outbox.get(0).getString("subject"));
		// The mail's subject is the question, and its body cites the new question id.
		assertTrue(service.outbox.get(0).getString("body").contains("Question_ID " + question.getString("question_id")));
		assertEquals("Tea or coffee?", rows(launch(All_Question.class), R.id.listView1, R.id.textView1));
		assertEquals("Tea or coffee?", rows(launch(Question_List.class), R.id.listView1, R.id.textView1));
	}

	@Test
	public void myQuestionsListOnlyMineCountAsksAndDelete() throws Exception {
		// Seeds two questions for Ann and one for Bob, two views on Ann's first, Bob's vote on it,
		// and Bob's question sent to Ann.
		String mine = askQuestion(ann, "Ann one?");
		askQuestion(ann, "Ann two?");
		String his = askQuestion(bob, "Bob one?");
		request("update_question_view.php?question_view=2&question_id=" + mine);
		request("insert_app_option_user_count.php?user_id=" + bob + "&question_id=" + mine + "&option_one=1");
		request("insert_ask_question.php?Question_ID=" + his + "&Question_Name=Bob one?&Send_User_ID=" + bob
				+ "&Send_User_Name=Bob&Receive_User_ID=" + ann + "&Receive_User_Name=Ann&read_data=1");
		Question_List list = launch(Question_List.class);
		// rows joins each row's text with "|" in list order.
		assertEquals("Ann one?|Ann two?", rows(list, R.id.listView1, R.id.textView1));
		assertEquals("2 View|0 View", rows(list, R.id.listView1, R.id.user_view_question));
		// One received ask shows as "1" and enables the button that opens it.
		assertEquals("1", text(list, R.id.recieve_text));
		assertTrue(list.findViewById(R.id.recieve_message).isEnabled());
		clickInRow(list, R.id.delete_user_question);
		waitForProgress();
		assertEquals("Ann two?", rows(list, R.id.listView1, R.id.textView1));
		// Deleting the first question also removed Bob's vote on it, and the list reloads to the
		// remaining one.
		assertEquals(2, service.questions.size());
		assertTrue(service.votes.isEmpty());
		clickInRow(list, R.id.delete_user_question);
		// Deleting the last question leaves an empty answer, which brings the no-question alert
		// and an empty list.
		assertEquals("You Have No Any Question.", alert());
		assertEquals(0, ((ListView) list.findViewById(R.id.listView1)).getCount());
	}

	@Test
	public void myQuestionsWithoutAnyTellsSo() throws Exception {
		// With no questions the alert shows at once, the received count is "0", and its button
		// stays disabled.
		Question_List list = launch(Question_List.class);
		assertEquals("You Have No Any Question.", alert());
		assertEquals("0", text(list, R.id.recieve_text));
		assertFalse(list.findViewById(R.id.recieve_message).isEnabled());
	}

	@Test
	public void myQuestionScreensCloseTheirDialogWithoutAnAnswer() throws Exception {
		String id = askQuestion(ann, "Mine?");
		// Every request now fails, yet each screen must close its progress dialog; the list falls
		// back to "0" and the edit screen returns to the list.
		service.stop();
		Question_List list = launch(Question_List.class);
		waitForProgress();
		assertEquals("0", text(list, R.id.recieve_text));
		Intent question = new Intent().putExtra("Question_ID", id).putExtra("Question_Name", "Mine?");
		next(launch(Edit_User_Question.class, question), Question_List.class);
		launch(DeleteComment.class, question);
		waitForProgress();
	}

	@Test
	public void editShowsTheQuestionAndUpdateResetsItsCounts() throws Exception {
		String id = askQuestion(ann, "Old?");
		// Gives the question nonzero scores, rating and views, so the update can be seen to reset
		// them.
		request("update_question_score.php?option_one_score=2&option_two_score=1&option_three_score=0&option_four_score=0"
				+ "&question_id=" + id + "&user_count_rating=3&question_rating=7.5&question_view=4");
		Question_List list = launch(Question_List.class);
		clickInRow(list, R.id.relative);
		Edit_User_Question edit = next(list, Edit_User_Question.class);
		waitForProgress();
		assertEquals("Old?", text(edit, R.id.question_update));
		// "Red" is the first option askQuestion stores.
		assertEquals("Red", text(edit, R.id.option1_update));
		assertEquals("2", text(edit, R.id.Score_Option_1_edit));
		// The comment count label is also the button to DeleteComment, and at zero it only warns.
		assertEquals("0", text(edit, R.id.comment_delete_user));
		click(edit, R.id.comment_delete_user);
		assertEquals("You Have No Any Comment", alert());

		type(edit, R.id.question_update, "New?");
		click(edit, R.id.Update_Question);
		// Update asks for confirmation first, and pressing the positive button sends it.
		alertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
		next(edit, Question_List.class);
		JSONObject question = service.questions.get(0);
		assertEquals("New?", question.getString("question_name"));
		assertEquals("Red", question.getString("option_one"));
		// Seven counters are concatenated, and all must come back as "0" after the edit.
		assertEquals("0000000", question.getString("option_one_score") + question.getString("option_two_score")
				+ question.getString("user_count_rating") + question.getString("question_rating")
				+ question.getString("question_view") + question.getString("option_three_score")
				+ question.getString("option_four_score"));
	}

	@Test
	public void deleteCommentReloadsAndBackReturnsToEdit() throws Exception {
		String id = askQuestion(ann, "Mine?");
		// Two comments on Ann's question, added straight through the service.
		for (String comment : new String[] { "First", "Second" }) {
			request("add_comment_que.php?question_id=" + id + "&user_id=" + ann + "&first_name=Bob&photo_name=b.jpg&comments="
					+ comment + "&date=Dec 16 2026 at 9:00 AM");
		}
		Edit_User_Question edit = launch(Edit_User_Question.class,
				new Intent().putExtra("Question_ID", id).putExtra("Question_Name", "Mine?"));
		waitForProgress();
		assertEquals("2", text(edit, R.id.comment_delete_user));
		click(edit, R.id.comment_delete_user);
		DeleteComment delete = next(edit, DeleteComment.class);
		assertEquals("First|Second", rows(delete, R.id.commentLayout_edit, R.id.commentItemContentsofuser));
		ListView comments = delete.findViewById(R.id.commentLayout_edit);
		// Deleting comment 0 reloads the list from the service, leaving only "Second".
		comments.getAdapter().getView(0, null, comments).findViewById(R.id.delete_comment_edit).performClick();
		waitForProgress();
		assertEquals("Second", rows(delete, R.id.commentLayout_edit, R.id.commentItemContentsofuser));
		assertEquals(1, service.comments.size());
		delete.onBackPressed();
		// Back reopens the edit screen with the same Question_ID extra it was opened for.
		assertEquals(id, next(delete, Edit_User_Question.class).getIntent().getStringExtra("Question_ID"));
	}

	@Test
	public void questionsAskedOfMeOpenAndComeBack() throws Exception {
		// Bob sends his question to Ann, so it appears in her received list.
		String his = askQuestion(bob, "Bob asks?");
		request("insert_ask_question.php?Question_ID=" + his + "&Question_Name=Bob asks?&Send_User_ID=" + bob
				+ "&Send_User_Name=Bob&Receive_User_ID=" + ann + "&Receive_User_Name=Ann&read_data=1");
		Question_List list = launch(Question_List.class);
		// The received count loads asynchronously, so the test waits for the button to be enabled
		// before clicking.
		waitUntil(() -> list.findViewById(R.id.recieve_message).isEnabled());
		click(list, R.id.recieve_message);
		Unread_Message unread = next(list, Unread_Message.class);
		assertEquals("Bob Asked: Bob asks?", rows(unread, R.id.listView1, R.id.textView1));
		tapRow(unread, R.id.listView1, 0);
		Display_Question display = next(unread, Display_Question.class);
		// Bob's id arrives as an int extra, hence the parseInt.
		assertEquals(Integer.parseInt(bob), display.getIntent().getIntExtra("UserID", 0));
		waitForProgress();
		assertEquals("Bob asks?", text(display, R.id.question_Name_display));
		// Display_Question was opened with "Unread_Question", so Back returns to Unread_Message.
		display.onBackPressed();
		next(display, Unread_Message.class);
	}
}
