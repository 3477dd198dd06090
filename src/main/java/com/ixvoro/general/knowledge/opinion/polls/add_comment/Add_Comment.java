/*
 * Loads the comments of one question, whose id comes from the "Question_ID" intent extra, and
 * lists each comment's author, date, text and photo. onCreate shows a progress dialog and starts
 * Get_Comment_Data. That thread fetches a JSON array, fills four parallel lists and
 * comment_length, then posts to Comment_handler on the main thread. Message 0 binds ImageAdapter
 * to the list unless the first comment text is "0", in which case the empty-state text shows
 * instead. The adapter reads the lists directly, so they must be filled before it is set.
 */
package com.ixvoro.general.knowledge.opinion.polls.add_comment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ixvoro.general.knowledge.opinion.polls.LazyLoad.MajorImageLoader;
import com.ixvoro.general.knowledge.opinion.polls.R;
import com.ixvoro.general.knowledge.opinion.polls.json.AllWebservice;
import com.ixvoro.general.knowledge.opinion.polls.json.URLS;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Add_Comment extends Activity 
{

	private String Get_Comment_PHP="get_comment_of_question.php";

	/**
	 * Shows the loading drawable in each row until that row's photo is displayed.
	 */
	public MajorImageLoader Major_Images;
	ProgressDialog dialog;

	private ListView Comment_list;
	private String QuestionID;
	/**
	 * Parallel lists: index i in each list belongs to the same comment, since all four are
	 * appended together.
	 */
	private ArrayList<String> First_Name_Comm,Photo_Name_Comm,Date_of_Comm,All_Question_Comm;
	private AdView mAdView;
	private TextView No_Comment;
	/**
	 * Number of rows in the reply, used by the adapter as its row count.
	 */
	private int comment_length;




	final Handler Comment_handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if(msg.what == 0)
			{
				



				// For example, a reply with one row whose "comments" is "0" hides the list and
				// shows the no-comment text.
				if(!All_Question_Comm.get(0).equals("0"))
				{
					Comment_list.setAdapter(new ImageAdapter(Add_Comment.this,Photo_Name_Comm));
					Comment_list.setVisibility(View.VISIBLE);
					No_Comment.setVisibility(View.GONE);
				}
				else
				{
					Log.v("log_tag", "No Any comment");
					Comment_list.setVisibility(View.GONE);
					No_Comment.setVisibility(View.VISIBLE);
				}

			}
			// Message 1 (no answer, or one that could not be read) only closes the dialog.
			dialog.dismiss();
		}

	};



	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.add_comment);


		StartAppSDK.init(Add_Comment.this, getResources().getString(R.string.App_ID), true);



		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		mAdView.loadAd(adRequest);

		Major_Images=new MajorImageLoader(getApplicationContext(),getApplicationContext().getResources().getDrawable(R.drawable.loading));




		Bundle extras = getIntent().getExtras();
		if(extras !=null)
		{
			// If there are no extras, QuestionID stays null and the request sends
			// question_id=null.
			QuestionID= extras.getString("Question_ID").toString();

		}






		Comment_list=(ListView)findViewById(R.id.comment_listing);

		No_Comment=(TextView)findViewById(R.id.no_comment);

		// Shown before the thread starts, so Comment_handler can dismiss it.
		dialog = ProgressDialog.show(Add_Comment.this, "", 
				"Please Wait......", true);

		String[] name={"question_id"};
		String[] value={QuestionID};
		Get_Comment_Data Get_Commen_Data_On_Server=new Get_Comment_Data(name, value);
		Get_Commen_Data_On_Server.start();


	}//end of oncreate method




	class Get_Comment_Data extends Thread
	{
		String[] name;
		String[] value;

		//Constructer section	
		public Get_Comment_Data(String[] name, String[] value) 
		{
			super();
			this.name = name;
			// Values go into the URL unencoded. Only their spaces are turned into %20 when the
			// request is made.
			this.value = value;
		}
		//End of Constructer	


		public void run()
		{
			try
			{
				JSONArray jArray = AllWebservice.getJSONfromURL((URLS.webservice_path+ Get_Comment_PHP+ "?"+ name[0]+ "="+ value[0]).replaceAll(" ", "%20"));

				// Fresh lists on every fetch, so rows never pile up across loads.
				First_Name_Comm=new ArrayList<String>();

				Photo_Name_Comm=new ArrayList<String>();

				All_Question_Comm=new ArrayList<String>();
				Date_of_Comm=new ArrayList<String>();



				comment_length=jArray.length();


				for(int i=0;i<jArray.length();i++)
				{
					JSONObject json_data = jArray.getJSONObject(i); 
					if(json_data!=null)
					{

						First_Name_Comm.add(json_data.getString("first_name"));
						// Builds a full photo URL from a fixed folder path plus photo_name. This
						// list becomes the adapter's data.
						Photo_Name_Comm.add("http://www.pollsapp.example/Android_App/Voting_Quiz_App/User_App_Photo/"+ json_data.getString("photo_name"));
						All_Question_Comm.add(json_data.getString("comments"));
						Date_of_Comm.add(json_data.getString("date"));
					}
				}
				// An empty array sends 1, so the dialog closes but neither the list nor the
				// empty-state text is changed.
				Comment_handler.sendEmptyMessage(comment_length > 0 ? 0 : 1);
			}
			catch(JSONException e)
			{
				Log.e("log_tag", "Error parsing data "+e.toString());
				// One row missing a key such as "date" aborts the whole load and shows nothing.
				Comment_handler.sendEmptyMessage(1);
			}
		}
	}





	public class ImageAdapter extends BaseAdapter 
	{
		private Context mContext;
		private ArrayList<String> data = new ArrayList<String>();
		private Activity activity;
		public ImageAdapter(Activity act, ArrayList<String> arr) 
		{
			activity = act;
			data = arr;

		}

		public int getCount() 
		{
			// Counts rows from comment_length rather than from the data list.
			return comment_length;
		}

		public Object getItem(int position) 
		{
			return position;
		}

		public long getItemId(int position) 
		{
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			View v=convertView;
			if(convertView==null)
			{
				// Inflates only when there is no recycled row to reuse.
				v = getLayoutInflater().inflate(R.layout.custom_comment, null);
			}



			v.setTag(data);

			ImageView User_Image=(ImageView) v.findViewById(R.id.comment_user_image);
			TextView commentItemAuthor=(TextView) v.findViewById(R.id.commentItemAuthor);
			commentItemAuthor.setText(First_Name_Comm.get(position)+" :");
			TextView commentItemDate=(TextView) v.findViewById(R.id.commentItemDate);
			commentItemDate.setText(Date_of_Comm.get(position));
			TextView commentItemContent=(TextView) v.findViewById(R.id.commentItemContentsofuser);
			commentItemContent.setText(All_Question_Comm.get(position));

			// The font is loaded from assets on every getView call.
			Typeface tf=Typeface.createFromAsset(getAssets(), "fortmt.ttf");

			commentItemAuthor.setTypeface(tf);
			commentItemDate.setTypeface(tf);
			commentItemContent.setTypeface(tf);


			// Tags the image view with its own photo URL before DisplayImage loads that URL into
			// it.
			User_Image.setTag(data.get(position));

			Major_Images.DisplayImage(data.get(position), User_Image);
			return v;

		}

	}




}
