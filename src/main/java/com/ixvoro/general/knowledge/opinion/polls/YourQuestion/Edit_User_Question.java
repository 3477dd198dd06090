/*
 * Loads one poll question by its ID from the web service, shows its text, four options and their
 * scores for editing, and sends the edited text back with every score reset. onCreate shows a
 * progress dialog and starts GetQuestionDetail on a worker thread. That thread fills shared fields
 * and signals handler_Question on the UI thread, which fills the views, sizes the score bars and
 * only then starts Get_Comment_Data. Comment_handler puts the comment count on the delete button.
 * update_handler is the end point for failed fetches and for the update request, and always
 * returns to Question_List.
 */
package com.ixvoro.general.knowledge.opinion.polls.YourQuestion;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ixvoro.general.knowledge.opinion.polls.CommentDelete.DeleteComment;
import com.ixvoro.general.knowledge.opinion.polls.LazyLoad.MajorImageLoader;
import com.ixvoro.general.knowledge.opinion.polls.MyApplication;
import com.ixvoro.general.knowledge.opinion.polls.R;
import com.ixvoro.general.knowledge.opinion.polls.json.AllWebservice;
import com.ixvoro.general.knowledge.opinion.polls.json.URLS;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Edit_User_Question extends Activity {
	private EditText Question_Name_Update;
	private EditText Option_One, Option_Two, Option_Three, Option_Four;
	private Button Update_Question, Delete_Comment;

	/**
	 * Set from the update response only when the server returns a first object; it is used only in
	 * update_handler's log.
	 */
	private String Update_Data;

	/**
	 * Integer forms of Score_1 to Score_4, parsed by GetQuestionDetail, that size and fill the
	 * four progress bars.
	 */
	private int Scoring_1, Scoring_2, Scoring_3, Scoring_4;
	private String User_Counting, Question_rate;

	private String final_Score_one, final_Score_two, final_Score_three,
			final_Score_four, final_user_count, final_user_rating;
	
	/**
	 * All_Question_Comm is rebuilt by each Get_Comment_Data run. Both click handling and
	 * Comment_handler read a first entry of "0" as the server saying there are no comments.
	 */
	private ArrayList<String> All_Question_Comm, Date_of_Comm;
	/**
	 * The raw length of the comments array, shown as the count on the delete button.
	 */
	private int comment_length;

	private MyApplication app;

	private String Question_ID, Question_Name;
	private String option_1, option_2, option_3, option_4, user_id, Question;
	private String Score_1, Score_2, Score_3, Score_4;
	

	ProgressDialog dialog;

	private ProgressBar Progress_Score_1, Progress_Score_2, Progress_Score_3,
			Progress_Score_4;
	private TextView Score_Option_1, Score_Option_2, Score_Option_3,
			Score_Option_4;
	private String View_Question;

	/**
	 * Script names appended to URLS.webservice_path to form each request URL.
	 */
	private String Question_Name_PHP = "question_detail.php";
	private String Update_Question_URL = "update_question.php";
	private String Get_Comment_PHP = "get_comment_of_question.php";
	/**
	 * Bound to this activity and forwarded the onResume and onPause calls below.
	 */
	private StartAppAd startAppAds = new StartAppAd(this);
	public MajorImageLoader Major_Images;
	String[] Photo_Name_Comm;
	private AdView mAdView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so the order of these calls
		// matters.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.edit_user_question);
		StartAppSDK.init(this, getResources().getString(R.string.App_ID), true);
		Major_Images = new MajorImageLoader(getApplicationContext(),
				getApplicationContext().getResources().getDrawable(
						R.drawable.loading));
		// Both extras are read together; Question_ID becomes the query value for the detail and
		// comment fetches and for the update.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			Question_Name = extras.getString("Question_Name").toString();
			Question_ID = extras.getString("Question_ID").toString();
		}

		app = (MyApplication) getApplicationContext();
		Question_Name_Update = (EditText) findViewById(R.id.question_update);
		Option_One = (EditText) findViewById(R.id.option1_update);
		Option_Two = (EditText) findViewById(R.id.option2_update);
		Option_Three = (EditText) findViewById(R.id.option3_update);
		Option_Four = (EditText) findViewById(R.id.option4_update);
		Score_Option_1 = (TextView) findViewById(R.id.Score_Option_1_edit);
		Score_Option_2 = (TextView) findViewById(R.id.Score_Option_2_edit);
		Score_Option_3 = (TextView) findViewById(R.id.Score_Option_3_edit);
		Score_Option_4 = (TextView) findViewById(R.id.Score_Option_4_edit);
		Progress_Score_1 = (ProgressBar) findViewById(R.id.progressbar_score_1_edit);
		Progress_Score_2 = (ProgressBar) findViewById(R.id.progressbar_score_2_edit);
		Progress_Score_3 = (ProgressBar) findViewById(R.id.progressbar_score_3_edit);
		Progress_Score_4 = (ProgressBar) findViewById(R.id.progressbar_score_4_edit);
		Update_Question = (Button) findViewById(R.id.Update_Question);
		Delete_Comment = (Button) findViewById(R.id.comment_delete_user);

		Log.v("log_tag", "Question Name   " + Question_Name);
		Log.v("log_tag", "Question ID   " + Question_ID);

		Typeface tf = Typeface.createFromAsset(getAssets(), "fortmt.ttf");
		Question_Name_Update.setTypeface(tf);
		Option_One.setTypeface(tf);
		Option_Two.setTypeface(tf);
		Option_Three.setTypeface(tf);
		Option_Four.setTypeface(tf);
		Delete_Comment.setTypeface(tf);
		Score_Option_1.setTypeface(tf);
		Score_Option_2.setTypeface(tf);
		Score_Option_3.setTypeface(tf);
		Score_Option_4.setTypeface(tf);

		// This dialog stays up through both fetches. Comment_handler dismisses it after the
		// comment thread reports back, or update_handler when either fetch fails.
		dialog = ProgressDialog.show(Edit_User_Question.this, "",
				"Please Wait......", true);
		Log.v("log_tag", "Question  " + Question_Name + " :: " + Question_ID);
		// Single-pair query, sent as question_detail.php?question_id=<id>.
		String[] name = { "question_id" };
		String[] value = { Question_ID };
		GetQuestionDetail getQuestionDetailClass = new GetQuestionDetail(name,
				value);
		getQuestionDetailClass.start();
		// The banner ad loads on the UI thread while the detail fetch runs in the background.
		mAdView = (AdView) findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);
	    
		Update_Question.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Alert_Dialog_Voting();

			}
		});
		
		Delete_Comment.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A first comment of "0" means none, so only a warning is shown. Otherwise the
				// delete screen opens with the same ID and name, and this screen finishes.
				if(!All_Question_Comm.get(0).equals("0"))
				{
					Intent intent = new Intent(Edit_User_Question.this, DeleteComment.class);
					intent.putExtra("Question_ID", Question_ID);
					intent.putExtra("Question_Name", Question_Name);
					startActivity(intent);
					finish();
				}
				else
					Alert_Dialog_Comment();
			}
		});

	}

	/**
	 * Asks before updating, because the request overwrites every score, the user count, the rating
	 * and the view count with "0".
	 */
	private void Alert_Dialog_Voting() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setTitle("Title");
		builder.setMessage("If you update your question then your voting whould be reset.");
		builder.setInverseBackgroundForced(true);
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogReset, int which) {
				dialogReset.dismiss();

				// Replaces the dialog field, so the dismiss in update_handler closes this new
				// dialog.
				dialog = ProgressDialog.show(Edit_User_Question.this, "",
						"Please Wait......", true);
				Log.v("log_tag", "Question  " + Question_Name + " :: "
						+ Question_ID);
				// name and value are parallel by index, and Now_Update_Question reads indices 0 to
				// 12, so both arrays must keep exactly 13 entries in the same order.
				String[] name = { "question_name", "option_one", "option_two",
						"option_three", "option_four", "option_one_score",
						"option_two_score", "option_three_score",
						"option_four_score", "user_count_rating",
						"question_rating", "question_id", "question_view" };
				String[] value = {
						Question_Name_Update.getText().toString().trim(),
						Option_One.getText().toString().trim(),
						Option_Two.getText().toString().trim(),
						Option_Three.getText().toString().trim(),
						Option_Four.getText().toString().trim(), "0", "0", "0",
						"0", "0", "0", Question_ID, "0" };
				Now_Update_Question Question_Update = new Now_Update_Question(
						name, value);
				Question_Update.start();

			}
		});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	
	private void Alert_Dialog_Comment()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setTitle("Title");
		builder.setMessage("You Have No Any Comment");
		builder.setInverseBackgroundForced(true);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogReset, int which) {
				dialogReset.dismiss();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}
	

	/**
	 * Only the first back event, with a repeat count of 0, goes to onBackPressed; repeats from a
	 * held key and all other keys go to the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			onBackPressed();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * Does not call super: instead of popping the stack it opens Question_List and finishes this
	 * screen.
	 */
	public void onBackPressed() {
		Intent i = new Intent(Edit_User_Question.this, Question_List.class);
		startActivity(i);
		finish();

	}

	public void onResume() {
		super.onResume();
		startAppAds.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		startAppAds.onPause();
	}

	/**
	 * Created as a field on the UI thread, so handleMessage runs there and may touch views. It
	 * reads fields that GetQuestionDetail wrote before it sent message 0.
	 */
	final Handler handler_Question = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				Log.v("log_tag", "Detail " + user_id);
				Question_Name_Update.setText(Question);
				Option_One.setText(option_1);
				Option_Two.setText(option_2);
				Option_Three.setText(option_3);
				Option_Four.setText(option_4);
				Score_Option_1.setText(Score_1);
				Score_Option_2.setText(Score_2);
				Score_Option_3.setText(Score_3);
				Score_Option_4.setText(Score_4);
				Log.v("log_tag", "User Counting   " + User_Counting);
				Log.v("log_tag", "Whole Question Rating " + Question_rate);
				// The first range that any one score falls in sets the scale for all four bars.
				// Scores of 0 match neither range, so if every score is 0 the last branch applies.
				// Example: scores 50, 20, 0, 0 give maxima 350, 320, 300, 300, so each bar shows
				// its score against score plus 300.
				if ((Scoring_1 >= 1 && Scoring_1 <= 10000)
						|| (Scoring_2 >= 1 && Scoring_2 <= 10000)
						|| (Scoring_3 >= 1 && Scoring_3 <= 10000)
						|| (Scoring_4 >= 1 && Scoring_4 <= 10000)) {
					Log.v("log_tag", "There are 1 to 10000");
					Progress_Score_1.setMax(Scoring_1 + 300);
					Progress_Score_2.setMax(Scoring_2 + 300);
					Progress_Score_3.setMax(Scoring_3 + 300);
					Progress_Score_4.setMax(Scoring_4 + 300);
					Progress_Score_1.setProgress(Scoring_1);
					Progress_Score_2.setProgress(Scoring_2);
					Progress_Score_3.setProgress(Scoring_3);
					Progress_Score_4.setProgress(Scoring_4);
				} else if ((Scoring_1 >= 10001 && Scoring_1 <= 1000000)
						|| (Scoring_2 >= 10001 && Scoring_2 <= 1000000)
						|| (Scoring_3 >= 10001 && Scoring_3 <= 1000000)
						|| (Scoring_4 >= 10001 && Scoring_4 <= 1000000)) {
					Log.v("log_tag", "There are 10001 to 1000000");
					Progress_Score_1.setMax(Scoring_1 + 300000);
					Progress_Score_2.setMax(Scoring_2 + 300000);
					Progress_Score_3.setMax(Scoring_3 + 300000);
					Progress_Score_4.setMax(Scoring_4 + 300000);
					Progress_Score_1.setProgress(Scoring_1);
					Progress_Score_2.setProgress(Scoring_2);
					Progress_Score_3.setProgress(Scoring_3);
					Progress_Score_4.setProgress(Scoring_4);
				} else {
					Log.v("log_tag", "There are out of range");
					Progress_Score_1.setMax(Scoring_1 + 100000000);
					Progress_Score_2.setMax(Scoring_2 + 100000000);
					Progress_Score_3.setMax(Scoring_3 + 100000000);
					Progress_Score_4.setMax(Scoring_4 + 100000000);
					Progress_Score_1.setProgress(Scoring_1);
					Progress_Score_2.setProgress(Scoring_2);
					Progress_Score_3.setProgress(Scoring_3);
					Progress_Score_4.setProgress(Scoring_4);
				}
				// The comment fetch starts only after the details are shown. The two requests
				// therefore run one after the other, and a single dialog covers both.
				String[] name = { "question_id" };
				String[] value = { Question_ID };
				Get_Comment_Data getComment_Data_On_Server = new Get_Comment_Data(
						name, value);
				getComment_Data_On_Server.start();
			}
		}
	};

	/**
	 * Worker thread that fetches every comment row for the question. It reports to
	 * Comment_handler, or to update_handler if parsing fails.
	 */
	class Get_Comment_Data extends Thread {

		String[] name, value;

		public Get_Comment_Data(String[] name, String[] value) {
			this.name = name;
			this.value = value;

		}

		@Override
		public void run() {
			try {
				// Builds get_comment_of_question.php?question_id=<id> and turns spaces into %20
				// before the request.
				JSONArray jArray = AllWebservice
						.getJSONfromURL((URLS.webservice_path
								+ Get_Comment_PHP + "?" + name[0] + "="
								+ value[0])
								.replaceAll(" ", "%20"));
				All_Question_Comm = new ArrayList<String>();
				// Counts every array element. For example, three comment objects make the button
				// show 3.
				comment_length = jArray.length();
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject json_data = jArray.getJSONObject(i);
					if (json_data != null) {
						All_Question_Comm.add(json_data
								.getString("comments"));
					}
				}
				// Sent only after the list is fully built, so Comment_handler always sees a
				// complete list.
				Comment_handler.sendEmptyMessage(0);
			} catch (JSONException e) {

				Log.e("log_tag", "Error parsing data " + e.toString());
				// Without the comments the screen can't offer them: back to the list
				update_handler.sendEmptyMessage(1);
			}
		}

	}

	/**
	 * Runs on the UI thread. Only message 0 is ever sent to it, and the dialog is dismissed after
	 * the button text is set. A reply of [{"comments":"0"}] shows 0 rather than 1.
	 */
	final Handler Comment_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				if (!All_Question_Comm.get(0).equals("0")) {
					Delete_Comment.setText(String.valueOf(comment_length));
				} else {
					Log.v("log_tag", "No Any comment");
					Delete_Comment.setText("0");
				}
			}
			dialog.dismiss();
		}
	};

	/**
	 * Worker thread that fetches the question row. It copies its fields into the activity's shared
	 * fields for handler_Question.
	 */
	class GetQuestionDetail extends Thread {

		String[] name, value;

		public GetQuestionDetail(String[] name, String[] value) {
			this.name = name;
			this.value = value;

		}

		@Override
		public void run() {
			try {
				// optJSONObject(0) gives null when the array is empty or its first element is not
				// an object, which leads to the else branch.
				JSONObject json_data = AllWebservice
						.getJSONfromURL((URLS.webservice_path
								+ Question_Name_PHP + "?" + name[0] + "="
								+ value[0])
								.replaceAll(" ", "%20")).optJSONObject(0);

				if (json_data != null) {

					// getString throws JSONException when a key is missing, so one absent field
					// sends the whole fetch to the catch path.
					user_id = json_data.getString("user_id");
					Question = json_data.getString("question_name");
					option_1 = json_data.getString("option_one");
					option_2 = json_data.getString("option_two");
					option_3 = json_data.getString("option_three");
					option_4 = json_data.getString("option_four");
					Score_1 = json_data.getString("option_one_score");
					Score_2 = json_data.getString("option_two_score");
					Score_3 = json_data.getString("option_three_score");
					Score_4 = json_data.getString("option_four_score");
					User_Counting = json_data.getString("user_count_rating");
					Question_rate = json_data.getString("question_rating");
					View_Question = json_data.getString("question_view");
					// Scores arrive as strings and are parsed here so the handler can compare
					// ranges and set bar maxima.
					Scoring_1 = Integer.parseInt(Score_1);
					Scoring_2 = Integer.parseInt(Score_2);
					Scoring_3 = Integer.parseInt(Score_3);
					Scoring_4 = Integer.parseInt(Score_4);
					final_Score_one = String.valueOf(Scoring_1);
					final_Score_two = String.valueOf(Scoring_2);
					final_Score_three = String.valueOf(Scoring_3);
					final_Score_four = String.valueOf(Scoring_4);
					final_user_count = User_Counting;
					final_user_rating = Question_rate;

					// Sent only after every shared field is assigned, so the handler never sees a
					// half-filled question.
					handler_Question.sendEmptyMessage(0);
				} else {
					// No question came back: update_handler closes the dialog and goes back to the list.
					update_handler.sendEmptyMessage(1);
				}
			} catch (JSONException e) {

				// On a parse error handler_Question does not run; as with no answer, back to the list.
				Log.e("log_tag", "Error parsing data " + e.toString());
				update_handler.sendEmptyMessage(1);
			}
		}

	}

	/**
	 * Worker thread that sends the 13 update pairs as one GET query. It reports to update_handler.
	 */
	class Now_Update_Question extends Thread {

		String[] name, value;

		public Now_Update_Question(String[] name, String[] value) {
			this.name = name;
			this.value = value;

		}

		@Override
		public void run() {

			try {

				// encode the typed text so characters like '&' or '=' cannot break the query
				for (int i = 0; i < value.length; i++) {
					if (value[i] != null) {
						// URLEncoder uses form encoding, so a space becomes '+'. For example, "Is
						// 2+2 four?" becomes "Is+2%2B2+four%3F", and the later replaceAll finds no
						// spaces left in the values.
						value[i] = URLEncoder.encode(value[i], "UTF-8");
					}
				}

				// Joins name[i]=value[i] for i from 0 to 12 with '&', in array order. The first
				// object of the reply, if there is one, holds Update_Data.
				JSONObject json_data = AllWebservice.getJSONfromURL(
						(URLS.webservice_path + Update_Question_URL + "?"
								+ name[0] + "=" + value[0] + "&"
								+ name[1] + "=" + value[1] + "&"
								+ name[2] + "=" + value[2] + "&"
								+ name[3] + "=" + value[3] + "&"
								+ name[4] + "=" + value[4] + "&"
								+ name[5] + "=" + value[5] + "&"
								+ name[6] + "=" + value[6] + "&"
								+ name[7] + "=" + value[7] + "&"
								+ name[8] + "=" + value[8] + "&"
								+ name[9] + "=" + value[9] + "&"
								+ name[10] + "=" + value[10] + "&"
								+ name[11] + "=" + value[11]
								+ "&" + name[12] + "=" + value[12])
								.replaceAll(" ", "%20")).optJSONObject(0);

				if (json_data != null) {

					Update_Data = json_data.getString("Update_Data");

				}

				// Message 0 is sent whether or not a first object came back; only a JSONException
				// sends 1.
				update_handler.sendEmptyMessage(0);

			} catch (JSONException e) {
				Log.e("log_tag", "Error parsing data " + e.toString());
				update_handler.sendEmptyMessage(1);
			} catch (UnsupportedEncodingException e) {
				Log.e("log_tag", "Error encoding data " + e.toString());
			}

		}
	}

	/**
	 * Shared end point for all three threads. Message 0 logs the update reply; any message closes
	 * the current dialog, opens Question_List and finishes this screen.
	 */
	final Handler update_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				Log.v("log_tag", "Update All Data  " + Update_Data);
			}

			dialog.dismiss();

			Intent i = new Intent(Edit_User_Question.this, Question_List.class);
			startActivity(i);
			finish();

		}
	};

}
