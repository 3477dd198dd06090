/*
 * Shows one user's profile name, photo and the questions they asked, using the User_ID and
 * Photo_URL extras passed by All_User. Two requests run in a chain. All_User_Profile loads the
 * name and signals Final_Submit_Handler, which shows the name and starts
 * All_Question_Data_Profile. That thread fills the parallel question arrays and signals
 * Final_Data_Handler, which shows the photo and the question count, binds question_listing and
 * dismisses the progress dialog. Tapping a question opens Display_Question and closes this screen.
 */
package com.ixvoro.general.knowledge.opinion.polls.AllUserProfile;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ixvoro.general.knowledge.opinion.polls.LazyLoad.MajorImageLoader;
import com.ixvoro.general.knowledge.opinion.polls.R;
import com.ixvoro.general.knowledge.opinion.polls.YourQuestion.Display_Question;
import com.ixvoro.general.knowledge.opinion.polls.json.AllWebservice;
import com.ixvoro.general.knowledge.opinion.polls.json.URLS;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class User_Profile extends Activity {

	/**
	 * Both values are read from the launching intent's extras and trimmed. User_Photo_URL is shown
	 * as the profile image and passed on to Display_Question.
	 */
	private String User_ID,
			User_Photo_URL;
	private TextView firstName;
	private String All_User_Profile_PHP = "all_user_profile.php";
	private String All_User_Question_PHP = "all_user_question_profile.php";
	/**
	 * The worker threads replace these arrays wholesale. Across the question arrays, index i
	 * describes the same question.
	 */
	private String[] FirstName, LastName, Photo_Name, URL, Question_Name,
			Question_ID;
	ProgressDialog dialog;
	private int[] User_Count, user_ID, User_View_Que;
	/**
	 * counting_divide holds each question's average rating (total rating divided by the number of
	 * raters), which is fed to the row's rating bar.
	 */
	private int[] Rating_All_User, counting_divide;
	/**
	 * Total_Data is the number of entries in the question response and is shown in the count
	 * label.
	 */
	private int Total_Data;
	private TextView Question_Count;
	private ImageView User_Image;
	ListView question_list;
	public MajorImageLoader Major_Images;
	private AdView mAdView;
	private StartAppAd startAppAds = new StartAppAd(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_user_profile);
		StartAppSDK.init(this, getResources().getString(R.string.App_ID), true);
		Major_Images = new MajorImageLoader(getApplicationContext(),
				getApplicationContext().getResources().getDrawable(
						R.drawable.loading));

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			User_ID = extras.getString("User_ID").trim();
			User_Photo_URL = extras.getString("Photo_URL").trim();
		}

		Log.v("log_tag", "User ID  " + User_ID);

		firstName = (TextView) findViewById(R.id.first_Name);
		Question_Count = (TextView) findViewById(R.id.Question_Count);
		User_Image = (ImageView) findViewById(R.id.Image_Display);
		question_list = (ListView) findViewById(R.id.list_user_question);

		Typeface tf = Typeface.createFromAsset(getAssets(), "fortmt.ttf");
		firstName.setTypeface(tf);
		Question_Count.setTypeface(tf);

		// The dialog stays up through both chained requests. It closes only in Final_Data_Handler
		// or in a worker's catch block.
		dialog = ProgressDialog.show(User_Profile.this, "",
				"Please Wait......", true);
		String[] name = { "user_id" };
		// The first request sends user_id=<id>, and the follow-up request in Final_Submit_Handler
		// sends the same pair.
		String[] value = { User_ID };
		All_User_Profile Fully_User_Profile = new All_User_Profile(name, value);
		Fully_User_Profile.start();

		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		question_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent display = new Intent(User_Profile.this,
						Display_Question.class);
				// Every array is indexed by the tapped row's position. "All_Question" carries the
				// fixed value "User_Profile_Que" to Display_Question.
				display.putExtra("Question_Name", Question_Name[position]);
				display.putExtra("Question_ID", Question_ID[position]);
				display.putExtra("UserID", user_ID[position]);
				display.putExtra("UserView_Ques", User_View_Que[position]);
				display.putExtra("All_Question", "User_Profile_Que");
				display.putExtra("User_Photo_URL", User_Photo_URL);
				startActivity(display);
				// finish() removes this profile from the stack once Display_Question has been
				// launched.
				finish();
			}
		});

	}

	/**
	 * This handler runs on the UI thread. Starting the question request here means it begins only
	 * after the profile response has been parsed without error. It leaves the dialog open.
	 */
	final Handler Final_Submit_Handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0: {
				// Only the first record's name is shown, even if the response holds several.
				firstName.setText(FirstName[0] + " " + LastName[0]);

				// Profile loaded, now fetch the user's questions
				String[] name = { "user_id" };
				String[] value = { User_ID };
				All_Question_Data_Profile Fully_Question_Profile = new All_Question_Data_Profile(
						name, value);
				Fully_Question_Profile.start();

				break;
			}
			default:
				break;
			}
		}
	};

	final Handler Final_Data_Handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0: {
				// A question name of "0" in the first slot means the user has no questions. In
				// that case only the photo and "0 Questions" are shown, and the list stays
				// unbound.
				if (Question_Name[0].equals("0")) {
					Log.v("log_tag", "There are No Any Question For this User");
					User_Image.setTag(User_Photo_URL);
					Major_Images.DisplayImage(User_Photo_URL, User_Image);
					Question_Count.setText("0 Questions");
				} else {
					User_Image.setTag(User_Photo_URL);
					Major_Images.DisplayImage(User_Photo_URL, User_Image);
					// For example, a response with 3 entries shows "(3 Questions)".
					Question_Count
							.setText("(" + String.valueOf(Total_Data)
									+ " Questions)");
					question_list.setAdapter(new question_listing(
							User_Profile.this, URL));
				}

				break;
			}

			default:
				break;
			}

			// Any message reaching this handler ends the dialog opened in onCreate.
			dialog.dismiss();
		}
	};

	class All_User_Profile extends Thread {
		String[] name;
		String[] value;

		public All_User_Profile(String[] name, String[] value) {
			this.name = name;
			this.value = value;
		}

		public void run() {
			try {

				// The user id is inserted without URL encoding. Only spaces in the URL become %20.
				JSONArray jArray = AllWebservice.getJSONfromURL((URLS.webservice_path
						+ All_User_Profile_PHP+ "?" + name[0] + "="+ value[0]).replaceAll(" ", "%20"));
				// The arrays are allocated only when the first entry is a JSON object; otherwise
				// they keep their previous values.
				if (jArray.optJSONObject(0) != null) {
					FirstName = new String[jArray.length()];
					LastName = new String[jArray.length()];

					for (int i = 0; i < jArray.length(); i++) {
						JSONObject json_data = jArray.optJSONObject(i);
						// A non-object entry is skipped with continue, which leaves null at that
						// index instead of ending the loop.
						if (json_data == null)
							continue;

						FirstName[i] = json_data.getString("first_name");
						LastName[i] = json_data.getString("last_name");

					}
				}

				Final_Submit_Handler.sendEmptyMessage(0);

			} catch (JSONException e) {
				Log.e("log_tag", "Error parsing data " + e.toString());
				dialog.dismiss();
			}
		}
	}

	class All_Question_Data_Profile extends Thread {
		String[] name;
		String[] value;

		public All_Question_Data_Profile(String[] name, String[] value) {
			this.name = name;
			this.value = value;
		}

		public void run() {
			try {

				JSONArray jArray = AllWebservice
						.getJSONfromURL((URLS.webservice_path
								+ All_User_Question_PHP + "?" + name[0] + "=" + value[0])
								.replaceAll(" ", "%20"));

				if (jArray.optJSONObject(0) != null) {
					Total_Data = jArray.length();
					Photo_Name = new String[jArray.length()];
					URL = new String[jArray.length()];
					Question_Name = new String[jArray.length()];
					Question_ID = new String[jArray.length()];
					User_Count = new int[jArray.length()];
					Rating_All_User = new int[jArray.length()];
					counting_divide = new int[jArray.length()];
					User_View_Que = new int[jArray.length()];
					user_ID = new int[jArray.length()];
					
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject json_data = jArray.optJSONObject(i);
						if (json_data == null)
							continue;

						Photo_Name[i] = json_data.getString("photo_name");
						URL[i] = "http://www.polls.example/Android_App/Voting_Quiz_App/User_App_Photo/"+ Photo_Name[i];

						Question_Name[i] = json_data.getString("question_name");
						Question_ID[i] = json_data.getString("question_id");
						// The numeric fields are read with getInt. A value that cannot be read as
						// an int throws JSONException, which ends the whole parse without sending
						// a message.
						User_Count[i] = json_data.getInt("user_count_rating");
						Rating_All_User[i] = json_data.getInt("question_rating");
						User_View_Que[i] = json_data.getInt("question_view");
						user_ID[i] = json_data.getInt("user_id");
						
						// Average rating = total rating / number of raters
						if (User_Count[i] == 0 && Rating_All_User[i] == 0) {
							counting_divide[i] = 0;
						} else if (User_Count[i] != 0 && Rating_All_User[i] != 0) {
							counting_divide[i] = Rating_All_User[i]/ User_Count[i];
							Log.v("log_tag", "All rating "+ counting_divide[i]);
						}
					}
				}

				// The handler runs even when no arrays were allocated, and it then reads
				// Question_Name[0].
				Final_Data_Handler.sendEmptyMessage(0);

			} catch (JSONException e) {
				Log.e("log_tag", "Error parsing data " + e.toString());
				dialog.dismiss();
			}
		}
	}

	/**
	 * List adapter showing the questions the user has asked, with images
	 * loaded through MajorImageLoader.
	 */
	public class question_listing extends BaseAdapter {
		private Activity activity;
		private String[] data;
		private Context mContext;

		public question_listing(Activity a, String[] d) {
			activity = a;
			data = d;
		}

		@Override
		public int getCount() {
			// The row count comes from the URL array, which was allocated with the same length as
			// the other question arrays.
			return data.length;
		}

		@Override
		public Object getItem(int position) {

			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;

			if (v == null) {
				LayoutInflater vi = getLayoutInflater();
				v = vi.inflate(R.layout.custom_question_list, null);
			}
			// The row view's tag is the whole URL array, while the image view's tag is set per
			// position below.
			v.setTag(data);
			ImageView iv = (ImageView) v.findViewById(R.id.imageView1);
			TextView text = (TextView) v.findViewById(R.id.textView1);
			TextView user_rate = (TextView) v.findViewById(R.id.user_rate);
			RatingBar rating_que = (RatingBar) v
					.findViewById(R.id.small_ratingbar);
			TextView UserView = (TextView) v
					.findViewById(R.id.user_view_question);

			Typeface tf = Typeface.createFromAsset(getAssets(), "fortmt.ttf");
			text.setTypeface(tf);
			user_rate.setTypeface(tf);
			UserView.setTypeface(tf);

			text.setText(Question_Name[position]);
			// The rating and review count are filled in but then hidden below. A row visibly shows
			// only the question text, the view count and the image.
			rating_que.setRating(counting_divide[position]);
			Log.v("log_tag", "User Count  "+ User_Count[position]);
			user_rate.setText(String.valueOf(User_Count[position])
					+ " Reviews");
			UserView.setText(String.valueOf(User_View_Que[position])+ " View");
			user_rate.setVisibility(View.GONE);
			rating_que.setVisibility(View.GONE);

			// The image tag is rewritten on every bind, so a recycled row carries the URL for its
			// current position.
			iv.setTag(data[position]);
			Major_Images.DisplayImage(data[position], iv);
			return v;
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event)  {
	    // Only the first Back event is routed to onBackPressed. Held-key repeats go to super.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
	        onBackPressed();
	        return true;
	    }
		return super.onKeyDown(keyCode, event);

	}
	
    public void onBackPressed() {
    	// finish() returns to the screen below this one, which is All_User when opened from its
    	// list, because All_User does not finish when it launches this profile.
    	finish();
    }
    
	public void onResume() {
        // The StartApp ad follows this activity's resume and pause.
        super.onResume();
        startAppAds.onResume();
    }

    public void onPause() {
        super.onPause();
        startAppAds.onPause();
    }
}
