/*
 * Binds each of the five menu buttons to the screen it starts. onCreate routes every binding
 * through one helper, and the activity keeps no state of its own.
 */
package com.ixvoro.general.knowledge.opinion.polls;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixvoro.general.knowledge.opinion.polls.AllQuestion.All_Question;
import com.ixvoro.general.knowledge.opinion.polls.AllUser.All_User;
import com.ixvoro.general.knowledge.opinion.polls.TopQuestion.Top_Question;
import com.ixvoro.general.knowledge.opinion.polls.YourQuestion.Question_List;
import com.ixvoro.general.knowledge.opinion.polls.YourQuestion.Your_Que;

/**
 * The menu shown after login. Each screen it opens comes back to a fresh Home, so Home finishes
 * when it opens one, and Back here leaves the app.
 */
public class Home extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set first, because the helper's findViewById would return null before
		// it and the setOnClickListener call would throw.
		setContentView(R.layout.home);
		Open_On_Click(R.id.all_user_frd, All_User.class);
		Open_On_Click(R.id.top_10_question, Top_Question.class);
		Open_On_Click(R.id.display_all_ques, All_Question.class);
		Open_On_Click(R.id.display_ques, Question_List.class);
		Open_On_Click(R.id.ask_click, Your_Que.class);
	}

	/**
	 * The anonymous listener captures the target class, so one helper serves every button, and
	 * each tap builds a new explicit Intent.
	 */
	private void Open_On_Click(int buttonId, final Class<?> screen) {
		findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Home.this, screen);
				startActivity(i);
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
