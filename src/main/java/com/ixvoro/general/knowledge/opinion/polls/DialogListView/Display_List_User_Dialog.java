/*
 * Shows, in a dialog-styled screen, the users who chose one answer option of a poll question, and
 * opens a user's profile when a row is tapped. onCreate reads the question id and option number
 * from the launching intent, shows a progress dialog and starts one of four worker threads, each
 * querying a different PHP endpoint with the same query shape. The thread fills five parallel
 * lists held in activity fields, then posts message 0 to its matching Handler. On the main thread,
 * that Handler either binds an ImageAdapter over the photo URLs or shows a no-voters message, then
 * dismisses the progress dialog and reveals the listing layout. The adapter and the row-click
 * listener read those same lists by position, so the lists must stay the same length and in step.
 */
package com.ixvoro.general.knowledge.opinion.polls.DialogListView;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvoro.general.knowledge.opinion.polls.AllUserProfile.User_Profile;
import com.ixvoro.general.knowledge.opinion.polls.LazyLoad.MajorImageLoader;
import com.ixvoro.general.knowledge.opinion.polls.R;
import com.ixvoro.general.knowledge.opinion.polls.json.AllWebservice;
import com.ixvoro.general.knowledge.opinion.polls.json.URLS;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Display_List_User_Dialog extends Activity {
	private ListView list;
	private Button Cancel_Dialog;
	/**
	 * Both come from the intent extras "Question_ID" and "Option_Data", trimmed. Option_Data
	 * chooses the endpoint by matching "1" to "4".
	 */
	private String Question_ID, Option_Data;
	private TextView Message_of_text;
	private LinearLayout listingLinear;
	ProgressDialog dialog;
	/**
	 * Parallel lists filled by the worker thread: index i of each list describes the same voter.
	 * Each fetch assigns new instances before filling them, so the handler and adapter see the
	 * lists built by the latest run.
	 */
	private ArrayList<String> Option_User_FirstName, Option_User_Question_Name,
			Option_User_Photo_Name, Option_User_Last_Name;
	/**
	 * User ids read by the row-click listener, indexed by list position.
	 */
	private ArrayList<String> Option_Select_User_ID;
	/**
	 * Endpoint file names appended to URLS.webservice_path, one per option number.
	 */
	private String Get_Option_1_User_PHP = "get_option_one_user.php";
	private String Get_Option_2_User_PHP = "get_option_two_user.php";
	private String Get_Option_3_User_PHP = "get_option_three_user.php";
	private String Get_Option_4_User_PHP = "get_option_four_user.php";
	/**
	 * Image loader shared by every adapter row, built with the loading drawable.
	 */
	public MajorImageLoader Major_Images;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_listview);
		Major_Images = new MajorImageLoader(getApplicationContext(),
				getApplicationContext().getResources().getDrawable(
						R.drawable.loading));
		Bundle extras = getIntent().getExtras();
		// The fields are set only when the intent carries extras. The dispatch below calls equals
		// on Option_Data, so the launcher must supply it.
		if (extras != null) {
			Question_ID = extras.getString("Question_ID").trim();
			Option_Data = extras.getString("Option_Data").trim();
		}
		Log.v("log_tag", "Option Data" + Option_Data);
		// Indeterminate progress dialog; it stays up until a handler or a thread's catch branch
		// dismisses it.
		dialog = ProgressDialog.show(Display_List_User_Dialog.this, "",
				"Please Wait......", true);
		list = (ListView) findViewById(R.id.list);
		listingLinear = (LinearLayout) findViewById(R.id.listingLinear);
		Message_of_text = (TextView) findViewById(R.id.Message_of_text);
		// The listing layout stays hidden until a handler has chosen between the list and the
		// message.
		listingLinear.setVisibility(View.GONE);
		Cancel_Dialog = (Button) findViewById(R.id.cancel);
		Cancel_Dialog.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Display_List_User_Dialog.this.finish();
			}
		});
		// The position indexes Option_Select_User_ID and Option_User_Photo_Name directly. This
		// works because the adapter maps each row position to the same index in those parallel
		// lists. The profile screen receives the user id and the full photo URL.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(Display_List_User_Dialog.this,
						User_Profile.class);
				i.putExtra("User_ID", Option_Select_User_ID.get(position));
				i.putExtra("Photo_URL", Option_User_Photo_Name.get(position));
				startActivity(i);
			}
		});
		// Each branch sends the option's flag name with value "1" plus question_id. For example,
		// Option_Data "3" with Question_ID "42" requests
		// get_option_three_user.php?option_three=1&question_id=42. Any other value starts no
		// thread, so the progress dialog is never dismissed.
		if (Option_Data.equals("1")) {
			String[] name = { "option_one", "question_id" };
			String[] value = { "1", Question_ID };
			Get_Option_1_Voted_User Option_1_Voted_User = new Get_Option_1_Voted_User(
					name, value);
			Option_1_Voted_User.start();
		} else if (Option_Data.equals("2")) {
			String[] name = { "option_two", "question_id" };
			String[] value = { "1", Question_ID };
			Get_Option_2_Voted_User Option_2_Voted_User = new Get_Option_2_Voted_User(
					name, value);
			Option_2_Voted_User.start();
		} else if (Option_Data.equals("3")) {
			String[] name = { "option_three", "question_id" };
			String[] value = { "1", Question_ID };
			Get_Option_3_Voted_User Option_3_Voted_User = new Get_Option_3_Voted_User(
					name, value);
			Option_3_Voted_User.start();
		} else if (Option_Data.equals("4")) {
			String[] name = { "option_four", "question_id" };
			String[] value = { "1", Question_ID };
			Get_Option_4_Voted_User Option_4_Voted_User = new Get_Option_4_Voted_User(
					name, value);
			Option_4_Voted_User.start();
		}

	}

	// For Select Option One
	class Get_Option_1_Voted_User extends Thread {
		/**
		 * Parallel query parameter names and values; run uses exactly the first two of each.
		 */
		String[] name;
		String[] value;

		public Get_Option_1_Voted_User(String[] name, String[] value) {
			this.name = name;
			this.value = value;
		}

		/**
		 * Runs off the main thread so the network call does not block the UI. The lists are built
		 * here and handed to the Handler for display.
		 */
		public void run() {
			try {
				// The URL is built by plain concatenation. Only spaces are replaced, with %20; no
				// other character is escaped.
				JSONArray jArray = AllWebservice
						.getJSONfromURL((URLS.webservice_path + Get_Option_1_User_PHP
								+ "?" + name[0] + "=" + value[0] + "&" + name[1]
								+ "=" + value[1]).replaceAll(" ", "%20"));
				Option_User_FirstName = new ArrayList<String>();
				Option_User_Question_Name = new ArrayList<String>();
				Option_User_Photo_Name = new ArrayList<String>();
				Option_User_Last_Name = new ArrayList<String>();
				Option_Select_User_ID = new ArrayList<String>();
				// optJSONObject yields null for elements that are not objects, and those are
				// skipped. getString throws JSONException when a key is missing, which ends the
				// loop and means no message is sent.
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject json_data = jArray.optJSONObject(i);
					if (json_data != null) {
						Option_User_FirstName
								.add(json_data.getString("first_name"));
						Option_User_Question_Name.add(json_data
								.getString("question_name"));
						// The stored entry is a full URL made by prefixing a fixed photo folder to
						// photo_name. The adapter passes it to the image loader, and the row click
						// puts it in the intent.
						Option_User_Photo_Name
								.add("http://www.polls-host.example/Android_App/Voting_Quiz_App/User_App_Photo/"
										+ json_data.getString("photo_name"));

						Option_User_Last_Name.add(json_data
								.getString("last_name"));
						Option_Select_User_ID
								.add(json_data.getString("user_id"));
					}
				}
				// 0 is the only what value the handlers act on.
				Get_Option_1_Handler.sendEmptyMessage(0);
			} catch (JSONException e) {
				// After a parse failure the progress dialog is dismissed, but listingLinear stays
				// hidden.
				Log.e("log_tag", "Error parsing data " + e.toString());
				dialog.dismiss();
			}
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on the
	 * main looper, where views may be changed.
	 */
	final Handler Get_Option_1_Handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Success Message
			case 0:
				// A first entry whose first_name is "0" is treated as the server's marker for no
				// voters. Otherwise every entry becomes a row.
				if (!Option_User_FirstName.get(0).equals("0")) {
					Log.v("log_tag", "There are Many User Voted This Option.");
					// Only logs each photo URL; it has no effect on the display.
					for (int i = 0; i < Option_User_FirstName.size(); i++) {
						Log.v("log_tag", "All Data "
								+ Option_User_Photo_Name.get(i));
					}
					Message_of_text.setVisibility(View.GONE);
					Cancel_Dialog.setText("Cancel");
					// The adapter's data is the photo URL list. The names it shows are read from
					// the activity's lists at the same position.
					list.setAdapter(new ImageAdapter(
							Display_List_User_Dialog.this,
							Option_User_Photo_Name));
				} else {
					Log.v("log_tag", "There are No Any User Voted For this Option.");
					Message_of_text
							.setText("There are No Any User Voted For this Option.");
					// In the empty case the button reads "OK", but it still just finishes the
					// activity.
					Cancel_Dialog.setText("OK");
				}
				break;

			}
			// Runs for every message after the switch, so both outcomes end with the dialog gone
			// and the layout shown.
			dialog.dismiss();
			listingLinear.setVisibility(View.VISIBLE);
		}

	};

	// For Select Option Two
	class Get_Option_2_Voted_User extends Thread {
		/**
		 * Same flow as the option one thread; only the endpoint file and the Handler it signals
		 * differ.
		 */
		String[] name;
		String[] value;

		public Get_Option_2_Voted_User(String[] name, String[] value) {
			this.name = name;
			this.value = value;
		}

		public void run() {
			try {
				JSONArray jArray = AllWebservice
						.getJSONfromURL((URLS.webservice_path + Get_Option_2_User_PHP
								+ "?" + name[0] + "=" + value[0] + "&" + name[1]
								+ "=" + value[1]).replaceAll(" ", "%20"));
				Option_User_FirstName = new ArrayList<String>();
				Option_User_Question_Name = new ArrayList<String>();
				Option_User_Photo_Name = new ArrayList<String>();
				Option_User_Last_Name = new ArrayList<String>();
				Option_Select_User_ID = new ArrayList<String>();
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject json_data = jArray.optJSONObject(i);
					if (json_data != null) {
						Option_User_FirstName
								.add(json_data.getString("first_name"));
						Option_User_Question_Name.add(json_data
								.getString("question_name"));
						Option_User_Photo_Name
								.add("http://www.polls-host.example/Android_App/Voting_Quiz_App/User_App_Photo/"
										+ json_data.getString("photo_name"));
						Option_User_Last_Name.add(json_data
								.getString("last_name"));
						Option_Select_User_ID
								.add(json_data.getString("user_id"));
					}
				}
				// Signals Get_Option_2_Handler, which applies the same list-or-message logic.
				Get_Option_2_Handler.sendEmptyMessage(0);
			} catch (JSONException e) {
				Log.e("log_tag", "Error parsing data " + e.toString());
				dialog.dismiss();
			}
		}
	}

	/**
	 * Same logic as Get_Option_1_Handler, except the message is hidden and the button relabelled
	 * before the logging loop.
	 */
	final Handler Get_Option_2_Handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Success Message
			case 0:
				if (!Option_User_FirstName.get(0).equals("0")) {
					Log.v("log_tag", "There are Many User Voted This Option.");
					Message_of_text.setVisibility(View.GONE);
					Cancel_Dialog.setText("Cancel");
					for (int i = 0; i < Option_User_FirstName.size(); i++) {
						Log.v("log_tag", "All Data "
								+ Option_User_Photo_Name.get(i));
					}
					list.setAdapter(new ImageAdapter(
							Display_List_User_Dialog.this,
							Option_User_Photo_Name));
				} else {
					Log.v("log_tag", "There are No Any User Voted For this Option.");
					Message_of_text
							.setText("There are No Any User Voted For this Option.");
					Cancel_Dialog.setText("OK");
				}
				break;

			}
			dialog.dismiss();
			listingLinear.setVisibility(View.VISIBLE);
		}

	};

	// For Select Option Three
	class Get_Option_3_Voted_User extends Thread {
		/**
		 * Same flow as the option one thread, using get_option_three_user.php.
		 */
		String[] name;
		String[] value;

		public Get_Option_3_Voted_User(String[] name, String[] value) {
			this.name = name;
			this.value = value;
		}

		public void run() {
			try {
				JSONArray jArray = AllWebservice
						.getJSONfromURL((URLS.webservice_path + Get_Option_3_User_PHP
								+ "?" + name[0] + "=" + value[0] + "&" + name[1]
								+ "=" + value[1]).replaceAll(" ", "%20"));
				Option_User_FirstName = new ArrayList<String>();
				Option_User_Question_Name = new ArrayList<String>();
				Option_User_Photo_Name = new ArrayList<String>();
				Option_User_Last_Name = new ArrayList<String>();
				Option_Select_User_ID = new ArrayList<String>();
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject json_data = jArray.optJSONObject(i);
					if (json_data != null) {
						Option_User_FirstName
								.add(json_data.getString("first_name"));
						Option_User_Question_Name.add(json_data
								.getString("question_name"));
						Option_User_Photo_Name
								.add("http://www.polls-host.example/Android_App/Voting_Quiz_App/User_App_Photo/"
										+ json_data.getString("photo_name"));
						Option_User_Last_Name.add(json_data
								.getString("last_name"));
						Option_Select_User_ID
								.add(json_data.getString("user_id"));
					}
				}
				// Signals Get_Option_3_Handler.
				Get_Option_3_Handler.sendEmptyMessage(0);
			} catch (JSONException e) {
				Log.e("log_tag", "Error parsing data " + e.toString());
				dialog.dismiss();
			}
		}
	}

	/**
	 * Same list-or-message logic as Get_Option_1_Handler, for option three.
	 */
	final Handler Get_Option_3_Handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Success Message
			case 0:
				if (!Option_User_FirstName.get(0).equals("0")) {
					Log.v("log_tag", "There are Many User Voted This Option.");
					for (int i = 0; i < Option_User_FirstName.size(); i++) {
						Log.v("log_tag", "All Data "
								+ Option_User_Photo_Name.get(i));
					}
					Message_of_text.setVisibility(View.GONE);
					Cancel_Dialog.setText("Cancel");
					list.setAdapter(new ImageAdapter(
							Display_List_User_Dialog.this,
							Option_User_Photo_Name));
				} else {
					Log.v("log_tag", "There are No Any User Voted For this Option.");
					Message_of_text
							.setText("There are No Any User Voted For this Option.");
					Cancel_Dialog.setText("OK");
				}
				break;

			}
			dialog.dismiss();
			listingLinear.setVisibility(View.VISIBLE);
		}

	};

	// For Select Option Four
	class Get_Option_4_Voted_User extends Thread {
		/**
		 * Same flow as the option one thread, using get_option_four_user.php.
		 */
		String[] name;
		String[] value;

		public Get_Option_4_Voted_User(String[] name, String[] value) {
			this.name = name;
			this.value = value;
		}

		public void run() {
			try {
				JSONArray jArray = AllWebservice
						.getJSONfromURL((URLS.webservice_path + Get_Option_4_User_PHP
								+ "?" + name[0] + "=" + value[0] + "&" + name[1]
								+ "=" + value[1]).replaceAll(" ", "%20"));
				Option_User_FirstName = new ArrayList<String>();
				Option_User_Question_Name = new ArrayList<String>();
				Option_User_Photo_Name = new ArrayList<String>();
				Option_User_Last_Name = new ArrayList<String>();
				Option_Select_User_ID = new ArrayList<String>();
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject json_data = jArray.optJSONObject(i);
					if (json_data != null) {
						Option_User_FirstName
								.add(json_data.getString("first_name"));
						Option_User_Question_Name.add(json_data
								.getString("question_name"));
						Option_User_Photo_Name
								.add("http://www.polls-host.example/Android_App/Voting_Quiz_App/User_App_Photo/"
										+ json_data.getString("photo_name"));
						Option_User_Last_Name.add(json_data
								.getString("last_name"));
						Option_Select_User_ID
								.add(json_data.getString("user_id"));
					}
				}
				// Signals Get_Option_4_Handler.
				Get_Option_4_Handler.sendEmptyMessage(0);
			} catch (JSONException e) {
				Log.e("log_tag", "Error parsing data " + e.toString());
				dialog.dismiss();
			}
		}
	}

	/**
	 * Same list-or-message logic as Get_Option_1_Handler, for option four.
	 */
	final Handler Get_Option_4_Handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Success Message
			case 0:
				if (!Option_User_FirstName.get(0).equals("0")) {
					Log.v("log_tag", "There are Many User Voted This Option.");
					for (int i = 0; i < Option_User_FirstName.size(); i++) {
						Log.v("log_tag", "All Data "
								+ Option_User_Photo_Name.get(i));
					}
					Message_of_text.setVisibility(View.GONE);
					Cancel_Dialog.setText("Cancel");
					list.setAdapter(new ImageAdapter(
							Display_List_User_Dialog.this,
							Option_User_Photo_Name));
				} else {
					Log.v("log_tag", "There are No Any User Voted For this Option.");
					Message_of_text
							.setText("There are No Any User Voted For this Option.");
					Cancel_Dialog.setText("OK");
				}
				break;

			}
			dialog.dismiss();
			listingLinear.setVisibility(View.VISIBLE);
		}

	};

	/**
	 * Builds one row per photo URL. Each row shows the voter's photo and full name, taken from the
	 * activity's parallel lists.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Activity activity;
		private Context mContext;
		private ArrayList<String> data;

		public ImageAdapter(Activity a, ArrayList<String> d) {

			activity = a;
			data = d;
		}

		public int getCount() {
			// Row count is the number of photo URLs. Every voter added one URL, so this equals the
			// number of voters parsed.
			return data.size();
		}

		public Object getItem(int position) {
			// Returns the position itself rather than the URL; callers index the activity's lists
			// with it.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View c, ViewGroup parent) {
			// Reuses the recycled row view when one is passed in, and inflates list_dialog_items
			// only when none is.
			View v = c;
			if (v == null) {
				v = getLayoutInflater().inflate(R.layout.list_dialog_items,
						null);
			}
			ImageView iv = (ImageView) v.findViewById(R.id.User_Images);
			TextView text = (TextView) v.findViewById(R.id.text);
			// Joins first and last name at the same index. Both lists are at least as long as data
			// because each parsed voter appends to all of them together.
			text.setText(Option_User_FirstName.get(position) + " "
					+ Option_User_Last_Name.get(position));
			// Tags the ImageView with its current URL before asking the loader to display it, so a
			// recycled row carries the URL of the position it now shows.
			iv.setTag(data.get(position));
			Major_Images.DisplayImage(
					data.get(position), iv);
			return v;
		}
	}
}
