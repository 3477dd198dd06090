/*
 * Loads a question list from a web script on a background thread and shows it in a ListView.
 * onCreate shows a progress dialog and starts GetQuestionThreadClass. That thread fills parallel
 * arrays from the JSON and posts message 0 when every row parsed, or message 1 otherwise. On
 * message 0 the handler either installs an ImageAdapter that reads those arrays by position or,
 * when the first question ID is "0", shows a no-question dialog. Tapping a row opens
 * Display_Question with that row's values. Back returns to Home and clears the cache directory on
 * a new thread.
 */
package com.ixvoro.general.knowledge.opinion.polls.TopQuestion;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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

public class Top_Question extends Activity 
{
	ListView listView;
	/**
	 * The arrays below are parallel and indexed by list position. GetQuestionThreadClass sizes all
	 * of them to the length of the JSON array.
	 */
	String Question_Name[];
	String Question_ID[];
	String Photo_Name[];
	String URL[];
	private AdView mAdView;
	/**
	 * Row count taken from the JSON array length; getCount returns it.
	 */
	int total_data;
	ProgressDialog dialog;
	int User_Count[];
	int Rating_All_User[];
	/**
	 * Integer average rating per row; for example question_rating 14 over user_count_rating 4
	 * gives 3.
	 */
	private int counting_divide[];
	int USer_ID[];
	int User_View_Question[];
	/**
	 * Set by the worker thread to choose message 0 or 1.
	 */
	boolean valid_json=true;
	String question_fun_name="top_10_question.php";
	private StartAppAd startAppAds = new StartAppAd(this);
	public MajorImageLoader Major_Images;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.top_question);
        StartAppSDK.init(this, this.getResources().getString(R.string.App_ID), true);
        // Built with the application context and the loading drawable; getView hands it each row's
        // image URL.
        Major_Images = new MajorImageLoader(getApplicationContext(), this.getApplicationContext().getResources().getDrawable(R.drawable.loading));

     // Admob 
		mAdView = (AdView) findViewById(R.id.adView);
       AdRequest adRequest = new AdRequest.Builder().build(); 
        mAdView.loadAd(adRequest);
        // Dismissed by the handler after either message, or directly by the worker's catch block.
        dialog = ProgressDialog.show(Top_Question.this, "", "Please Wait......", true);
        listView = (ListView)findViewById(R.id.top_question_list);       
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
			{
				Intent intent=new Intent(Top_Question.this, Display_Question.class);
				// position is the tapped row and indexes every parallel array.
				intent.putExtra("Question_Name",Question_Name[position]);
				intent.putExtra("Question_ID",Question_ID[position]);
				// The user ID and view count travel as int extras, the name and ID as strings.
				intent.putExtra("UserID",USer_ID[position]);
				intent.putExtra("UserView_Ques",User_View_Question[position]);
				intent.putExtra("All_Question","top_question");
				startActivity(intent);
				// finish closes this screen once the detail screen has been started.
				finish();
			}
		});
        // One empty name and value; run builds its request without reading them.
        String Name[]={""};
    	String Value[]={""};
    	GetQuestionThreadClass getQuestionThreadClass = new GetQuestionThreadClass(Name,Value);
    	getQuestionThreadClass.start();
    }
    /**
     * Adapter whose data array is URL; all other row content comes from the activity's parallel
     * arrays at the same position.
     */
    public class ImageAdapter extends BaseAdapter 
    { 
		private Context mContext;
		private String []data;
		private Activity activity;
		
		public ImageAdapter(Activity a,String[] d)
		 {
			activity=a;
			
			data=d;
		}

		  @Override
		  public int getCount() 
		  {
		    // Uses total_data rather than data.length; after a full parse both equal the JSON
		    // array length.
		    return total_data;
		  }
		 
		  @Override
		  public Object getItem(int position) 
		  {
		    return position;
		  }
		 
		  @Override
		  public long getItemId(int position) 
		  {
		    return position;
		  }
		  
		  @Override
		  public View getView(int position, View convertView, ViewGroup parent) 
		  {
			  View v = convertView;
			  // Reuses a recycled row view and inflates the layout only when none is given.
			  if (convertView == null) 
			  {
				  v=getLayoutInflater().inflate(R.layout.custom_question_list, null);
			  }
			  ImageView iv = (ImageView)v.findViewById(R.id.imageView1);
			  TextView text=(TextView)v.findViewById(R.id.textView1);
			  TextView user_rate=(TextView)v.findViewById(R.id.user_rate);
			  RatingBar rating_que=(RatingBar)v.findViewById(R.id.small_ratingbar);
			  TextView user_view_ques=(TextView)v.findViewById(R.id.user_view_question);

			  // The asset font is created again on every getView call.
			  Typeface tf = Typeface.createFromAsset(getAssets(),"fortmt.ttf");
			  text.setTypeface(tf);
			  user_rate.setTypeface(tf);
			  user_view_ques.setTypeface(tf);
			  text.setText(Question_Name[position]);
			  rating_que.setRating(counting_divide[position]);
			  Log.v("log_tag", "User Count  "+User_Count[position]);
			  user_rate.setText(String.valueOf(User_Count[position])+" Reviews");
			  user_view_ques.setText(User_View_Question[position]+" View");
			  // The review count and rating are filled in but then hidden, so only the name, views
			  // and image show.
			  user_rate.setVisibility(View.GONE);
			  rating_que.setVisibility(View.GONE);
			  // Tags the ImageView with this row's URL before Major_Images is asked to display it.
			  iv.setTag(data[position]);    
		      Major_Images.DisplayImage(data[position], iv);
		      return v;
		  }              
	}
	class GetQuestionThreadClass extends Thread
    {
    	String name[];
    	String value[];
    	public GetQuestionThreadClass(String name[],String value[])
    	{
    		this.name=name;
    		this.value=value;
    	}
    	public void run()
    	{
    		try 
    		{
    			// Single request with no query parameters.
    			JSONArray jArray = AllWebservice.getJSONfromURL((URLS.webservice_path+question_fun_name).replaceAll(" ", "%20"));
    			// An empty array, or a first entry that is not an object, skips parsing and leads
    			// to message 1.
    			if(jArray.optJSONObject(0)!=null)
    			{
    				valid_json=true;
       				// Every parallel array is sized to the array length before any row is read.
       				Question_Name=new String[jArray.length()];
   					total_data=jArray.length();
    				Question_ID=new String[jArray.length()];
       				Photo_Name=new String[jArray.length()];
       				URL=new String[jArray.length()];
       				User_Count=new int[jArray.length()];
       				Rating_All_User=new int[jArray.length()];
       				counting_divide=new int[jArray.length()];
       				USer_ID=new int[jArray.length()];
       				User_View_Question=new int[jArray.length()];
       				for(int i=0;i<jArray.length();i++)
       				{
    		    		JSONObject json_data = jArray.optJSONObject(i);
    		    		// A non-object entry stops the loop with valid_json false, so message 1 is
    		    		// sent and no adapter is set.
    		    		if(json_data==null)
    		    		{
    		    			valid_json=false;
    		    			break;
    		    		}
    		    		// A missing key makes getString or getInt throw; the catch then dismisses
    		    		// the dialog and no message is posted.
    		    		Question_Name[i]=json_data.getString("question_name");
    		    		Question_ID[i]=json_data.getString("question_id");
    		    		Photo_Name[i]=json_data.getString("photo_name");
       					User_Count[i]=json_data.getInt("user_count_rating");
       					Rating_All_User[i]=json_data.getInt("question_rating");
       					USer_ID[i]=json_data.getInt("user_id");
       					User_View_Question[i]=json_data.getInt("question_view");
       					// Image address is a fixed base path followed by photo_name.
       					URL[i]="http://photos.example/Android_App/Voting_Quiz_App/User_App_Photo/"+Photo_Name[i];
       					if(User_Count[i]==0 && Rating_All_User[i]==0)
       					{
       						counting_divide[i]=0;
       					}
       					else if(User_Count[i]==0 || Rating_All_User[i]==0)
       					{
       						
       					}
       					else
       					{
       						counting_divide[i] =  Rating_All_User[i]/User_Count[i];
       						Log.v("log_tag", "All rating "+counting_divide[i]);
       					}
       					// Reset for every parsed row, so only an early break leaves it false.
       					valid_json=true;
       				}
    		    		
    			}
    			else
    		    {
    		    	valid_json=false;
    		    }
    			if(valid_json==true)
    			{
    				handler.sendEmptyMessage(0);
    			}
    			else
    			{
    				handler.sendEmptyMessage(1);
    			}
    		}
    		catch (JSONException e) 
    		{
    			Log.e("log_tag", "Error parsing data "+e.toString());
    			dialog.dismiss();
    		}
    			
    	}
    }
    /**
     * Created on the main thread, so it may set the adapter and show dialogs.
     */
    final Handler handler = new Handler()
    {
		public void handleMessage(Message msg) 
		{
       	 switch (msg.what) 
       	 {
       	 	case 0:
       	 			// A first row with question_id "0" is treated as an empty list.
       	 			if(Question_ID[0].equals("0"))
       	 			{
       	 				Log.v("log_tag", "All Data Would be NULL");
       	 				Alert_Dialog_No_Any_Question();
       	 			}
       	 			else
       	 			{
       	 				for(int i=0;i<total_data;i++)
       	 				{
       	 					listView.setAdapter(new ImageAdapter(Top_Question.this,URL));
       	 				}
       	 			}
       	 	break;
            case 1:
            	
            // Message 1 only falls through to the dismiss below.
            break;
       	 }
       	dialog.dismiss();
		}
    };
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
	    // Only the first event of a held Back key is handled; repeats go to the default handling.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) 
	    {
	        onBackPressed();
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}
    @Override
    public void onBackPressed()
    {
    	Intent i=new Intent(Top_Question.this,Home.class);
		startActivity(i);
		finish();
    	// The cache is cleared on a separate thread after this activity has been finished.
    	Thread thread = new Thread()
        {
            @Override
            public void run() 
            {
            	trimCache(getApplicationContext());
            }
         };
         thread.start();	
    }
    public void trimCache(Context context) 
    {
	    File dir = context.getCacheDir();
	    Log.v("log_tag", "Deleted file="+dir.getAbsolutePath());
	    // Works one level deep: it deletes top-level files and the files inside each subdirectory,
	    // then tries to delete nothing else. The subdirectories themselves and anything nested
	    // deeper are left in place.
	    if (dir != null && dir.isDirectory()) 
	    {
	    	File[] children = dir.listFiles();
			if (children != null) 
			{
			   	for (int i=0; i<children.length; i++) 
			    {
			    	File temp =children[i];
			     	if (temp.isDirectory()) 
			      	{
			        	File[] listFiles = temp.listFiles();
			       		for (int j=0; j<listFiles.length; j++) 
					    {
			       			listFiles[j].delete();
			       			Log.v("log_tag", "Deleted file="+listFiles[j].getName().trim());
					    }
			       	} 
			     	else
					{
			       		temp.delete();
			            
			      	}
			   	}
		    }
		}
	}
    /**
     * Dialog whose OK button returns to Home and closes this screen; it is reached when the first
     * question ID is "0".
     */
    private void Alert_Dialog_No_Any_Question()
    {
    	 final AlertDialog.Builder builder = new AlertDialog.Builder(this);
         builder.setCancelable(true);
         builder.setTitle("Question");
         builder.setMessage("There Are No Any Question.");
         builder.setInverseBackgroundForced(true);
         builder.setNegativeButton("OK",new DialogInterface.OnClickListener() 
	         {
	     		@Override
	     		public void onClick(DialogInterface dialog, int which) 
	     		{
	     			dialog.dismiss();
	     			Intent i=new Intent(Top_Question.this,Home.class);
	     			startActivity(i);
	     			finish();
	     		}
	     });
         AlertDialog alert = builder.create();
         alert.show();	
    }
    
    @Override
 	public void onResume() 
 	{
 		super.onResume();
 		// Forwards the activity's resume and pause to the StartApp ad so it follows the activity
 		// lifecycle.
 		startAppAds.onResume();
 	}
 	@Override
 	public void onPause() 
 	{
 		super.onPause();
 		startAppAds.onPause();
 	}
}
