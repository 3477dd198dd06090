/*
 * Shows users fetched from a web service, filters them by first name, and on a tap sends a request
 * recording that the current user asked that person the question passed in the intent. Three
 * worker threads make the network calls and fill five parallel lists, then post to their own
 * Handler, which runs on the main thread, attaches an ImageAdapter over those lists and dismisses
 * a progress dialog. dialog2 is shared by the first load and the ask request; dialog1 belongs to
 * the search.
 */
package com.ixvoro.general.knowledge.opinion.polls.AskFriends;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ixvoro.general.knowledge.opinion.polls.LazyLoad.MajorImageLoader;
import com.ixvoro.general.knowledge.opinion.polls.MyApplication;
import com.ixvoro.general.knowledge.opinion.polls.R;
import com.ixvoro.general.knowledge.opinion.polls.json.AllWebservice;
import com.ixvoro.general.knowledge.opinion.polls.json.URLS;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class All_Friends_User extends Activity {
	protected static final String TAG = All_Friends_User.class.getName();
	private String Question_ID, Question_name;
	/**
	 * Entry i of these five lists describes the same user, so they must stay the same length and
	 * order; the adapter and the click listener index all of them by one list position.
	 */
	private ArrayList<String> FirstName = new ArrayList<String>();
	private ArrayList<String> LastName = new ArrayList<String>();
	private ArrayList<String> Photo_Name = new ArrayList<String>();
	private ArrayList<String> URL = new ArrayList<String>();
	private ArrayList<String> User_ID = new ArrayList<String>();
	public MajorImageLoader Major_Images;

	/**
	 * Script names appended to URLS.webservice_path to form each request URL.
	 */
	private String All_User_Friend = "all_user_frd.php";
	private String Searching_User_PHP = "search_user.php";
	private String Insert_Ask_PHP = "insert_ask_question.php";

	/**
	 * Set by the insert thread from the server's answer and only logged afterwards.
	 */
	private String Ask_ID;

	private ListView programsList;
	private EditText Search_Data;
	private String Recieve_Name;
	private MyApplication app;
	ProgressDialog dialog1, dialog2;

	private AdView mAdView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ask_frd);
		StartAppSDK.init(this, getResources().getString(R.string.App_ID), true);

		Major_Images = new MajorImageLoader(this.getApplicationContext(), getApplicationContext().getResources()
				.getDrawable(R.drawable.loading));
		// Without extras, Question_ID and Question_name stay null and are sent that way when a
		// user is tapped.
		Bundle extras = getIntent().getExtras();
		if (null != extras) {
			Question_ID = extras.getString("Question_ID").trim();
			Question_name = extras.getString("Question_Name").trim();
		}
		app = (MyApplication) getApplicationContext();

		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		programsList = (ListView) findViewById(R.id.listData);
		Search_Data = (EditText) findViewById(R.id.Search_Data);
		// Shown before the thread starts, so the thread's handler or its catch block can dismiss
		// it.
		dialog2 = ProgressDialog.show(All_Friends_User.this, "", "Please Wait......", true);
		new All_Friend_User(new String[] { "" }, new String[] { "" }).start();

		Search_Data.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// If the event is a key-down event on the "enter" button
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {

					// Dismissed by Searching_handler, or by the search thread if parsing fails.
					dialog1 = ProgressDialog.show(All_Friends_User.this, "", "Please Wait......", true);
					// The search rewrites the lists the list view reads, so it lets go of them first.
					programsList.setAdapter(null);

					String[] name = { "first_name" };
					// The search sends one parameter, the trimmed text; the search thread encodes
					// it.
					String[] value = { Search_Data.getText().toString().trim() };
					Searching_User SearchUser = new Searching_User(name, value);
					SearchUser.start();
					// Returning true consumes the Enter key-down; every other key returns false
					// and reaches the EditText as usual.
					return true;
				}
				return false;

			}
		});

		programsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {

				Log.v("log_tag", "Recieve User ID  " + User_ID.get(position));
				Log.v("log_tag", "Recieve User Name  " + FirstName.get(position));

				Log.v("log_tag", "Send User ID  " + app.getUserID());
				Log.v("log_tag", "Send User Name  " + app.getFirst_Name());

				Log.v("log_tag", "Question ID  " + Question_ID);
				Log.v("log_tag", "Question Name  " + Question_name);
				// Kept in a field because the confirmation toast is built later, in
				// Insert_Asking_handler.
				Recieve_Name = FirstName.get(position);
				dialog2 = ProgressDialog.show(All_Friends_User.this, "", "Please Wait......", true);
				// Names and values pair up by index, and the insert thread reads exactly indexes 0
				// to 7, so both arrays need eight entries in this order.
				String[] name = { "Ask_ID", "Question_ID", "Question_Name", "Send_User_ID", "Send_User_Name",
						"Receive_User_ID", "Receive_User_Name", "read_data" };
				String[] value = { "", Question_ID, Question_name, app.getUserID(), app.getFirst_Name(),
						User_ID.get(position), FirstName.get(position), "1" };
				Insert_Ask_Question_Data Insert_Ask_Question = new Insert_Ask_Question_Data(name, value);
				Insert_Ask_Question.start();

			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back event finishes the activity; held-key repeats go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onBackPressed();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Row count comes from the list passed in (always URL here), while row text reads the outer
	 * FirstName and LastName at the same position, so those must be at least as long.
	 */
	public class ImageAdapter extends BaseAdapter {

		private Activity activity;
		private ArrayList<String> data;

		public ImageAdapter(Activity a, ArrayList<String> d) {
			activity = a;
			data = d;
		}

		public int getCount() {
			return data.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View vi = convertView;

			// A recycled row is reused, so a layout is inflated only when the list has none to
			// offer.
			if (convertView == null) {
				vi = getLayoutInflater().inflate(R.layout.custom_user_list, null);
			}
			ImageView iv = (ImageView) vi.findViewById(R.id.imageView1);
			TextView text = (TextView) vi.findViewById(R.id.textView1);

			text.setText(FirstName.get(position) + " " + LastName.get(position));
			iv.setTag(data.get(position));
			Major_Images.DisplayImage(data.get(position), iv);
			return vi;
		}
	}

	/**
	 * Every message dismisses dialog2, but only message 0 attaches a new adapter over the filled
	 * lists.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				programsList.setAdapter(new ImageAdapter(All_Friends_User.this, URL));
				break;

			}
			}
			dialog2.dismiss();
		}
	};

	class All_Friend_User extends Thread {
		String[] name;
		String[] value;

		public All_Friend_User(String[] name, String[] value) {
			this.name = name;
			this.value = value;

		}

		@Override
		public void run() {
			try {

				// Any space in the URL is replaced with %20 before the request is made.
				JSONArray jArray = AllWebservice.getJSONfromURL((URLS.webservice_path + All_User_Friend).replaceAll(
						" ", "%20"));
				// Rows stop at the first entry that is not a JSON object. Photo_Name.get(i) is the
				// name just added only because the lists start empty on this first load; with two
				// objects in the response, i = 1 reads the second photo name.
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject json_data = jArray.optJSONObject(i);
					if (json_data == null)
						break;
					User_ID.add(json_data.getString("user_id"));
					Photo_Name.add(json_data.getString("photo_name"));
					FirstName.add(json_data.getString("first_name"));
					LastName.add(json_data.getString("last_name"));
					URL.add("http://www.app-server.example/Android_App/Voting_Quiz_App/User_App_Photo/"
							+ Photo_Name.get(i));

				}
				handler.sendEmptyMessage(0);
			} catch (JSONException e1) {
				Log.e("log_tag", "Error parsing data " + e1.toString());
				dialog2.dismiss();
			}

		}
	}

	/**
	 * Message 0 means the server returned an object, 1 means it did not; dialog2 closes in both
	 * cases, and the toast naming the recipient appears only for 0.
	 */
	final Handler Insert_Asking_handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				Log.v("log_tag", "Update All Data  " + Ask_ID);

			}
			}
			Log.v("log_tag", "Final Insert  " + Ask_ID);
			dialog2.dismiss();
			// Message 1: the ask was not stored, so nothing is said to have been asked
			if (msg.what == 0) {
				Toast.makeText(getApplicationContext(), app.getFirst_Name() + " Asked Question to " + Recieve_Name,
						Toast.LENGTH_LONG).show();
			}
		}
	};

	class Insert_Ask_Question_Data extends Thread {
		String[] name;
		String[] value;

		public Insert_Ask_Question_Data(String[] name, String[] value) {
			this.name = name;
			this.value = value;

		}

		@Override
		public void run() {
			try {
				// each value encoded, so a question or name with '&', '#' or '?' stays one value
				for (int i = 0; i < value.length; i++) {
					value[i] = Uri.encode(value[i]);
				}
				// The query string is built by hand from the eight pairs; optJSONObject(0) takes
				// the first array element and gives null when it is missing or not an object.
				JSONObject json_data = AllWebservice.getJSONfromURL((URLS.webservice_path + Insert_Ask_PHP + "?"
						+ name[0] + "=" + value[0] + "&" + name[1] + "=" + value[1] + "&" + name[2] + "=" + value[2]
						+ "&" + name[3] + "=" + value[3] + "&" + name[4] + "=" + value[4] + "&" + name[5] + "="
						+ value[5] + "&" + name[6] + "=" + value[6] + "&" + name[7] + "=" + value[7]).replaceAll(" ",
						"%20")).optJSONObject(0);

				if (json_data != null) {

					Ask_ID = json_data.getString("Ask_ID");

				}
				// Message 0 reports a stored ask and 1 a missing answer, which
				// Insert_Asking_handler uses to decide on the toast.
				Insert_Asking_handler.sendEmptyMessage(json_data != null ? 0 : 1);

			} catch (JSONException e1) {
				Log.e("log_tag", "Error parsing data " + e1.toString());
				dialog2.dismiss();
			}

		}
	}

	class Searching_User extends Thread {
		String[] name;
		String[] value;

		public Searching_User(String[] name, String[] value) {
			this.name = name;
			this.value = value;

		}

		@Override
		public void run() {
			try {
				JSONArray jArray = AllWebservice.getJSONfromURL((URLS.webservice_path + Searching_User_PHP + "?"
						+ name[0] + "=" + Uri.encode(value[0])).replaceAll(" ", "%20"));

				// The lists are emptied only once the response has arrived and are then refilled
				// from index 0, so Photo_Name.get(i) stays aligned with i.
				Photo_Name.clear();
				FirstName.clear();
				LastName.clear();
				URL.clear();
				User_ID.clear();
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject json_data = jArray.optJSONObject(i);
					if (json_data == null)
						break;
					User_ID.add(json_data.getString("user_id"));
					Photo_Name.add(json_data.getString("photo_name"));
					FirstName.add(json_data.getString("first_name"));
					LastName.add(json_data.getString("last_name"));
					URL.add("http://www.app-server.example/Android_App/Voting_Quiz_App/User_App_Photo/"
							+ Photo_Name.get(i));

				}
				Searching_handler.sendEmptyMessage(0);

			} catch (JSONException e1) {
				Log.e("log_tag", "Error parsing data " + e1.toString());
				dialog1.dismiss();
			}

		}
	}

	/**
	 * Chooses between a hidden list with a "No Record Found" toast and a fresh adapter over the
	 * search results, closing dialog1 either way.
	 */
	final Handler Searching_handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				// The server answers "0" as first name when nothing matches
				if (FirstName.isEmpty() || FirstName.get(0).trim().equals("0")) {
					// The adapter was already cleared when Enter was pressed, so hiding the list
					// leaves nothing on screen; a response whose first row has first_name "0" ends
					// here.
					programsList.setVisibility(View.INVISIBLE);
					dialog1.dismiss();
					Toast.makeText(All_Friends_User.this, "No Record Found", Toast.LENGTH_SHORT).show();
				} else {
					programsList.setVisibility(View.VISIBLE);
					programsList.setAdapter(new ImageAdapter(All_Friends_User.this, URL));
					dialog1.dismiss();
				}

			}
			}

		}
	};
}
