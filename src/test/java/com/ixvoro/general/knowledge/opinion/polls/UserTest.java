/*
 * Covers the people screens: the user list and its search, a profile with its questions, asking a
 * friend a question and finding it in that friend's unread messages, and how the friends and users
 * screens behave once the server stops. Bob registers before Ann, so lists show Bob first.
 */
package com.ixvoro.general.knowledge.opinion.polls;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.ixvoro.general.knowledge.opinion.polls.AllQuestion.All_Question;
import com.ixvoro.general.knowledge.opinion.polls.AllUser.All_User;
import com.ixvoro.general.knowledge.opinion.polls.AllUserProfile.User_Profile;
import com.ixvoro.general.knowledge.opinion.polls.AskFriends.All_Friends_User;
import com.ixvoro.general.knowledge.opinion.polls.UnreadMessage.Unread_Message;
import com.ixvoro.general.knowledge.opinion.polls.YourQuestion.Display_Question;


import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UserTest extends PollsTest {

	private String ann, bob;

	@Before
	public void data() throws Exception {
		bob = register("Bob", "bob@mail.example");
		ann = register("Ann", "ann@mail.example");
		signIn(ann, "Ann");
	}

	@Test
	public void allUsersListSearchAndOpenAProfile() throws Exception {
		All_User users = launch(All_User.class);
		// all_user_frd.php lists users in registration order.
		assertEquals("Bob Lee|Ann Lee", rows(users, R.id.listData, R.id.textView1));
		search(users, R.id.Search_Data, "zz");
		// "zz" matches no first name, so the service answers its "0" row; the screen is expected
		// to show a toast and hide the list.
		assertEquals("No Record Found", ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, users.findViewById(R.id.listData).getVisibility());
		// Matching is a case-insensitive substring of first_name, so "an" finds Ann but not Bob.
		search(users, R.id.Search_Data, "an");
		assertEquals("Ann Lee", rows(users, R.id.listData, R.id.textView1));
		tapRow(users, R.id.listData, 0);
		assertEquals(ann, next(users, User_Profile.class).getIntent().getStringExtra("User_ID"));
	}

	private User_Profile profile(String userId) throws Exception {
		User_Profile profile = launch(User_Profile.class,
				new Intent().putExtra("User_ID", userId).putExtra("Photo_URL", "http://photos.example/p.jpg"));
		waitForProgress();
		return profile;
	}

	@Test
	public void profileListsQuestionsAndComesBackFromOne() throws Exception {
		askQuestion(bob, "First?");
		askQuestion(bob, "Second?");
		User_Profile profile = profile(bob);
		assertEquals("Bob Lee", text(profile, R.id.first_Name));
		// Two questions give "(2 Questions)"; Ann, with none, gets "0 Questions" without
		// parentheses.
		assertEquals("(2 Questions)", text(profile, R.id.Question_Count));
		assertEquals("First?|Second?", rows(profile, R.id.list_user_question, R.id.textView1));
		tapRow(profile, R.id.list_user_question, 1);
		Display_Question display = next(profile, Display_Question.class);
		waitForProgress();
		assertEquals("Second?", text(display, R.id.question_Name_display));
		// Back is expected to start User_Profile again with Bob's id.
		display.onBackPressed();
		assertEquals(bob, next(display, User_Profile.class).getIntent().getStringExtra("User_ID"));

		assertEquals("0 Questions", text(profile(ann), R.id.Question_Count));
	}

	@Test
	public void askAFriendStoresTheAskTheyThenFind() throws Exception {
		// Cara registers after Bob and Ann, so she is third in the list.
		String cara = register("Cara", "cara@mail.example");
		String id = askQuestion(bob, "Lunch?");
		// Changing the name on the service makes the screens carry an &, which must reach
		// insert_ask_question.php encoded to come back whole in the unread list.
		service.questions.get(0).put("question_name", "Lunch & talk?");
		All_Question all = launch(All_Question.class);
		tapRow(all, R.id.listView1, 0);
		Display_Question display = next(all, Display_Question.class);
		waitForProgress();
		click(display, R.id.ask_frd);
		All_Friends_User friends = next(display, All_Friends_User.class);
		// Ann, who is signed in, is listed too.
		assertEquals("Bob Lee|Ann Lee|Cara Lee", rows(friends, R.id.listData, R.id.textView1));
		search(friends, R.id.Search_Data, "car");
		assertEquals("Cara Lee", rows(friends, R.id.listData, R.id.textView1));
		tapRow(friends, R.id.listData, 0);
		waitUntil(() -> "Ann Asked Question to Cara".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject ask = service.asks.get(0);
		// The three ids are joined so that one comparison checks them all.
		assertEquals(id + ann + cara, ask.getString("Question_ID") + ask.getString("Send_User_ID") + ask.getString("Receive_User_ID"));

		signIn(cara, "Cara");
		// get_message_user.php returns Cara's asks whose read_data equals the value sent and whose
		// question still exists.
		assertEquals("Ann Asked: Lunch & talk?", rows(launch(Unread_Message.class), R.id.listView1, R.id.textView1));
	}

	@Test
	public void userScreensCloseTheirDialogWithoutAnAnswer() throws Exception {
		All_Friends_User friends = launch(All_Friends_User.class,
				new Intent().putExtra("Question_ID", askQuestion(bob, "Lunch?")).putExtra("Question_Name", "Lunch?"));
		// This waits for rows, so there is one to tap once the server is down.
		rows(friends, R.id.listData, R.id.textView1);
		service.stop();
		tapRow(friends, R.id.listData, 0);
		waitForProgress();
		// A failed ask is expected to show no toast.
		assertEquals(null, ShadowToast.getTextOfLatestToast());

		All_User users = launch(All_User.class);
		waitForProgress();
		search(users, R.id.Search_Data, "an");
		// With the server down, the search is expected to show the same toast as an empty result.
		assertEquals("No Record Found", ShadowToast.getTextOfLatestToast());
	}
}
