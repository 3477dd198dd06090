/*
 * Shows a scrollable list of poll questions fetched from a web service, with banner and StartApp
 * ads, a search box, and a tap-through to a question's detail screen. onCreate sets up the views
 * and starts a background thread that downloads the full list. That thread parses each JSON object
 * into parallel per-row arrays held in activity fields, then posts code 0 or 1 to a main-thread
 * handler. On code 0 the handler binds an ImageAdapter that reads those same arrays by position
 * and loads each row's photo through MajorImageLoader. Pressing Enter in the search box starts a
 * second thread that refills the same arrays from the search endpoint and reports to its own
 * handler. Back returns to Home and clears the cache directory on another thread.
 */
package com.ixvoro.general.knowledge.opinion.polls.AllQuestion;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ixvoro.general.knowledge.opinion.polls.Home;
import com.ixvoro.general.knowledge.opinion.polls.LazyLoad.MajorImageLoader;
import com.ixvoro.general.knowledge.opinion.polls.R;
import com.ixvoro.general.knowledge.opinion.polls.YourQuestion.Display_Question;
import com.ixvoro.general.knowledge.opinion.polls.json.AllWebservice;
import com.ixvoro.general.knowledge.opinion.polls.json.URLS;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class All_Question extends Activity{
	ListView listView;
	/**
	 * Row count the adapter reports; both fetch threads set it from the JSON array length before
	 * any row is parsed.
	 */
	int total_data;
	/**
	 * Outcome of the latest parse; it decides whether a fetch thread posts code 0 or code 1.
	 */
	boolean valid_json=true;
	/**
	 * Parallel arrays indexed by list position, so entry i of every array describes the same
	 * question; each fetch replaces them with new arrays sized to the response.
	 */
	String[] Question_Name,Question_ID,URL,Photo_Name;
	int[] User_Count,Rating_All_User,User_ID;
	ProgressDialog dialog;
	/**
	 * Integer average rating per row, shown in each row's rating bar.
	 */
	private int[] counting_divide;
	int[] UserView_Que;
	/**
	 * Endpoint names are appended to URLS.webservice_path to form the request URL.
	 */
	String All_Question_PHP="all_question.php";
	private EditText Search_Question;
	private String Searching_Question="search_all_ques.php";
	/**
	 * Fills each row's ImageView from its URL; built in onCreate with the loading drawable as
	 * placeholder.
	 */
	public MajorImageLoader Major_Images;
	private StartAppAd startAppAds = new StartAppAd(this);
	   private AdView mAdView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // requestWindowFeature must run before setContentView, or Android rejects the request.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);					 // Title-Bar
	    getWindow().setFlags(
	            WindowManager.LayoutParams.FLAG_FULLSCREEN,
	            WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.question_list);
		StartAppSDK.init(this, getResources().getString(R.string.App_ID), true);
		Major_Images=new MajorImageLoader(getApplicationContext(), 
		 getApplicationContext().getResources().getDrawable(R.drawable.loading));
		
		mAdView= (AdView) findViewById(R.id.adView);
	    AdRequest adRequestBanner = new AdRequest.Builder()
				.build();
		mAdView.loadAd(adRequestBanner);
		
		// The dialog is shown before the fetch starts and is dismissed by the handler whichever
		// code arrives.
		dialog=ProgressDialog.show(All_Question.this, "", "Please Wait......", true);
		listView=(ListView)findViewById(R.id.listView1);
		// A tap uses the row position to index the parallel arrays, passes that question's data to
		// Display_Question, and then finishes this activity.
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Log.v("log_tag", "ID  "+User_ID[position]);
				Intent intent=new Intent(All_Question.this,Display_Question.class);
				intent.putExtra("Question_Name", Question_Name[position]);
				intent.putExtra("Question_ID", Question_ID[position]);
				intent.putExtra("UserID", User_ID[position]);
				intent.putExtra("UserView_Ques", UserView_Que[position]);
				intent.putExtra("All_Question", "all_question");
				startActivity(intent);
				finish();
			}
		});
		Search_Question=(EditText)findViewById(R.id.search_all_que);
		Typeface tf=Typeface.createFromAsset(getAssets(), "fortmt.ttf");
		Search_Question.setTypeface(tf);
		Search_Question.setOnKeyListener(new OnKeyListener() {		
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
			 boolean result=false;
			
		       // Only the key-down of Enter starts a search; returning true consumes that event,
		       // and every other key falls through to the EditText.
		       if (  (event.getAction() == KeyEvent.ACTION_DOWN) &&   (keyCode == KeyEvent.KEYCODE_ENTER) ) { 
		    	  dialog=ProgressDialog.show(All_Question.this, "", "Please Wait......", true); 
		    	  // The search rewrites the arrays the list reads, so the list lets go of them first.
		    	  listView.setAdapter(null);
		    	  String[] name = { "question_name"};
				  // The trimmed search text becomes the query value; the search thread URL-encodes
				  // it.
				  String[] value = { Search_Question.getText().toString().trim()};
				  Searching_Question SearchQuestion=new Searching_Question(name, value);
				  SearchQuestion.start(); 
		           
		           result=true;
		       }
		       return result;
			}
		});
	    // The full-list thread stores these arrays but its request carries no query string.
	    String[] name={""};
		String[] value = {""};
		GetQuestionThreadClass getQuestionThreadClass=new GetQuestionThreadClass(name,value);
		getQuestionThreadClass.start();
		
	}
	 /**
	  * Created while the activity is constructed on the main thread, so its messages run there,
	  * where the list and dialogs may be touched.
	  */
	 final Handler handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				if(msg.what==0){
		    		 // A question_id of "0" in the first row marks an empty result: the list is
		    		 // hidden and a dialog offers the way back to Home.
		    		 if(Question_ID[0].equals("0")){
		    			 Log.v("log_tag", "All Data Would be NULL");
		    			 listView.setVisibility(View.INVISIBLE);
		    			 Alert_Dialog_No_Any_Question();
		    		 }
		    		 else{
				    listView.setVisibility(View.VISIBLE);
					// The adapter gets URL for the photos; every other row field is read from the
					// activity's arrays.
					listView.setAdapter(new ImageAdapter(All_Question.this, URL));
		    		 }
	    		}
				else{
				}
				// Runs for both codes, so the progress dialog never outlives the fetch.
				dialog.dismiss();
			}
		};
		/**
		 * Non-blocking dialog; pressing OK opens Home and finishes this activity.
		 */
		private void Alert_Dialog_No_Any_Question() {
			AlertDialog.Builder builder = new AlertDialog.Builder(All_Question.this);
			builder.setCancelable(true);
			builder.setTitle("Question");
			builder.setMessage("There Are No Any Question.");
			builder.setInverseBackgroundForced(true);
		
			builder.setNegativeButton("OK",
	    			new DialogInterface.OnClickListener() {
	    				@Override
	    				public void onClick(DialogInterface dialog, int which) {
	    					dialog.dismiss();
	    					 Intent i=new Intent(All_Question.this,Home.class);
	    					 startActivity(i);
	    					 finish();
	    				}
	    			});
			
	    	AlertDialog alert = builder.create();
	    	alert.show();
		}
		private void Alert_Dialog_Search() {
			AlertDialog.Builder builder = new AlertDialog.Builder(All_Question.this);
			builder.setCancelable(true);
			builder.setTitle("Search Question");
			builder.setMessage("No Question For this '"+ Search_Question.getText().toString().trim()+"' Keyword");
			builder.setInverseBackgroundForced(true);
		
			builder.setNegativeButton("OK",
	    			new DialogInterface.OnClickListener() {
	    				@Override
	    				public void onClick(DialogInterface dialog, int which) {
	    					dialog.dismiss();
	    				}
	    			});
	    	AlertDialog alert = builder.create();
	    	alert.show();
		}
		 /**
		  * Same codes as handler. On the "0" marker the list is hidden and the activity stays
		  * open, while handler instead leaves for Home. Any other code only dismisses the dialog.
		  */
		 final Handler Search_handler=new Handler(){
				@Override
				public void handleMessage(Message msg) {
					if(msg.what==0){
			    		 if(Question_ID[0].equals("0")){
			    			  Log.v("log_tag", "All Data Would be NULL");
			    			  listView.setVisibility(View.INVISIBLE);
			    			  dialog.dismiss();
			    		 }
			    		 else{
					    listView.setVisibility(View.VISIBLE);
						listView.setAdapter(new ImageAdapter(All_Question.this, URL));
						dialog.dismiss();
			    		 }
		    		}
					else{
						dialog.dismiss();
					}
				}
			};
			/**
			 * Only the first Back event, with repeat count 0, is routed to onBackPressed; held-key
			 * repeats and other keys get the default handling.
			 */
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				boolean result;
			    if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			        onBackPressed();                    
			        result=true;
			    }
			    else{
			    	result=super.onKeyDown(keyCode, event);
			    }
			    return result;
			}
			/**
			 * Opens Home and finishes before clearing the cache, which runs on a separate thread
			 * with the application context so the cleanup does not need this activity.
			 */
			public void onBackPressed() {
				Intent i=new Intent(All_Question.this,Home.class);
				startActivity(i);
				finish();
				Thread t = new Thread() {
					   public void run() {
						   trimCache(getApplicationContext());
					   }
				   };
				   t.start();
	    }
			/**
			 * Deletes plain files directly in the cache directory and the entries one level inside
			 * each subdirectory; deeper nesting is not descended.
			 */
			public void trimCache(Context context) {
				      File dir = context.getCacheDir();
				      Log.v("log_tag", "Deleted file="+dir.getAbsolutePath());
				      if (dir != null && dir.isDirectory()) {
				         File[] children = dir.listFiles();
				         // listFiles returns null on an I/O error, so that case is skipped.
				         if (children != null) {
				         for (int i = 0; i < children.length; i++) {
				         File temp = children[i];
				         if (temp.isDirectory()) {
				             File[] listFiles = temp.listFiles();
				             for (int c=0; c<listFiles.length; c++) {
				            	 listFiles[c].delete();
				            	 Log.v("log_tag", "Deleted file="+listFiles[c].getName().trim());
				             }
				         } else {
				             temp.delete();
				         }
				         }
				         }
				      }
				}
			@Override
			public void onResume() {
				super.onResume();
				// StartApp ads are told of each resume and pause so they follow the activity's
				// lifecycle.
				startAppAds.onResume();
			}
			@Override
			public void onPause() {
				super.onPause();
				startAppAds.onPause();
			}
	/**
	 * Downloads the full question list off the main thread and reports through handler.
	 */
	class GetQuestionThreadClass extends Thread
	{
		String[] name, value;
		public GetQuestionThreadClass(String[] name,String[] value)
		{
			this.name=name;
			this.value=value;
		}
		@Override
	 public void run() {
			try {
				JSONArray jArray=
						AllWebservice.getJSONfromURL((URLS.webservice_path+All_Question_PHP).replaceAll(" ", "%20"));
			    // An empty array, or one whose first element is not a JSON object, counts as
			    // invalid and posts code 1.
			    if(jArray.optJSONObject(0) != null){
					valid_json=true;
					Question_Name = new String[jArray.length()];
					total_data=jArray.length();
					Question_ID = new String[jArray.length()];
					Photo_Name= new String[jArray.length()];
					User_Count= new int[jArray.length()];
					URL= new String[jArray.length()];
					counting_divide= new int[jArray.length()];
					Rating_All_User= new int[jArray.length()];
					User_ID= new int[jArray.length()];
					UserView_Que= new int[jArray.length()];
			 for(int i=0; i<jArray.length(); i++) {
					JSONObject json_data = jArray.optJSONObject(i);
					// A non-object element stops parsing and marks the whole response invalid.
					if(json_data == null){
						valid_json=false;
						break;
					}
					// getString and getInt throw JSONException when a key is missing or mistyped;
					// the catch below then posts code 1.
					Question_Name[i]=json_data.getString("question_name");
					Question_ID[i]=json_data.getString("question_id");
					Photo_Name[i]=json_data.getString("photo_name");
					User_Count[i]=json_data.getInt("user_count_rating");
					Rating_All_User[i]=json_data.getInt("question_rating");
					User_ID[i]=json_data.getInt("user_id");
					UserView_Que[i]=json_data.getInt("question_view");
					URL[i]="http://www.photos.example/Android_App/Voting_Quiz_App/User_App_Photo/"+Photo_Name[i];
					// Both counts zero gives 0. Both nonzero gives integer division, e.g. rating
					// 17 over 5 users gives 3. If only one of them is zero, the entry keeps the
					// new array's default of 0, and the divide never sees a zero count.
					if(User_Count[i]==0 && 	Rating_All_User[i]==0){
		    			counting_divide[i]=0;
		    		}else if(User_Count[i]!=0 && 	Rating_All_User[i]!=0){
		    			counting_divide[i]=Rating_All_User[i]/User_Count[i];
		    			Log.v("log_tag", "All rating "+counting_divide[i]);
		    		}
					// Reset after each row, so only a break inside the loop leaves it false.
					valid_json=true;
					
			   }
			} else {
			valid_json=false;
			}
			if(valid_json){
			handler.sendEmptyMessage(0);
			}else{
			handler.sendEmptyMessage(1);
			}
			}catch (JSONException e) {
			Log.e("log_tag", "Error parsing data "+e.toString());
			handler.sendEmptyMessage(1);
			}
			}
		}
	/**
	 * This class writes the same fields as GetQuestionThreadClass, so a search result replaces the
	 * full list in place. Only the arrays and total_data from the latest finished thread are used.
	 */
	class Searching_Question extends Thread
	{
		String[] name, value;
		public Searching_Question(String[] name,String[] value)
		{
			this.name=name;
			this.value=value;
		}
		@Override
	 public void run() {
			try {
				JSONArray jArray=
						AllWebservice.getJSONfromURL((URLS.webservice_path+Searching_Question+"?"+name[0]+"="+Uri.encode(value[0])).replaceAll(" ", "%20"));
			    // Parsing matches the full-list thread, except that results go to Search_handler.
			    if(jArray.optJSONObject(0) != null){
					valid_json=true;
					Question_Name = new String[jArray.length()];
					total_data=jArray.length();
					Question_ID = new String[jArray.length()];
					Photo_Name= new String[jArray.length()];
					User_Count= new int[jArray.length()];
					URL= new String[jArray.length()];
					counting_divide= new int[jArray.length()];
					Rating_All_User= new int[jArray.length()];
					User_ID= new int[jArray.length()];
					UserView_Que= new int[jArray.length()];
			 for(int i=0; i<jArray.length(); i++) {
					JSONObject json_data = jArray.optJSONObject(i);
					if(json_data == null){
						valid_json=false;
						break;
					}
					Question_Name[i]=json_data.getString("question_name");
					Question_ID[i]=json_data.getString("question_id");
					Photo_Name[i]=json_data.getString("photo_name");
					User_Count[i]=json_data.getInt("user_count_rating");
					Rating_All_User[i]=json_data.getInt("question_rating");
					User_ID[i]=json_data.getInt("user_id");
					UserView_Que[i]=json_data.getInt("question_view");
					URL[i]="http://www.photos.example/Android_App/Voting_Quiz_App/User_App_Photo/"+Photo_Name[i];
					if(User_Count[i]==0 && 	Rating_All_User[i]==0){
		    			counting_divide[i]=0;
		    		}else if(User_Count[i]!=0 && 	Rating_All_User[i]!=0){
		    			counting_divide[i]=Rating_All_User[i]/User_Count[i];
		    			Log.v("log_tag", "All rating "+counting_divide[i]);
		    		}
					valid_json=true;
					
			   }
			} else {
			valid_json=false;
			}
			if(valid_json){
			Search_handler.sendEmptyMessage(0);
			}else{
			Search_handler.sendEmptyMessage(1);
			}
			}catch (JSONException e) {
			Log.e("log_tag", "Error parsing data "+e.toString());
			Search_handler.sendEmptyMessage(1);
			}
			}
		}
	/**
	 * Rows come from the activity's parallel arrays, which are read at draw time, while photo URLs
	 * come from the array passed in.
	 */
	public class ImageAdapter extends BaseAdapter{
		private Activity activity;
        private String data[];
        private Context mContext;
        public ImageAdapter(Activity activity, String[] d) {
        	this.activity = activity;
            data = d;
        }

        /**
         * Returns total_data rather than data.length, so the count follows the most recent fetch.
         */
        public int getCount() {
        		return total_data;
        }

        /**
         * Item and id are both the position; callers look rows up in the parallel arrays by that
         * index.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View vi=convertView;
            // A fresh row layout is inflated only when the list offers no view to recycle.
            if(convertView==null)
            vi = getLayoutInflater().inflate(R.layout.custom_question_list, null);
            ImageView iv = (ImageView)vi.findViewById(R.id.imageView1); 
            TextView text = (TextView)vi.findViewById(R.id.textView1);
            TextView UserView_Ques = (TextView)vi.findViewById(R.id.user_view_question);
            TextView user_rate = (TextView)vi.findViewById(R.id.user_rate);
            RatingBar rating_que=(RatingBar)vi.findViewById(R.id.small_ratingbar);
            Typeface tf=Typeface.createFromAsset(getAssets(), "fortmt.ttf");
            text.setTypeface(tf);
            UserView_Ques.setTypeface(tf);
            user_rate.setTypeface(tf);
            text.setText(Question_Name[position]);
            rating_que.setRating(counting_divide[position]);
            Log.v("log_tag", "User Count  "+User_Count[position]);
            user_rate.setText(String.valueOf(User_Count[position])+" Reviews");
            UserView_Ques.setText(String.valueOf(UserView_Que[position])+" View");
            // Review count and rating bar are filled and then hidden, so only the question name,
            // view count and photo are visible.
            user_rate.setVisibility(View.GONE);
            rating_que.setVisibility(View.GONE);
            iv.setTag(data[position]); 
            Major_Images.DisplayImage(data[position], iv);
            return vi;
        }
	}
}
