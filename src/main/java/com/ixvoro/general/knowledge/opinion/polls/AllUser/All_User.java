/*
 * Shows a list of users fetched from a web service and lets the user filter it by first name.
 * onCreate shows a progress dialog and starts All_Friend_User, a background thread that fills five
 * parallel lists and then signals handler, which binds ImageAdapter and dismisses the dialog.
 * Pressing Enter in the search field starts Searching_User, which clears and refills the same
 * lists and signals Searching_handler, which either hides the list with a toast or rebinds it.
 * Tapping a row opens User_Profile for that row, and Back goes to Home.
 */
package com.ixvoro.general.knowledge.opinion.polls.AllUser;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ixvoro.general.knowledge.opinion.polls.AllUserProfile.User_Profile;
import com.ixvoro.general.knowledge.opinion.polls.Home;
import com.ixvoro.general.knowledge.opinion.polls.LazyLoad.MajorImageLoader;
import com.ixvoro.general.knowledge.opinion.polls.R;
import com.ixvoro.general.knowledge.opinion.polls.json.AllWebservice;
import com.ixvoro.general.knowledge.opinion.polls.json.URLS;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class All_User extends Activity {

	protected static final String TAG = All_User.class.getName();
	public MajorImageLoader Major_Images;
	private EditText Search_Data;
	private ListView programsList;
	/**
	 * These five lists run in parallel: index i in each one describes the same user. ImageAdapter
	 * counts rows from URL but reads names by the same position, and the click handler reads
	 * User_ID and URL at that position.
	 */
	private ArrayList<String> FirstName = new ArrayList<String>();
	private ArrayList<String> LastName = new ArrayList<String>();
	private ArrayList<String> Photo_Name = new ArrayList<String>();
	private ArrayList<String> URL = new ArrayList<String>();
	private ArrayList<String> User_ID = new ArrayList<String>();
	/**
	 * Script names are appended to URLS.webservice_path to build the request URLs.
	 */
	private String All_User_Friend = "all_user_frd.php";
	private String Searching_User_PHP="search_user.php";
	ProgressDialog dialog;
	private AdView mAdView;
	/**
	 * The ad is tied to this activity; onResume and onPause below forward the lifecycle to it.
	 */
	private StartAppAd startAppAds = new StartAppAd(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_user_frd);
		
		// The loader gets the application context and the loading drawable. The adapter uses it
		// for every row photo.
		Major_Images = new MajorImageLoader(getApplicationContext(),
				getApplicationContext().getResources().getDrawable(
						R.drawable.loading));
		StartAppSDK.init(this, getResources().getString(R.string.App_ID), true);
		
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		programsList = (ListView) findViewById(R.id.listData);
		Search_Data = (EditText) findViewById(R.id.Search_Data);
		Typeface tf = Typeface.createFromAsset(getAssets(), "fortmt.ttf");
		Search_Data.setTypeface(tf);
		// This dialog is dismissed by handler once loading finishes, or by the worker's catch
		// block if the JSON cannot be parsed.
		dialog = ProgressDialog.show(All_User.this, "", "Please Wait......", true);
		// The request runs on its own thread so the network call stays off the UI thread. Its
		// result comes back through handler.
		new All_Friend_User(new String[] { "" }, new String[] { "" }).start();

		Search_Data.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// If the event is a key-down event on the "enter" button
				boolean status=false;
				// Returning true only for an Enter key-down consumes that key. All other keys
				// return false, so they still reach the EditText and typing works.
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER))
				{
					status=true;
					// Perform action on key press
					dialog = ProgressDialog.show(All_User.this, "",
							"Please Wait......", true);
					// The search rewrites the lists the list view reads, so it lets go of them first.
					programsList.setAdapter(null);
					String[]name={"first_name"};
					// The query becomes first_name=<trimmed text>; for example, typing " ann "
					// sends first_name=ann.
					String[]value={Search_Data.getText().toString().trim()};
					Searching_User SearchUser=new Searching_User(name,value);
					SearchUser.start();
				} 
				
				return status;
			}
		});
		// position indexes the parallel lists. It is valid only while the adapter is bound to
		// their current contents.
		programsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent userprofile = new Intent(All_User.this,User_Profile.class);
				userprofile.putExtra("User_ID", User_ID.get(position));
				userprofile.putExtra("Photo_URL", URL.get(position));
				startActivity(userprofile);
			}
		});

	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event)  {
	    // Only the first Back event (repeat count 0) is routed to onBackPressed. Repeats from a
	    // held key fall through to super.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
	        onBackPressed();
	        return true;
	    }
		return super.onKeyDown(keyCode, event);

	}
	
    /**
     * Back launches Home explicitly and finishes this screen, rather than returning to whatever
     * was below it on the stack.
     */
    public void onBackPressed() {
        Intent setIntent = new Intent(All_User.this,Home.class);
        startActivity(setIntent);
    	finish();
        
    }

	/**
	 * The handler is created while the activity is constructed, so handleMessage runs on the UI
	 * thread. Message 0 means the full user list has been loaded.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0: {
				programsList.setAdapter(new ImageAdapter(All_User.this, URL));
				break;
			}

			default:
				break;
			}
			// The dialog is dismissed for every message this handler receives.
			dialog.dismiss();

		}
	};
	/**
	 * Unlike handler, this one dismisses the dialog only inside case 0.
	 */
	final Handler Searching_handler = new Handler() {
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 0: {
				// The service answers a failed search with a single "0" record, or nothing at all
				if(FirstName.isEmpty() || FirstName.get(0).trim().equals("0"))
				{
					// INVISIBLE hides the rows but keeps the list's space in the layout.
					programsList.setVisibility(View.INVISIBLE);
					dialog.dismiss();
					Toast.makeText(All_User.this, "No Record Found", Toast.LENGTH_SHORT).show();
				}
				else
				{
					// The list is made visible again because an earlier search with no results may
					// have hidden it.
					programsList.setVisibility(View.VISIBLE);
					programsList.setAdapter(new ImageAdapter(All_User.this, URL));
					dialog.dismiss();
				}
				
				break;
			}

			default:
				break;
			}
			

		}
	};

	/**
	 * List adapter showing user names with their photos loaded through MajorImageLoader.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Activity activity;
		private ArrayList<String> data;

		public ImageAdapter(Activity a, ArrayList<String> d) {
			activity = a;
			data = d;
		}

		@Override
		public int getCount() {
			// The row count comes from the URL list, which gains one entry per parsed user, just
			// like the name lists.
			return data.size();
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
				v = vi.inflate(R.layout.custom_user_list, null);
			}

			ImageView iv = (ImageView) v.findViewById(R.id.imageView1);
			TextView text = (TextView) v.findViewById(R.id.textView1);
			// The font asset is loaded again on every row bind.
			Typeface tf = Typeface.createFromAsset(getAssets(),
					"fortmt.ttf");
			text.setTypeface(tf);

			text.setText(FirstName.get(position) + " " + LastName.get(position));

			// The tag is rewritten on every bind, so a recycled row always carries the URL passed
			// to DisplayImage for its current position.
			iv.setTag(data.get(position));
			Major_Images.DisplayImage(data.get(position), iv);
			return v;
		}

	}

	class All_Friend_User extends Thread {
		String[] name;
		String[] value;

		public All_Friend_User(String[] name, String[] value) {
			this.name = name;
			this.value = value;
		}

		public void run() {
			try {

				// The request takes no parameters. Only spaces in the URL are rewritten, as %20.
				JSONArray jArray = AllWebservice
						.getJSONfromURL(
								(URLS.webservice_path + All_User_Friend)
										.replaceAll(" ", "%20"));

				// The loop stops at the first entry that is not a JSON object, and every entry
				// after it is ignored.
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject json_data = jArray.optJSONObject(i);
					if (json_data == null)
						break;

					User_ID.add(json_data.getString("user_id"));
					Photo_Name.add(json_data.getString("photo_name"));
					FirstName.add(json_data.getString("first_name"));
					LastName.add(json_data.getString("last_name"));
					// The photo URL is a fixed folder followed by photo_name, so a photo_name of
					// a.jpg gives that folder path ending in /a.jpg.
					URL.add("http://www.polls.example/Android_App/Voting_Quiz_App/User_App_Photo/"
							+ Photo_Name.get(i));

				}

				// The message is sent only after every row has been added, so the adapter is bound
				// to complete lists.
				handler.sendEmptyMessage(0);

			} catch (JSONException e) {
				// On a parse error no message is sent. The dialog is dismissed from this worker
				// thread instead.
				Log.e("log_tag", "Error parsing data " + e.toString());
				dialog.dismiss();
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

		public void run() {
			try {

				// Uri.encode turns the search text's spaces into %20 before the outer replaceAll
				// runs.
				JSONArray jArray = AllWebservice.getJSONfromURL((URLS.webservice_path+ Searching_User_PHP+"?"+name[0]+"="+Uri.encode(value[0])).replaceAll(" ", "%20"));

				// The lists are cleared only after the response arrives and are then rebuilt from
				// empty, so Photo_Name.get(i) below matches index i.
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
					URL.add("http://www.polls.example/Android_App/Voting_Quiz_App/User_App_Photo/"
							+ Photo_Name.get(i));

				}

				// Searching_handler decides between the no-result message and rebinding the list.
				Searching_handler.sendEmptyMessage(0);

			} catch (JSONException e) {
				Log.e("log_tag", "Error parsing data " + e.toString());
				dialog.dismiss();
			}
		}
	}
	
	/**
	 * The StartApp ad is resumed and paused along with the activity.
	 */
	public void onResume() {
		super.onResume();
		startAppAds.onResume();
	}

	public void onPause() {
		super.onPause();
		startAppAds.onPause();
	}	

}
