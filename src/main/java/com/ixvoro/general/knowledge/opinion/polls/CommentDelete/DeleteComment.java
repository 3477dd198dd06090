/*
 * Shows the comments on one question in a list and lets the user delete them one at a time,
 * reloading the list after each delete. onCreate reads the question id and name from the intent,
 * opens a progress dialog and starts a Get_Comment_Data thread. That thread fills the shared lists
 * and arrays and posts to Comment_handler, which sets an ImageAdapter over them on the UI thread
 * and closes the dialog. Each row's delete button starts a Delete_Comment thread, and its handler
 * clears the adapter and starts a fresh download, so every delete ends in a full refresh.
 */
package com.ixvoro.general.knowledge.opinion.polls.CommentDelete;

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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ixvoro.general.knowledge.opinion.polls.LazyLoad.MajorImageLoader;
import com.ixvoro.general.knowledge.opinion.polls.MyApplication;
import com.ixvoro.general.knowledge.opinion.polls.R;
import com.ixvoro.general.knowledge.opinion.polls.YourQuestion.Edit_User_Question;
import com.ixvoro.general.knowledge.opinion.polls.json.AllWebservice;
import com.ixvoro.general.knowledge.opinion.polls.json.URLS;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeleteComment extends Activity {
	
	/**
	 * Parallel per-comment lists in which index i belongs to the i-th entry of the server's JSON
	 * array; each download replaces all three before filling them, and the adapter reads them by
	 * row position.
	 */
	private ArrayList<String> First_Name_Comm;
	private ArrayList<String> All_Question_Comm;
	private ArrayList<String> Date_of_Comm;
	
	/**
	 * Full photo URLs, one per comment, each built by prefixing that comment's photo_name; this is
	 * also the array handed to ImageAdapter as its data.
	 */
	String[] Photo_Name_Comm;
	
	/**
	 * The row count the adapter reports, set to the JSON array length by each download.
	 */
	private int comment_length;
	private String Get_Comment_PHP="get_comment_of_question.php";
	public MajorImageLoader Major_Images;
	
	private MyApplication app;
	private String Question_Number_ID;
	private String Question_Name_OF_ID;
	/**
	 * Ids the delete request needs, indexed like the lists above so that a row's position picks
	 * the matching comment.
	 */
	String[] Comment_ID;
	String[] Question_ID;
	
	private String Delete_Comment_PHP="comment_delete.php";
	
	/**
	 * Shared progress dialog, opened before each download or delete and closed only by
	 * Comment_handler, so after a delete it stays up through the reload that follows.
	 */
	ProgressDialog dialog;
	
	private String Comment_Delete;
	
	private AdView mAdView;
	 ListView listView;
	 
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.delete_comment);
		
		StartAppSDK.init(this, getResources().getString(R.string.App_ID), true);
		  
		Major_Images = new MajorImageLoader(getApplicationContext(),getApplicationContext().getResources().getDrawable(R.drawable.loading));
		app=(MyApplication)getApplicationContext();
		
		// Both extras are read only when the intent carries a bundle; without one, both ids stay
		// null.
		Bundle extras=getIntent().getExtras();
		if (extras!=null) {
			 Question_Number_ID=extras.getString("Question_ID").toString();
			 Question_Name_OF_ID=extras.getString("Question_Name").toString();
		}
		
		mAdView = (AdView) findViewById(R.id.adView);
		     AdRequest adRequest = new AdRequest.Builder().build();
		 mAdView.loadAd(adRequest);
		
		listView = (ListView) findViewById(R.id.commentLayout_edit);	
		
		dialog = ProgressDialog.show(DeleteComment.this, "", "Please Wait......", true);
		
		// Names and values are paired by index, and Get_Comment_Data uses only element 0 of each,
		// giving a query such as ?question_id=12.
		String Question_ID_Name[]={"question_id"};
		String Question_ID_Value[]={Question_Number_ID};
		
		Get_Comment_Data Get_Comment_Data_On_Server = new Get_Comment_Data(Question_ID_Name,Question_ID_Value);
		Get_Comment_Data_On_Server.start();
	}
	
	/**
	 * Acts only on the first back-key event, ignoring auto-repeats, and routes it through
	 * onBackPressed; every other key gets the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean result = false;
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
	    	onBackPressed();
	        result = true ;
	    } else {
	       result = super.onKeyDown(keyCode, event);
	    }
	    return result;
	}
	
	@Override
	public void onBackPressed(){
		// Passes the question id and name back under the same extra keys this screen read them
		// from, then finishes this screen.
		Intent i=new Intent(DeleteComment.this, Edit_User_Question.class);
		i.putExtra("Question_ID", Question_Number_ID);
		i.putExtra("Question_Name", Question_Name_OF_ID);
		startActivity(i);
		finish();
	}
	
	//***************************************Download All Comments Of The Question*************************************
	
	class Get_Comment_Data extends Thread {
		String name[];
		String value[];
			
		public Get_Comment_Data(String[] Name,String[] Value) {
			this.name=Name;
			this.value=Value;
		}
			
		/**
		 * Runs off the UI thread so the network call does not block it; results reach the screen
		 * only through Comment_handler.
		 */
		public void run() {
			String json = URLS.webservice_path + Get_Comment_PHP +"?" + name[0] + "=" + value[0];
			// Spaces are the only characters encoded here, each becoming %20; every other
			// character passes through unchanged.
			json=json.replaceAll(" ", "%20");
			try {
				JSONArray jArray = AllWebservice.getJSONfromURL(json);
				
				// New lists are created on each run, so a reload after a delete does not append to
				// the old rows.
				First_Name_Comm = new ArrayList<String>();
				All_Question_Comm=new ArrayList<String>();
				Date_of_Comm=new ArrayList<String>();
				
				comment_length=jArray.length();
				
				Photo_Name_Comm=new String[jArray.length()];
				
				Comment_ID=new String[jArray.length()];
				Question_ID=new String[jArray.length()];
				
				// Each entry must carry first_name, photo_name, comments, date, comment_id and
				// question_id; a missing key throws JSONException, which sends message 1 and
				// leaves whatever was filled up to that point.
				for (int i = 0; i< jArray.length();i++) {
					JSONObject json_data = jArray.getJSONObject(i);
					
					if (json_data != null) {
						
						First_Name_Comm.add(json_data.getString("first_name"));
						Photo_Name_Comm[i]="http://www.media-host.example/Android_App/Voting_Quiz_App/User_App_Photo/"+json_data.getString("photo_name");
						
						All_Question_Comm.add(json_data.getString("comments"));
						Date_of_Comm.add(json_data.getString("date"));
	
						Comment_ID[i]=json_data.getString("comment_id");
						Question_ID[i]=json_data.getString("question_id");
					}
				}

				// Message 1 (no answer, or one that could not be read) only closes the dialog.
				Comment_handler.sendEmptyMessage(comment_length > 0 ? 0 : 1);
				
			} catch (JSONException e) {
				Log.e("log_tag", "Error parsing data " + e.toString());
				Comment_handler.sendEmptyMessage(1);
			}
		}
			
	}
	
	
	//*****************Show Downloaded Comments*****************
		final Handler Comment_handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				
				 // If row 0's comment text is exactly the string 0, the result is treated as empty
				 // and the list is hidden instead of filled.
				 if (!All_Question_Comm.get(0).equals("0")) {
		    	     listView.setAdapter(new ImageAdapter(DeleteComment.this,Photo_Name_Comm));
		    	     listView.setVisibility(View.VISIBLE);
		    	   
		    	   
		    	 }
		         else{
		    	   Log.v("log_tag","No Any commentssssss");
		    	   listView.setVisibility(View.GONE);
		    	
			    }
				
			}
			
			// This runs for every message, so the dialog closes whether the download succeeded,
			// came back empty or failed to parse.
			dialog.dismiss();
		}
	};
		
			
		/**
		 * Binds each row to the shared per-comment lists by position; only the photo URLs come in
		 * through the constructor.
		 */
		public class ImageAdapter extends BaseAdapter {
			private Context mContext;
			
			private Activity activity;
		    private String[] data;
			
			public ImageAdapter(Activity a, String[] d) {
				activity = a;
		        data=d;
			}
			 
			/**
			 * Uses comment_length rather than data.length; both come from the same download, so
			 * they agree.
			 */
			public int getCount() {
		            return comment_length;
		    }

		   
		    public Object getItem(int position) {
		        return position;
		    }

		    
		    public long getItemId(int position) {
		        return position;
		    }

		    public View getView(final int position, View convertView, ViewGroup parent) {
		 
		    	  View v = convertView;
		    	   	    	
		    	    	// Row views can be reused through convertView, so every field below is set
		    	    	// again on each call, not only when a row is first inflated.
		    	    	if (v == null) {
		    	    		   LayoutInflater li = getLayoutInflater();
		    	    		   v = li.inflate(R.layout.comment_item_delete, null);
		    	               
		    	    	}
		    	    	
		    	    	v.setTag(data);
		    	 
		    	        ImageView commentUserImage=(ImageView)v.findViewById(R.id.comment_user_image);
		    	        
		    	        TextView commentItemAuthor=(TextView)v.findViewById(R.id.commentItemAuthor);
		    	        commentItemAuthor.setText(First_Name_Comm.get(position)+" :");
		    	       
		    	        
		    	        TextView commentItemDate=(TextView)v.findViewById(R.id.commentItemDate);
		    	        commentItemDate.setText(Date_of_Comm.get(position));
		 
		    	        TextView commentItemContent=(TextView)v.findViewById(R.id.commentItemContentsofuser);
		    	        
		    	        Button commentDelete=(Button)v.findViewById(R.id.delete_comment_edit);
		    	        // The listener captures this call's position, so a recycled view gets a
		    	        // new listener that points at its current row.
		    	        commentDelete.setOnClickListener(new OnClickListener(){
			    	    	public void onClick(View v) {
			    	    		
			    	    		Log.v("log_tag","Comment delete "+Question_ID[position]);
							    Log.v("log_tag","Comment delete "+app.getUserID());
							    Log.v("log_tag","Comment delete "+Comment_ID[position]);
							    
							    dialog = ProgressDialog.show(DeleteComment.this, "", "Please Wait......", true);
							    
							    String Delete_ID_Name[]={"question_id","user_id","comment_id"};
							    // The user id is taken from the application object at click time,
							    // while the question and comment ids come from this row.
							    String Delete_ID_Value[]={Question_ID[position],app.getUserID(),Comment_ID[position]};
								
								Delete_Comment Delete_Comment_ID = new Delete_Comment(Delete_ID_Name,Delete_ID_Value);
								Delete_Comment_ID.start();
			    	    	   
			    	    	}
			    	    });
		    	        
		    	        commentItemContent.setText(All_Question_Comm.get(position));
		    	        
		    	     //***************Set Font Type*******************
		    	        
		    		    Typeface tf=Typeface.createFromAsset(getAssets(),"fortmt.ttf");
		    		    // The font is loaded from assets on every getView call and then applied to
		    		    // all three text views.
		    		    commentItemAuthor.setTypeface(tf);
		    		    commentItemDate.setTypeface(tf);
		    		    commentItemContent.setTypeface(tf);
		    	          
		    		    
		    	        commentUserImage.setTag(data[position]);
		    	    	
		    	    	Major_Images.DisplayImage(data[position], commentUserImage);
	    	   
		    	  
		    	     return v;
		    }
		
			
		}
		
		//*********************************Delete Comment Start**************************************************
		
		
				class Delete_Comment extends Thread {
					String name[];
					String value[];

					public Delete_Comment(String[] Name,String[] Value) {
						this.name=Name;
						this.value=Value;
					}
					
					public void run() {
						  // The three name-value pairs are joined in order with &, so both arrays
						  // must stay three long and matched by index.
						  String json=URLS.webservice_path + Delete_Comment_PHP +"?"+ name[0] + "=" + value[0] + "&" + name[1] + "=" + value[1]+ "&" + name[2] + "=" + value[2];
							json=json.replaceAll(" ", "%20");
							try {
								// Only the first object of the returned array is read, and its
								// comment_delete value is kept only for logging.
								JSONObject jsonObjects = AllWebservice.getJSONfromURL(json).optJSONObject(0);
								if (jsonObjects != null) {
									
									     Comment_Delete = jsonObjects.getString("comment_delete");
									  
								}
								// Message 0 is sent even when no object came back; only a parse
								// error sends message 1.
								Delete_Comment_Final_Handler.sendEmptyMessage(0);
								
							} catch (JSONException e) {
								   Log.e("log_tag", "Error parsing data "+e.toString());
								   Delete_Comment_Final_Handler.sendEmptyMessage(1);
							}
					}
				}
		 
		  final Handler Delete_Comment_Final_Handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					// Both outcomes fall through to the reload, so the list is rebuilt from the
					// server whether or not the delete reply parsed.
					if (msg.what == 0) {
						
						Log.v("log_tag", "Finally Update Data "+Comment_Delete);
						
					}
					
					String Question_ID_Name[]={"question_id"};
					String Question_ID_Value[]={Question_Number_ID};
					
					// The reload rewrites the lists the list reads, so the list lets go of them first.
					listView.setAdapter(null);
					// The new download reuses the dialog opened by the click, and Comment_handler
					// dismisses it when the download finishes.
					Get_Comment_Data Get_Comment_Data_On_Server = new Get_Comment_Data(Question_ID_Name,Question_ID_Value);
					Get_Comment_Data_On_Server.start();
					
				}
		 };
	
	
}
