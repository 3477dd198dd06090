/*
 * Requests the signed-in user's received asks on a worker thread, fills five parallel arrays from
 * the JSON answer, and lets a main-thread Handler turn them into list rows. The row click reads
 * the same arrays by position, so the list order and the array order must stay identical.
 */
package com.ixvoro.general.knowledge.opinion.polls.UnreadMessage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixvoro.general.knowledge.opinion.polls.MyApplication;
import com.ixvoro.general.knowledge.opinion.polls.R;
import com.ixvoro.general.knowledge.opinion.polls.YourQuestion.Display_Question;
import com.ixvoro.general.knowledge.opinion.polls.YourQuestion.Question_List;
import com.ixvoro.general.knowledge.opinion.polls.json.AllWebservice;
import com.ixvoro.general.knowledge.opinion.polls.json.URLS;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the questions friends asked the signed-in user. Tapping one opens it, and Display_Question
 * comes back here for "Unread_Question".
 */
public class Unread_Message extends Activity {

	ListView listView;
	ProgressDialog dialog;
	private MyApplication app;
	/**
	 * Index i of every array describes row i, and all five are allocated together at the answer's
	 * length.
	 */
	private String[] Question_ID, Question_Name, Send_User_Name;
	private int[] User_ID, UserView_Que;
	private String Get_Message_User_PHP = "get_message_user.php";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unread_msg);
		app = (MyApplication) getApplicationContext();
		listView = (ListView) findViewById(R.id.listView1);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(Unread_Message.this, Display_Question.class);
				intent.putExtra("Question_Name", Question_Name[position]);
				intent.putExtra("Question_ID", Question_ID[position]);
				// Sent as an int, so the receiver must read it with getIntExtra.
				intent.putExtra("UserID", User_ID[position]);
				intent.putExtra("UserView_Ques", UserView_Que[position]);
				intent.putExtra("All_Question", "Unread_Question");
				startActivity(intent);
				// This screen finishes, so coming back means a new Unread_Message started by
				// Display_Question.
				finish();
			}
		});
		// The dialog opens before the thread starts, because the handler dismisses it for every
		// message.
		dialog = ProgressDialog.show(Unread_Message.this, "", "Please Wait......", true);
		String[] name = { "Receive_User_ID", "read_data" };
		String[] value = { app.getUserID(), "1" };
		Get_Message_Data Get_Message = new Get_Message_Data(name, value);
		Get_Message.start();
	}

	class Get_Message_Data extends Thread {
		String[] name;
		String[] value;

		public Get_Message_Data(String[] name, String[] value) {
			this.name = name;
			this.value = value;
		}

		public void run() {
			try {
				// Only spaces are escaped, as %20; with user id 7 the query after the service path
				// is "get_message_user.php?Receive_User_ID=7&read_data=1".
				JSONArray jArray = AllWebservice.getJSONfromURL((URLS.webservice_path + Get_Message_User_PHP + "?"
						+ name[0] + "=" + value[0] + "&" + name[1] + "=" + value[1]).replaceAll(" ", "%20"));
				// A failed request yields an empty array with no first object, which sends message
				// 1 and leaves the arrays untouched.
				if (jArray.optJSONObject(0) != null) {
					Question_ID = new String[jArray.length()];
					Question_Name = new String[jArray.length()];
					Send_User_Name = new String[jArray.length()];
					User_ID = new int[jArray.length()];
					UserView_Que = new int[jArray.length()];
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject json_data = jArray.getJSONObject(i);
						Question_ID[i] = json_data.getString("Question_ID");
						Question_Name[i] = json_data.getString("Question_Name");
						Send_User_Name[i] = json_data.getString("Send_User_Name");
						// user_id and question_view are read as ints, and getInt throws
						// JSONException when a value can't be read as a number.
						User_ID[i] = json_data.getInt("user_id");
						UserView_Que[i] = json_data.getInt("question_view");
					}
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}
			} catch (JSONException e) {
				Log.e("log_tag", "Error parsing data " + e.toString());
				dialog.dismiss();
			}
		}
	}

	final Handler handler = new Handler() {
		// Message 0 means the arrays were filled; for message 1 the && short-circuits before
		// Question_ID, which may still be null, is read.
		@Override
		public void handleMessage(Message msg) {
			// A first Question_ID of "0" is the service's marker for no asks.
			if (msg.what == 0 && !Question_ID[0].equals("0")) {
				String[] rows = new String[Question_ID.length];
				for (int i = 0; i < rows.length; i++) {
					// Each row reads like "Bob Asked: Bob asks?".
					rows[i] = Send_User_Name[i] + " Asked: " + Question_Name[i];
				}
				listView.setAdapter(new ArrayAdapter<String>(Unread_Message.this, R.layout.unread_question,
						R.id.textView1, rows));
				listView.setVisibility(View.VISIBLE);
			} else {
				Log.v("log_tag", "No Any Question Asked");
				// INVISIBLE hides the rows but keeps the list's space in the layout.
				listView.setVisibility(View.INVISIBLE);
			}
			dialog.dismiss();
		}
	};

	@Override
	public void onBackPressed() {
		Intent i = new Intent(Unread_Message.this, Question_List.class);
		startActivity(i);
		finish();
	}
}
