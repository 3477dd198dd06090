/*
 * Shows one poll question with up to four tickable options, lets the viewer vote, rate the
 * question and comment, and writes the results to a web service. Loading runs as a chain: each
 * background thread fetches one JSON endpoint, then posts to a main-thread Handler that updates
 * views and starts the next thread (question details, asker profile, view count, the viewer's
 * stored vote, the viewer's stored rating). Submitting runs a second chain: store or update the
 * vote row, push new scores, rating count, rating total and views, store the viewer's rating, then
 * leave for the screen named by the All_Question extra. Every step reads activity fields written
 * by the step before it. The one ProgressDialog in dialog is shown at the start of a chain and
 * dismissed at its end.
 */
package com.ixvoro.general.knowledge.opinion.polls.YourQuestion;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.helper.FacebookHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ixvoro.general.knowledge.opinion.polls.AllQuestion.All_Question;
import com.ixvoro.general.knowledge.opinion.polls.AllUserProfile.User_Profile;
import com.ixvoro.general.knowledge.opinion.polls.AskFriends.All_Friends_User;
import com.ixvoro.general.knowledge.opinion.polls.DialogBox.AllDialog;
import com.ixvoro.general.knowledge.opinion.polls.DialogListView.Display_List_User_Dialog;
import com.ixvoro.general.knowledge.opinion.polls.LazyLoad.MajorImageLoader;
import com.ixvoro.general.knowledge.opinion.polls.MyApplication;
import com.ixvoro.general.knowledge.opinion.polls.R;
import com.ixvoro.general.knowledge.opinion.polls.ToolTipData.ActionItem;
import com.ixvoro.general.knowledge.opinion.polls.ToolTipData.QuickAction;
import com.ixvoro.general.knowledge.opinion.polls.ToolTipData.QuickAction.OnActionItemClickListener;
import com.ixvoro.general.knowledge.opinion.polls.TopQuestion.Top_Question;
import com.ixvoro.general.knowledge.opinion.polls.UnreadMessage.Unread_Message;
import com.ixvoro.general.knowledge.opinion.polls.Validation.Validate;
import com.ixvoro.general.knowledge.opinion.polls.add_comment.Add_Comment;
import com.ixvoro.general.knowledge.opinion.polls.json.AllWebservice;
import com.ixvoro.general.knowledge.opinion.polls.json.URLS;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own RatingBar listener, so every change of user_rate_question, from a touch
 * or from setRating, goes through onRatingChanged and rewrites final_user_count and
 * final_user_rating before any submit.
 */
public class Display_Question extends Activity implements RatingBar.OnRatingBarChangeListener{
	//Create Variable
	private TextView Question_Display;
	/**
	 * The checked state of these four boxes is read on submit to decide which option values go to
	 * the server. Unchecked boxes are always sent as "0" on the update path.
	 */
	private CheckBox Option_one , Option_two  ,Option_three ,Option_four;
	private Button submit_Score;
	/**
	 * Question_ID and Question_Name come from the launching Intent and are reused as query values
	 * by nearly every request. Question_Name is also shown in share and ask-friends flows.
	 */
	private String Question_ID , Question_Name; 
	/**
	 * User_ID_match is the asker's user id from the "UserID" extra. Comparing it with
	 * app.getUserID() decides whether the screen is read-only. UserView_Question is the view count
	 * handed in by the caller.
	 */
	private int User_ID_match , UserView_Question ;
	// Get Question Detail
	private String Question_Name_PHP = "question_detail.php";
	//Back Same Activity
	private String question_tag; 
	/**
	 * Only used when going back to User_Profile, so that screen gets the same photo URL it was
	 * opened with.
	 */
	private String User_Photo_URL;
	
	
	//Detail Get Inside the Variable
	private ProgressDialog dialog;
	/**
	 * These strings are written by GetQuestionDetail on its worker thread and read by
	 * handler_Question on the main thread. User_Counting and Question_rate hold numbers as text
	 * and are parsed in onRatingChanged. A non-numeric value there throws when the user rates.
	 */
	private String user_id ,User_IDMatch, Question , option_1 , option_2  , option_3 ,
	option_4 , Score_1 , Score_2 ,Score_3 ,Score_4 ,User_Counting , Question_rate;
	/**
	 * Each TextView shows the current score of one option. The click listeners overwrite it with
	 * the server score plus or minus one as the viewer toggles the box.
	 */
	private TextView Score_Option_1 , Score_Option_2 , Score_Option_3 , Score_Option_4;
	//Ask Frd
	private Button Ask_Friends;
	
	// Get Comment Detail
	private Button Add_Commenting;
	/**
	 * Filled by the profile handler with "Asked By" and the asker's first name once
	 * profile_data.php answers.
	 */
	private TextView Ask_User_Name;
	private ArrayList<String> First_Name_Comm , Date_of_Comm , All_Question_Comm , Photo_Name_Comm;
	private String Delete_Question , No_Comment;
	
	//List Loading
	private int comment_length;
	
	//Add Comment on Server
	private String Add_Comment_PHP = "add_comment_que.php";
	private String First_Name , Last_Name;
	/**
	 * Set from getCurrentTimeStamp just before a comment is sent and passed as the "date" query
	 * value.
	 */
	private String CurrentDate_And_Time;
	private String Get_Comment_ID;
	private String Get_Comment_PHP = "get_comment_of_question.php";
	
	//User Question View Update
	private String Question_View_Update , URL;
	private String Update_Question_View_PHP = "update_question_view.php";
	private String Update_Userview;
	
	//Progress Bar for Update Score
	private ProgressBar Progress_Score_1 , Progress_Score_2 , Progress_Score_3 , Progress_Score_4;
	/**
	 * Server scores as ints, fixed after loading. Option clicks always display Scoring_N,
	 * Scoring_N+1 or Scoring_N-1, so repeated clicks flip between two values and never drift
	 * further.
	 */
	private int Scoring_1, Scoring_2 , Scoring_3 , Scoring_4;
	
	private ImageView Display_User_Image;
	private String Photo_Name;
	private String UserIDData = "profile_data.php";
	
	//Give Score to Other Options
	private ImageView First_1_Image , Second_2_Image , Third_3_Image , Four_4_Image;
	
	//Submit Score on server
	private String Submit_Score = "update_question_score.php"; 
	/**
	 * final_Score_* start equal to the server scores and follow what the option clicks show. They
	 * are what update_question_score.php receives. final_user_count and final_user_rating come
	 * from the load, then from onRatingChanged.
	 */
	private String final_Score_one , final_Score_two , final_Score_three ,final_Score_four, final_user_count, final_user_rating;
	private String success_submit_Score;
	
	// Share On Facebook
	private Button Share_Question;
	
	//Option Toggle State
	private Boolean Score_Option_One_bool= false;
	/**
	 * Click toggles, one per option. What true means depends on Get_Option_X_Boolean: for an
	 * option not voted before, true means the viewer has just added a vote. For an option already
	 * voted, true means the viewer has just removed it.
	 */
	private Boolean Score_Option_Two_bool = false , Score_Option_Three_bool =false , Score_Option_Four_bool =false;
	/**
	 * Set by Voted_User_Handler when the viewer's stored vote row has "1" for that option. It
	 * switches the click handler into "remove my earlier vote" mode and marks the submit as an
	 * update.
	 */
	private Boolean Get_Option_One_Boolean = false , Get_Option_Two_Boolean = false, Get_Option_Three_Boolean = false,
	Get_Option_Four_Boolean = false;
	
	// Admob 
	private AdView mAdView;
	
	/**
	 * Selects the submit path: true sends update_question_of_option.php for an existing vote row,
	 * false inserts a new row through insert_app_option_user_count.php. Voted_User_Handler sets it
	 * whenever a stored row with 0/1 values exists.
	 */
	private Boolean Update_Option_Data = false;
	
	// Voted Person
	private Button Voted_User_Option1 , Voted_User_Option2 , Voted_User_Option3 , Voted_User_Option4;
	
	//Update All Datas
	private String Update_Data;
	
	//Update Option Value
	private String Update_Option1_Value_Str = "0" , Update_Option2_Value_Str = "0" , 
	Update_Option3_Value_Str = "0" , Update_Option4_Value_Str = "0";

	//Voting User Data
	private String Insert_Vote_ID;
	
	/**
	 * One entry per row returned by get_voted_user_count.php. Voted_User_Handler only ever reads
	 * index 0.
	 */
	private String  [] Vote_User_ID , Vote_Question_ID , Vote_Option1 , Vote_Option2 , Vote_Option3 , Vote_Option4;
	
	//Check Voted Ques
	private String Get_Voted_User_PHP = "get_voted_user_count.php";
	
	private String Insert_Voting_User_Data_PHP = "insert_app_option_user_count.php";
	
	//Update Option Value
	private String Update_Option_PHP = "update_question_of_option.php";
	
	// Checked Data Option
	private boolean Option_one_checked , Option_two_checked; 
	
	/**
	 * Shared by all four option-voter threads. Each thread replaces both lists, so the handler
	 * that runs reads the list built by the most recent thread.
	 */
	private ArrayList<String> Option_User_FirstName , Option_User_Last_Name;
	//Get First Oprion User PHP
	private String Get_Option_1_User_PHP = "get_option_one_user.php";
	private String Get_Option_2_User_PHP = "get_option_two_user.php";
	private String Get_Option_3_User_PHP = "get_option_three_user.php";
	private String Get_Option_4_User_PHP = "get_option_four_user.php";
	
	//QuickAction Option
	private QuickAction QuickAction_Option_1 , QuickAction_Option_2 , QuickAction_Option_3 , QuickAction_Option_4;

	//ToolTip Boolean
	private boolean ToolTip_Option_1 = false , ToolTip_Option_2 = false , ToolTip_Option_3 = false , ToolTip_Option_4 = false;
	
	//Get All Rating 
	private String Rating_Data , Rate_ID , Update_rate;
	
	//Get Rating PHP
	private String Get_Rating_PHP = "get_user_rating.php";
	
	//Update Rate PHP
	private String Update_Rate_PHP =  "update_user_rating.php";
	
	//Rate Insert PHP
	private String Insert_Rate_PHP =  "Rating_Insert.php";
	
	/**
	 * The last rating passed to onRatingChanged. Final_Submit_Handler reads it to choose between
	 * updating, inserting or skipping the viewer's rating row.
	 */
	private float Rating_View;
	
	//Check For Updating or Not Updating
	private boolean Update_Rating , Option_1_0_Data , Option_2_0_Data , Option_3_0_Data , Option_4_0_Data;
	
	// Rating View Score
	private RatingBar user_rate_question;
	
	// Lazy Image Loader
	public MajorImageLoader Major_Images;
	private String URL_For_Option;
	
	//For Shared User Data in Application
	private MyApplication app; 
	
	/**
	 * Created with the activity as context when the instance is built. onResume and onPause
	 * forward to it.
	 */
	private StartAppAd startAppAds = new StartAppAd(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Layout inflation must come first: every findViewById below depends on display_ques being
		// the content view.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.display_ques);
		
		
		
		//Lazy Loading Images
		Major_Images = new MajorImageLoader(getApplicationContext(), 
				getApplicationContext().getResources().getDrawable(R.drawable.loading));
		
		
		// Reads the launching extras. Question_Name and Question_ID are read as Strings, UserID
		// and UserView_Ques as ints (0 when absent), and All_Question picks the screen to go back
		// to.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			Question_Name =extras.getString("Question_Name").toString();
			Question_ID = extras.getString("Question_ID").toString();
			User_ID_match = extras.getInt("UserID");
			UserView_Question = extras.getInt("UserView_Ques");
			question_tag = extras.getString("All_Question");
			User_Photo_URL = extras.getString("User_Photo_URL");
		}
		
		// Text form of the asker id. The comment dialog sends it as the comment's user_id value.
		User_IDMatch = String.valueOf(User_ID_match);
		
		// Look up the AdView as a resource and load a request.
		mAdView = (AdView) this.findViewById(R.id.adView);
		mAdView.loadAd(new AdRequest.Builder().build());
		 
		
		//Decleare all Option
		QuickAction_Option_1 = new QuickAction(this, 1);
		QuickAction_Option_2 = new QuickAction(this, 1);
		QuickAction_Option_3 = new QuickAction(this, 1);
		QuickAction_Option_4 = new QuickAction(this, 1);
		
		//For Shared User Data in Application
		app =(MyApplication)getApplicationContext();
				
		//Decleare All Link
		Question_Display = (TextView) findViewById(R.id.question_Name_display);
		Option_one = (CheckBox) findViewById(R.id.Option_1);
		Option_two = (CheckBox) findViewById(R.id.Option_2);
		Option_three = (CheckBox) findViewById(R.id.Option_3);
		Option_four = (CheckBox) findViewById(R.id.Option_4);
		Score_Option_1 = (TextView) findViewById(R.id.Score_Option_1);
		Score_Option_2 = (TextView) findViewById(R.id.Score_Option_2);
		Score_Option_3 = (TextView) findViewById(R.id.Score_Option_3);
		Score_Option_4 = (TextView) findViewById(R.id.Score_Option_4);
		Ask_User_Name = (TextView)findViewById(R.id.ask_user_name);
		submit_Score = (Button) findViewById(R.id.submit_score);
		Ask_Friends = (Button) findViewById(R.id.ask_frd);
		Add_Commenting = (Button) findViewById(R.id.add_comment_dis);
		Progress_Score_1 = (ProgressBar)findViewById(R.id.progressbar_score_1);
		Progress_Score_2 = (ProgressBar)findViewById(R.id.progressbar_score_2);
		Progress_Score_3 = (ProgressBar)findViewById(R.id.progressbar_score_3);
		Progress_Score_4 = (ProgressBar)findViewById(R.id.progressbar_score_4);
		user_rate_question = (RatingBar)findViewById(R.id.ratingbar_of_question);
		// Registered before the rating is restored in Get_Rating_handler, so the programmatic
		// setRating there also runs onRatingChanged.
		user_rate_question.setOnRatingBarChangeListener(this);
		Display_User_Image = (ImageView)findViewById(R.id.display_user_image);
		First_1_Image = (ImageView)findViewById(R.id.OptionOneImage);
		Second_2_Image = (ImageView)findViewById(R.id.OptionTwoImage);
		Third_3_Image = (ImageView)findViewById(R.id.OptionThreeImage);
		Four_4_Image = (ImageView)findViewById(R.id.OptionFourImage);
		Share_Question = (Button) findViewById(R.id.share_que);
		Voted_User_Option1 = (Button)findViewById(R.id.Vote1User);
		Voted_User_Option2 = (Button)findViewById(R.id.Vote2User);
		Voted_User_Option3 = (Button)findViewById(R.id.Vote3User);
		Voted_User_Option4 = (Button)findViewById(R.id.Vote4User);
		
		
		//Decleare Font
		 Typeface tf = Typeface.createFromAsset(this.getAssets(),
		  "fortmt.ttf"); 
		 
		 Question_Display.setTypeface(tf);
		 Score_Option_1.setTypeface(tf);
		 Score_Option_2.setTypeface(tf);
		 Score_Option_3.setTypeface(tf);
		 Score_Option_4.setTypeface(tf);
		 Ask_User_Name.setTypeface(tf);
		 Option_one.setTypeface(tf);
		 Option_two.setTypeface(tf);
		 Option_three.setTypeface(tf);
		 Option_four.setTypeface(tf);
		 
		 
		//Add Comment on Server
		Add_Commenting.setOnClickListener(new OnClickListener() {
			
		
			public void onClick(View v) {
				 
				// Each press builds a new dialog. Its OK button starts Add_Comment_On_Server, and
				// its other button opens Add_Comment for this question.
				CustomizeDialog customizeDialog=new CustomizeDialog(Display_Question.this);
						customizeDialog.show();
				
			}
		});
		
		//Ask All Friends
		Ask_Friends.setOnClickListener(new OnClickListener() {
			
			
			public void onClick(View arg0) {
				Log.v("log_tag" ,"Ask Friends");
				
				 // Hands the question id, name and the asker's int id to All_Friends_User under
				 // the keys that screen reads.
				 Intent i = new Intent(Display_Question.this , All_Friends_User.class);
     			i.putExtra("Question_ID", Question_ID);
     			i.putExtra("Question_Name", Question_Name);
     			i.putExtra("User_id", User_ID_match);
     			startActivity(i);
			}
		});
		
		//Share Question on Facebook
		Share_Question.setOnClickListener(new OnClickListener() {
			
			public void onClick(View arg0) {
				
				// Posts a fixed prompt with the question text through the Facebook helper. The
				// answer options are not shared.
				FacebookHelper facebookHelper = new FacebookHelper(Display_Question.this);
		        facebookHelper.sharePost("Answer This Question." , Question_Name);
				
			}
		});
		
		// First press: shows the progress dialog, starts fetching option one's voters, and shows
		// the popup right away, before the count item exists. Later presses show the same popup
		// with a different animation style and start no request.
		Voted_User_Option1.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				if(ToolTip_Option_1){
					QuickAction_Option_1.show(v);
	      		  	QuickAction_Option_1.setAnimStyle(4);
				}else{
					 
					 //Progress Dialog Box
	     			dialog = ProgressDialog.show(Display_Question.this, "", "Please Wait......", true);
	     		
					
					// Query is option_one=1 and question_id. Get_Option_1_Voted_User joins these
					// into a GET string.
					String [] name = {"option_one" , "question_id"};
     				String [] value = {"1" , Question_ID};
     				Get_Option_1_Voted_User Option_1_Voted_User = new Get_Option_1_Voted_User(name , value);
     				Option_1_Voted_User.start();
					 
					QuickAction_Option_1.show(v);
	      		  	QuickAction_Option_1.setAnimStyle(2);
	      		  ToolTip_Option_1 = true;
				}
				
			}
		});
		
		// Opens the voter list screen for option one, unless its handler found no voters.
		// "Option_Data" tells Display_List_User_Dialog which option to list.
		QuickAction_Option_1.setOnActionItemClickListener(new OnActionItemClickListener() {
			
			public void onItemClick(QuickAction source, int pos, int actionId) {
				if(!Option_1_0_Data){
					 Intent i = new Intent( Display_Question.this , Display_List_User_Dialog.class);
	      			i.putExtra("Question_ID", Question_ID);
	      			i.putExtra("Option_Data", "1");
	      			startActivity(i);
				}
			}
		});
		
		
		// Same flow as option one, with the option_two key and the option-two popup and flag.
		Voted_User_Option2.setOnClickListener(new OnClickListener() {
			
			
			public void onClick(View v) {
				if(ToolTip_Option_2){
					QuickAction_Option_2.show(v);
	      		  	QuickAction_Option_2.setAnimStyle(4);
				}else{
					 //Progress Dialog Box
	     			dialog = ProgressDialog.show(Display_Question.this, "", "Please Wait......", true);
	     		
					
					String [] name = {"option_two" , "question_id"};
     				String [] value = {"1" , Question_ID};
     				Get_Option_2_Voted_User Option_2_Voted_User = new Get_Option_2_Voted_User(name , value);
     				Option_2_Voted_User.start();
					 
					QuickAction_Option_2.show(v);
	      		  	QuickAction_Option_2.setAnimStyle(2);
	      		  ToolTip_Option_2 = true;
				}
			}
		});
		
		QuickAction_Option_2.setOnActionItemClickListener(new OnActionItemClickListener() {
			
			public void onItemClick(QuickAction source, int pos, int actionId) {
				if(!Option_2_0_Data){
					 Intent i = new Intent( Display_Question.this , Display_List_User_Dialog.class);
	      			i.putExtra("Question_ID", Question_ID);
	      			i.putExtra("Option_Data", "2");
	      			startActivity(i);
				}
			}
		});
		
		// Same flow as option one, with the option_three key and the option-three popup and flag.
		Voted_User_Option3.setOnClickListener(new OnClickListener() {
			
			
			public void onClick(View v) {
				if(ToolTip_Option_3){
					QuickAction_Option_3.show(v);
	      		  	QuickAction_Option_3.setAnimStyle(4);
				}else{
					 //Progress Dialog Box
	     			dialog = ProgressDialog.show(Display_Question.this, "", "Please Wait......", true);
	     		
					
					String [] name = {"option_three" , "question_id"};
     				String [] value = {"1" , Question_ID};
     				Get_Option_3_Voted_User Option_3_Voted_User = new Get_Option_3_Voted_User(name , value);
     				Option_3_Voted_User.start();
					 
					QuickAction_Option_3.show(v);
	      		  	QuickAction_Option_3.setAnimStyle(2);
	      		  ToolTip_Option_3 = true;
				}
			}
		});
		
		QuickAction_Option_3.setOnActionItemClickListener(new OnActionItemClickListener() {
			
			public void onItemClick(QuickAction source, int pos, int actionId) {
				if(!Option_3_0_Data){
					 Intent i = new Intent( Display_Question.this , Display_List_User_Dialog.class);
	      			i.putExtra("Question_ID", Question_ID);
	      			i.putExtra("Option_Data", "3");
	      			startActivity(i);
				}
			}
		});
		
		// Same flow as option one, with the option_four key and the option-four popup and flag.
		Voted_User_Option4.setOnClickListener(new OnClickListener() {
			
			
			public void onClick(View v) {
				if(ToolTip_Option_4){
					QuickAction_Option_4.show(v);
	      		  	QuickAction_Option_4.setAnimStyle(4);
				}else{
					 //Progress Dialog Box
	     			dialog = ProgressDialog.show(Display_Question.this, "", "Please Wait......", true);
	     		
					
					String [] name = {"option_four" , "question_id"};
     				String [] value = {"1" , Question_ID};
     				Get_Option_4_Voted_User Option_4_Voted_User = new Get_Option_4_Voted_User(name , value);
     				Option_4_Voted_User.start();
					 
					QuickAction_Option_4.show(v);
	      		  	QuickAction_Option_4.setAnimStyle(2);
	      		  ToolTip_Option_4 = true;
				}
			}
		});
		
		QuickAction_Option_4.setOnActionItemClickListener(new OnActionItemClickListener() {
			
			public void onItemClick(QuickAction source, int pos, int actionId) {
				if(!Option_4_0_Data){
					 Intent i = new Intent( Display_Question.this , Display_List_User_Dialog.class);
	      			i.putExtra("Question_ID", Question_ID);
	      			i.putExtra("Option_Data", "4");
	      			startActivity(i);
				}
			}
		});
		
		//Not Update User View in Same User
		if(User_ID_match == Integer.parseInt(app.getUserID())){
			Option_one.setEnabled(false);
			Option_two.setEnabled(false);
			Option_three.setEnabled(false);
			Option_four.setEnabled(false);
			submit_Score.setEnabled(false);
			user_rate_question.setEnabled(false);
			Question_View_Update = String.valueOf(UserView_Question);
		}else{
			Log.v("log_tag" , "Data Not Match ");
			Log.v("log_tag" , "UserView Question  "+String.valueOf(UserView_Question+1));
			Question_View_Update = String.valueOf(UserView_Question+1);
		}
		
		// When opened from a profile, the asker image is disabled so a tap cannot open the same
		// profile again.
		if(question_tag.equals("User_Profile_Que")){
			Display_User_Image.setEnabled(false);
		}
		
		//Option Update & Voted to Server
		submit_Score.setOnClickListener(new OnClickListener() {
			
			
			public void onClick(View arg0) {
				
				// Update path: the viewer already has a vote row. The sixteen branches below send
				// each checked option's flag and "0" for each unchecked one. For example, boxes 1
				// and 3 checked with flags "1","0","1","0" send 1,0,1,0.
				if(Update_Option_Data){
					
					Log.v("log_tag" , "Option 1 Value Updated ");
					
					
					// Every branch builds the same seven keys. Only the option values differ, and
					// all branches hand off to Update_Question_Option_Value, whose handler then
					// runs the score submit.
					if ((Option_one.isChecked()) && (Option_two.isChecked()) && (Option_three.isChecked()) 
							&& (Option_four.isChecked())) {
						
						Log.v("log_tag" , "All Option 1 , 2 , 3 , 4 Value Checked");
						//Progress Dialog Box
		     			dialog = ProgressDialog.show(Display_Question.this, "", "Please Wait......", true);
				
						
						String name [] = {"user_id" , "question_id" , "question_name" ,"option_one" , "option_two" 
								, "option_three" , "option_four"};
						String value [] = {app.getUserID() , Question_ID , Question_Name , Update_Option1_Value_Str , Update_Option2_Value_Str , 
								Update_Option3_Value_Str , Update_Option4_Value_Str};
						
						Update_Question_Option_Value Update_Question_1_Str = new Update_Question_Option_Value(name , value);
	     				Update_Question_1_Str.start();
						
					}else if ((Option_one.isChecked()) && (Option_two.isChecked()) && (Option_three.isChecked()) 
							&& (!Option_four.isChecked())) {
						
						Log.v("log_tag" , "All Option 1 , 2 , 3 Value Checked 4 is Uncheked");
						//Progress Dialog Box
		     			dialog = ProgressDialog.show(Display_Question.this, "", "Please Wait......", true);
						
						
						String name [] = {"user_id" , "question_id" , "question_name" ,"option_one" , "option_two" 
								, "option_three" , "option_four"};
						String value [] = {app.getUserID() , Question_ID , Question_Name , Update_Option1_Value_Str
								, Update_Option2_Value_Str , 
								Update_Option3_Value_Str,"0"};
						
						Update_Question_Option_Value Update_Question_1_Str = new Update_Question_Option_Value(name , value);
	     				Update_Question_1_Str.start();
						
					}else if ((Option_one.isChecked()) && (Option_two.isChecked()) && (!Option_three.isChecked()) 
							&& (Option_four.isChecked())) {
						
						Log.v("log_tag" , "All Option 1 , 2 , 4 Value Checked 3 is Uncheked" +Update_Option4_Value_Str);
						//Progress Dialog Box
		     			dialog = ProgressDialog.show(Display_Question.this, "", "Please Wait......", true);
				
						
						String name [] = {"user_id" , "question_id" , "question_name" ,"option_one" , "option_two" 
								, "option_three" , "option_four"};
						String value [] = {app.getUserID() , Question_ID , Question_Name , Update_Option1_Value_Str ,
								Update_Option2_Value_Str ,"0", 
								Update_Option4_Value_Str};
						
						Update_Question_Option_Value Update_Question_1_Str = new Update_Question_Option_Value(name , value);
	     				Update_Question_1_Str.start();
						
					}else if ((Option_one.isChecked()) && (Option_two.isChecked()) && (!Option_three.isChecked()) 
							&& (!Option_four.isChecked())) {
						
						Log.v("log_tag" , "All Option 1 , 2  Value Checked 3 , 4 is Uncheked");
						//Progress Dialog Box
		     			dialog = ProgressDialog.show(Display_Question.this, "", "Please Wait......", true);
				
						
						String name [] = {"user_id" , "question_id" , "question_name" ,"option_one" , "option_two" 
								, "option_three" , "option_four"};
						String value [] = {app.getUserID() , Question_ID , Question_Name , Update_Option1_Value_Str ,
								Update_Option2_Value_Str ,"0" , "0"};
						
						Update_Question_Option_Value Update_Question_1_Str = new Update_Question_Option_Value(name , value);
	     				Update_Question_1_Str.start();
						
					}else if ((Option_one.isChecked()) && (!Option_two.isChecked()) && (Option_three.isChecked()) 
							&& (Option_four.isChecked())) {
						
						Log.v("log_tag" , "All Option 1 , 3 , 4 Value Checked 2 is Uncheked");
						//Progress Dialog Box
		     			dialog = ProgressDialog.show(Display_Question.this, "", "Please Wait......", true);
				
						
						String name [] = {"user_id" , "question_id" , "question_name" ,"option_one" , "option_two" 
								, "option_three" , "option_four"};
						String value [] = {app.getUserID() , Question_ID , Question_Name , Update_Option1_Value_Str ,
								"0" ,Update_Option3_Value_Str,
								Update_Option4_Value_Str};
						
						Update_Question_Option_Value Update_Question_1_Str = new Update_Question_Option_Value(name , value);
	     				Update_Question_1_Str.start();
						
					}else if ((Option_one.isChecked()) && (!Option_two.isChecked()) && (Option_three.isChecked()) 
							&& (!Option_four.isChecked())) {
						
						Log.v("log_tag" , "All Option 1 , 3 Value Checked 2 , 4 is Uncheked");
						//Progress Dialog Box
		     			dialog = ProgressDialog.show(Display_Question.this, "", "Please Wait......", true);
				
						
						String name [] = {"user_id" , "question_id" , "question_name" ,"option_one" , "option_two" 
								, "option_three" , "option_four"};
						String value [] = {app.getUserID() , Question_ID , Question_Name , Update_Option1_Value_Str ,
								"0" ,Update_Option3_Value_Str ,"0"};
						
						Update_Question_Option_Value Update_Question_1_Str = new Update_Question_Option_Value(name , value);
	     				Update_Question_1_Str.start();
						
					}else if ((Option_one.isChecked()) && (!Option_two.isChecked()) && (!Option_three.isChecked()) 
							&& (Option_four.isChecked())) {
						
						Log.v("log_tag" , "All Option 1 , 4 Value Checked 2 , 3 is Uncheked");
						//Progress Dialog Box
		     			dialog = ProgressDialog.show(Display_Question.this, "", "Please Wait......", true);
				
						
						String name [] = {"user_id" , "question_id" , "question_name" ,"option_one" , "option_two" 
								, "option_three" , "option_four"};
						String value [] = {app.getUserID() , Question_ID , Question_Name , Update_Option1_Value_Str ,
								"0" ,"0"
								,Update_Option4_Value_Str};
						
						Update_Question_Option_Value Update_Question_1_Str = new Update_Question_Option_Value(name , value);
	     				Update_Question_1_Str.start();
						
					}else if ((Option_one.isChecked()) && (!Option_two.isChecked()) && (!Option_three.isChecked()) 
							&& (!Option_four.isChecked())) {
						
						Log.v("log_tag" , "All Option 1 Value Checked 2 , 3 , 4 is Uncheked");
						//Progress Dialog Box
		     			dialog = ProgressDialog.show(Display_Question.this, "", "Please Wait......", true);
				
						
						String name [] = {"user_id" , "question_id" , "question_name" ,"option_one" , "option_two" 
								, "option_three" , "option_four"};
						String value [] = {app.getUserID() , Question_ID , Question_Name , Update_Option1_Value_Str ,
								"0" ,"0",
								"0"};
						
						Update_Question_Option_Value Update_Question_1_Str = new Update_Question_Option_Value(name , value);
	     				Update_Question_1_Str.start();
						
					}else if ((!Option_one.isChecked()) && (Option_two.isChecked()) && (Option_three.isChecked()) 
							&& (Option_four.isChecked())) {
						
						Log.v("log_tag" , "All Option 2 , 3 , 4 Value Checked 1 is Uncheked");
						//Progress Dialog Box
		     			dialog = ProgressDialog.show(Display_Question.this, "", "Please Wait......", true);
				
						
						String name [] = {"user_id" , "question_id" , "question_name" ,"option_one" , "option_two" 
								, "option_three" , "option_four"};
						String value [] = {app.getUserID() , Question_ID , Question_Name , "0" ,Update_Option2_Value_Str ,
								Update_Option3_Value_Str , Update_Option4_Value_Str};
						
						Update_Question_Option_Value Update_Question_1_Str = new Update_Question_Option_Value(name , value);
	     				Update_Question_1_Str.start();
						
					}else if ((!Option_one.isChecked()) && (Option_two.isChecked()) && (Option_three.isChecked()) 
							&& (!Option_four.isChecked())) {
						
						Log.v("log_tag" , "All Option 2 , 3 Value Checked 1 , 4 is Uncheked");
						//Progress Dialog Box
		     			dialog = ProgressDialog.show(Display_Question.this, "", "Please Wait......", true);
				
						
						String name [] = {"user_id" , "question_id" , "question_name" ,"option_one" , "option_two" 
								, "option_three" , "option_four"};
						String value [] = {app.getUserID() , Question_ID , Question_Name ,"0" , 
								Update_Option2_Value_Str , 
								Update_Option3_Value_Str , "0"};
						
						Update_Question_Option_Value Update_Question_1_Str = new Update_Question_Option_Value(name , value);
	     				Update_Question_1_Str.start();
						
					}else if ((!Option_one.isChecked()) && (Option_two.isChecked()) && (!Option_three.isChecked()) 
							&& (Option_four.isChecked())) {
						
						Log.v("log_tag" , "All Option 2 , 4 Value Checked 1 , 3 is Uncheked");
						//Progress Dialog Box
		     			dialog = ProgressDialog.show(Display_Question.this, "", "Please Wait......", true);
				
						
						String name [] = {"user_id" , "question_id" , "question_name" ,"option_one" , "option_two" 
								, "option_three" , "option_four"};
						String value [] = {app.getUserID() , Question_ID , Question_Name , "0",
								  Update_Option2_Value_Str , 
								 "0" , Update_Option4_Value_Str};
						
						Update_Question_Option_Value Update_Question_1_Str = new Update_Question_Option_Value(name , value);
	     				Update_Question_1_Str.start();
						
					}else if ((!Option_one.isChecked()) && (Option_two.isChecked()) && (!Option_three.isChecked()) 
							&& (!Option_four.isChecked())) {
						
						Log.v("log_tag" , "All Option 2 Value Checked 1 , 3 , 4 is Uncheked");
						//Progress Dialog Box
		     			dialog = ProgressDialog.show(Display_Question.this, "", "Please Wait......", true);
				
						
						String name [] = {"user_id" , "question_id" , "question_name" ,"option_one" , "option_two" 
								, "option_three" , "option_four"};
						String value [] = {app.getUserID() , Question_ID , Question_Name , "0" ,
								Update_Option2_Value_Str , 
								"0" , "0"};
						
						Update_Question_Option_Value Update_Question_1_Str = new Update_Question_Option_Value(name , value);
	     				Update_Question_1_Str.start();
						
					}else if ((!Option_one.isChecked()) && (!Option_two.isChecked()) && (Option_three.isChecked()) 
							&& (Option_four.isChecked())) {
						
						Log.v("log_tag" , "All Option 3 , 4 Value Checked 1 , 2 is Uncheked");
						//Progress Dialog Box
		     			dialog = ProgressDialog.show(Display_Question.this, "", "Please Wait......", true);
				
						
						String name [] = {"user_id" , "question_id" , "question_name" ,"option_one" , "option_two" 
								, "option_three" , "option_four"};
						String value [] = {app.getUserID() , Question_ID , Question_Name ,  "0" , 
								  "0",
								Update_Option3_Value_Str,
								Update_Option4_Value_Str};
						
						Update_Question_Option_Value Update_Question_1_Str = new Update_Question_Option_Value(name , value);
	     				Update_Question_1_Str.start();
						
					}else if ((!Option_one.isChecked()) && (!Option_two.isChecked()) && (Option_three.isChecked()) 
							&& (!Option_four.isChecked())) {
						
						Log.v("log_tag" , "All Option 3 Value Checked 1 , 2 , 4 is Uncheked");
						//Progress Dialog Box
		     			dialog = ProgressDialog.show(Display_Question.this, "", "Please Wait......", true);
				
						
						String name [] = {"user_id" , "question_id" , "question_name" ,"option_one" , "option_two" 
								, "option_three" , "option_four"};
						String value [] = {app.getUserID() , Question_ID , Question_Name , "0" ,
								 "0" ,Update_Option3_Value_Str , "0"};
						
						Update_Question_Option_Value Update_Question_1_Str = new Update_Question_Option_Value(name , value);
	     				Update_Question_1_Str.start();
						
					}else if ((!Option_one.isChecked()) && (!Option_two.isChecked()) && (!Option_three.isChecked()) 
							&& (Option_four.isChecked())) {
						
						Log.v("log_tag" , "All Option 4 Value Checked 1 , 2 , 3 is Uncheked");
						//Progress Dialog Box
		     			dialog = ProgressDialog.show(Display_Question.this, "", "Please Wait......", true);
				
						
						String name [] = {"user_id" , "question_id" , "question_name" ,"option_one" , "option_two" 
								, "option_three" , "option_four"};
						String value [] = {app.getUserID() , Question_ID , Question_Name , "0" ,
						 "0" , "0" , Update_Option4_Value_Str};
						
						Update_Question_Option_Value Update_Question_1_Str = new Update_Question_Option_Value(name , value);
	     				Update_Question_1_Str.start();
						
					}else if ((!Option_one.isChecked()) && (!Option_two.isChecked()) && (!Option_three.isChecked()) 
							&& (!Option_four.isChecked())) {
						
						Log.v("log_tag" , "All Option  1 , 2 , 3 , 4 is Uncheked");
						
					}
					
					
				}else{
					
					// Insert path: no stored vote row. A new row is written with the viewer's id,
					// name and photo from the application object and the four current flags.
					// Insert_Voting_handler then sends the new scores.
					Log.v("log_tag" , "Option Value Not Updated ");
					
					//Progress Dialog Box
	     			dialog = ProgressDialog.show(Display_Question.this, "", "Please Wait......", true);
			
					// Eleven keys and values, in matching order. Insert_Voting_User_Count_Data
					// reads exactly indices 0 to 10, so both arrays must keep this length and
					// order.
					String [] name = {"vote_id" , "user_id" ,"question_id","question_name" ,"photo_name" ,
							"first_name" ,"last_name","option_one" , "option_two" , "option_three","option_four"};
					String [] value = {"" , app.getUserID() ,Question_ID, Question_Name ,app.getPhoto_Name() , 
							app.getFirst_Name() ,app.getLast_Name(), Update_Option1_Value_Str , Update_Option2_Value_Str ,
							Update_Option3_Value_Str , Update_Option4_Value_Str};
					
					Insert_Voting_User_Count_Data Insert_Voting_User = new Insert_Voting_User_Count_Data(name, value);
 					Insert_Voting_User.start();
				}
				
			}
		});
		
		
		
		//Check Option 1 Value
		
		Option_one.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					Option_one_checked = true;
					Log.v("log_tag" , "Message  "+Option_one_checked);
				} else {
					Option_one_checked = false;
					Log.v("log_tag" , "Message  "+Option_one_checked);
				}
			}
		});
		
		
				Option_two.setOnCheckedChangeListener(new OnCheckedChangeListener() {

					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						if (isChecked) {
							Option_two_checked = true;
							Log.v("log_tag" , "Message  "+Option_two_checked);
						} else {
							Option_two_checked = false;
							Log.v("log_tag" , "Message  "+Option_two_checked);
						}
					}
				});
		
		
		
		//Check Option 1 Estimate
		Option_one.setOnClickListener(new OnClickListener() {
			
		
			// For an option the viewer had already voted, the stored score already counts that
			// vote. Clicking the pre-checked box first removes it, then restores it. For example,
			// with Scoring_1 = 6 the display goes 5 and the flag "0", then 6 and the flag "1". Any
			// click here also forces the update path.
			public void onClick(View v) {
				if(Get_Option_One_Boolean){
					Update_Option_Data = true;
					if(Score_Option_One_bool){
						Log.v("log_tag" , "Option First If In Get Option  "+Scoring_1);
						Score_Option_One_bool = false;
						final_Score_one = String.valueOf(Scoring_1);
						Update_Option1_Value_Str = String.valueOf(1);
						Score_Option_1.setText(final_Score_one);
						First_1_Image.setVisibility(View.VISIBLE);
						
						URL_For_Option = "http://www.photos.example/Android_App/" +
							     		"Voting_Quiz_App/User_App_Photo/"+app.getPhoto_Name();
							     		First_1_Image.setTag(URL_For_Option);
							     		Major_Images.DisplayImage(URL_For_Option, First_1_Image);
					}else{
						// Removing an existing vote: shows the server score minus one, clears the
						// flag and hides the viewer's photo beside the option.
						Log.v("log_tag" , "Option First Else In Get Option  "+(Scoring_1-1));
						Score_Option_One_bool = true;
						final_Score_one = String.valueOf(Scoring_1-1);
						Update_Option1_Value_Str = String.valueOf(0);
						Score_Option_1.setText(final_Score_one);
						First_1_Image.setVisibility(View.GONE);
					}
				}else{
					// For an option not voted before, a click adds a vote and the next click takes
					// it back. For example, with Scoring_1 = 5 the display goes 6 with the
					// viewer's photo and flag "1", then back to 5 with flag "0".
					if(Score_Option_One_bool){
						Log.v("log_tag" , "Option First True  "+Scoring_1);
						Score_Option_One_bool = false;
						final_Score_one = String.valueOf(Scoring_1);
						Score_Option_1.setText(final_Score_one);
						First_1_Image.setVisibility(View.GONE);
						Update_Option1_Value_Str = String.valueOf(0);
					}else{
						// Adding a new vote: the viewer's own photo is shown beside the option,
						// loaded from the fixed photo base plus app.getPhoto_Name().
						Log.v("log_tag" , "Option First False  "+(Scoring_1+1));
						Score_Option_One_bool = true;
						final_Score_one = String.valueOf(Scoring_1+1);
						Score_Option_1.setText(final_Score_one);
						First_1_Image.setVisibility(View.VISIBLE);
						URL_For_Option = "http://www.photos.example/Android_App/" +
					     		"Voting_Quiz_App/User_App_Photo/"+app.getPhoto_Name();
					     		First_1_Image.setTag(URL_For_Option);
					     		Major_Images.DisplayImage(URL_For_Option, First_1_Image);
					     		
					     		Log.v("log_tag" , "Question User "+Last_Name);
					     		
					     		Update_Option1_Value_Str = String.valueOf(1);
					}
				}
				
				
				// Taken together, this chain disables submit only when no box is checked and
				// enables it in every other case. The middle branches are subsets of the final
				// "any checked" test.
				if ((!Option_one.isChecked()) && (!Option_two.isChecked()) && (!Option_three.isChecked()) 
						&& (!Option_four.isChecked())) {
					submit_Score.setEnabled(false);
				}else if ((!Option_one.isChecked()) && (Option_two.isChecked()) && (Option_three.isChecked()) 
						&& (Option_four.isChecked())) {
					submit_Score.setEnabled(true);
				}else if ((!Option_one.isChecked()) && (!Option_two.isChecked()) && (Option_three.isChecked()) 
						&& (Option_four.isChecked())) {
					submit_Score.setEnabled(true);
				}else if ((!Option_one.isChecked()) && (!Option_two.isChecked()) && (!Option_three.isChecked()) 
						&& (Option_four.isChecked())) {
					submit_Score.setEnabled(true);
				}else if ((Option_one.isChecked()) || (Option_two.isChecked()) || (Option_three.isChecked()) 
						|| (Option_four.isChecked())) {
					submit_Score.setEnabled(true);
				}
				
				
				
			}
		});
		
		//Check Option 2 Estimate
		Option_two.setOnClickListener(new OnClickListener() {
			
		
			// Same toggle rules as option one, applied to Scoring_2, Update_Option2_Value_Str and
			// Second_2_Image.
			public void onClick(View v) {
				if(Get_Option_Two_Boolean){
					Update_Option_Data = true;
					if(Score_Option_Two_bool){
						Log.v("log_tag" , "Option Second True  "+Scoring_2);
						Score_Option_Two_bool = false;
						final_Score_two = String.valueOf(Scoring_2);
						Score_Option_2.setText(final_Score_two);
						Update_Option2_Value_Str = String.valueOf(1);
						Second_2_Image.setVisibility(View.VISIBLE);
						URL_For_Option = "http://www.photos.example/Android_App/" +
				     		"Voting_Quiz_App/User_App_Photo/"+app.getPhoto_Name();
						Second_2_Image.setTag(URL_For_Option);
						Major_Images.DisplayImage(URL_For_Option, Second_2_Image);
					}else{
						Log.v("log_tag" , "Option First False  "+(Scoring_2+1));
						Score_Option_Two_bool = true;
						final_Score_two = String.valueOf(Scoring_2-1);
						Score_Option_2.setText(final_Score_two);
						Update_Option2_Value_Str = String.valueOf(0);
						Second_2_Image.setVisibility(View.GONE);
					}
				}else{
					if(Score_Option_Two_bool){
						Log.v("log_tag" , "Option Second True  "+Scoring_2);
						Score_Option_Two_bool = false;
						final_Score_two = String.valueOf(Scoring_2);
						Score_Option_2.setText(final_Score_two);
						Second_2_Image.setVisibility(View.GONE);
						Update_Option2_Value_Str = String.valueOf(0);
					}else{
						Log.v("log_tag" , "Option First False  "+(Scoring_2+1));
						Score_Option_Two_bool = true;
						final_Score_two = String.valueOf(Scoring_2+1);
						Score_Option_2.setText(final_Score_two);
						Second_2_Image.setVisibility(View.VISIBLE);
						URL_For_Option = "http://www.photos.example/Android_App/" +
					     		"Voting_Quiz_App/User_App_Photo/"+app.getPhoto_Name();
					     		Second_2_Image.setTag(URL_For_Option);
					     		Major_Images.DisplayImage(URL_For_Option, Second_2_Image);
					     		Update_Option2_Value_Str = String.valueOf(1);
					}
				}
				
				if ((!Option_one.isChecked()) && (!Option_two.isChecked()) && (!Option_three.isChecked()) 
						&& (!Option_four.isChecked())) {
					submit_Score.setEnabled(false);
				}else if ((!Option_one.isChecked()) && (Option_two.isChecked()) && (Option_three.isChecked()) 
						&& (Option_four.isChecked())) {
					submit_Score.setEnabled(true);
				}else if ((!Option_one.isChecked()) && (!Option_two.isChecked()) && (Option_three.isChecked()) 
						&& (Option_four.isChecked())) {
					submit_Score.setEnabled(true);
				}else if ((!Option_one.isChecked()) && (!Option_two.isChecked()) && (!Option_three.isChecked()) 
						&& (Option_four.isChecked())) {
					submit_Score.setEnabled(true);
				}else if ((Option_one.isChecked()) || (Option_two.isChecked()) || (Option_three.isChecked()) 
						|| (Option_four.isChecked())) {
					submit_Score.setEnabled(true);
				}
			

				
			}
		});
		
		//Check Option 3 Estimate
		Option_three.setOnClickListener(new OnClickListener() {
			
		
			// Same toggle rules as option one, applied to Scoring_3, Update_Option3_Value_Str and
			// Third_3_Image.
			public void onClick(View arg0) {
				if(Get_Option_Three_Boolean){
					Update_Option_Data = true;
					if(Score_Option_Three_bool){
						Log.v("log_tag" , "Option Second True  "+Scoring_3);
						Score_Option_Three_bool = false;
						final_Score_three = String.valueOf(Scoring_3);
						Score_Option_3.setText(final_Score_three);
						Update_Option3_Value_Str = String.valueOf(1);
						Third_3_Image.setVisibility(View.VISIBLE);
						URL_For_Option = "http://www.photos.example/Android_App/" +
				     		"Voting_Quiz_App/User_App_Photo/"+app.getPhoto_Name();
						Third_3_Image.setTag(URL_For_Option);
						Major_Images.DisplayImage(URL_For_Option, Third_3_Image);
					}else{
						Log.v("log_tag" , "Option First False  "+(Scoring_3+1));
						Score_Option_Three_bool = true;
						final_Score_three = String.valueOf(Scoring_3-1);
						Score_Option_3.setText(final_Score_three);
						Update_Option3_Value_Str = String.valueOf(0);
						Third_3_Image.setVisibility(View.GONE);
					}
				}else{
					if(Score_Option_Three_bool){
						Log.v("log_tag" , "Option Second True  "+Scoring_3);
						Score_Option_Three_bool = false;
						final_Score_three = String.valueOf(Scoring_3);
						Score_Option_3.setText(final_Score_three);
						Third_3_Image.setVisibility(View.GONE);
						Update_Option3_Value_Str = String.valueOf(0);
						Log.v("log_tag" , "All data in if "+Update_Option3_Value_Str);
					}else{
						Log.v("log_tag" , "Option First False  "+(Scoring_3+1));
						Score_Option_Three_bool = true;
						final_Score_three = String.valueOf(Scoring_3+1);
						Score_Option_3.setText(final_Score_three);
						Third_3_Image.setVisibility(View.VISIBLE);
						URL_For_Option = "http://www.photos.example/Android_App/" +
					     		"Voting_Quiz_App/User_App_Photo/"+app.getPhoto_Name();
						Third_3_Image.setTag(URL_For_Option);
						Major_Images.DisplayImage(URL_For_Option, Third_3_Image);
						Update_Option3_Value_Str = String.valueOf(1);
						Log.v("log_tag" , "All data in else "+Update_Option4_Value_Str);
					}
				}
				
				if ((!Option_one.isChecked()) && (!Option_two.isChecked()) && (!Option_three.isChecked()) 
						&& (!Option_four.isChecked())) {
					submit_Score.setEnabled(false);
				}else if ((!Option_one.isChecked()) && (Option_two.isChecked()) && (Option_three.isChecked()) 
						&& (Option_four.isChecked())) {
					submit_Score.setEnabled(true);
				}else if ((!Option_one.isChecked()) && (!Option_two.isChecked()) && (Option_three.isChecked()) 
						&& (Option_four.isChecked())) {
					submit_Score.setEnabled(true);
				}else if ((!Option_one.isChecked()) && (!Option_two.isChecked()) && (!Option_three.isChecked()) 
						&& (Option_four.isChecked())) {
					submit_Score.setEnabled(true);
				}else if ((Option_one.isChecked()) || (Option_two.isChecked()) || (Option_three.isChecked()) 
						|| (Option_four.isChecked())) {
					submit_Score.setEnabled(true);
				}
				
			}
		});
		
		//Check Option 4 Estimate
		Option_four.setOnClickListener(new OnClickListener() {
			
	
			// Same toggle rules as option one, applied to Scoring_4, Update_Option4_Value_Str and
			// Four_4_Image.
			public void onClick(View arg0) {
				if(Get_Option_Four_Boolean){
					Update_Option_Data = true;
					if(Score_Option_Four_bool){
						Log.v("log_tag" , "Option Second True  "+Scoring_4);
						Score_Option_Four_bool = false;
						final_Score_four = String.valueOf(Scoring_4);
						Score_Option_4.setText(final_Score_four);
						Update_Option4_Value_Str = String.valueOf(1);
						Four_4_Image.setVisibility(View.VISIBLE);
						URL_For_Option = "http://www.photos.example/Android_App/" +
				     		"Voting_Quiz_App/User_App_Photo/"+app.getPhoto_Name();
				Four_4_Image.setTag(URL_For_Option);
				Major_Images.DisplayImage(URL_For_Option, Four_4_Image);
				Log.v("log_tag" , "All data "+Update_Option4_Value_Str);
					}else{
						Log.v("log_tag" , "Option First False  "+(Scoring_4-1));
						Score_Option_Four_bool = true;
						final_Score_four = String.valueOf(Scoring_4-1);
						Score_Option_4.setText(final_Score_four);
						Update_Option4_Value_Str = String.valueOf(0);
						Log.v("log_tag" , "All data "+Update_Option4_Value_Str);
						
						Four_4_Image.setVisibility(View.GONE);
					}
				}else{
					if(Score_Option_Four_bool){
						Log.v("log_tag" , "Option Second True  "+Scoring_4);
						Score_Option_Four_bool = false;
						final_Score_four = String.valueOf(Scoring_4);
						Score_Option_4.setText(final_Score_four);
						Four_4_Image.setVisibility(View.GONE);
						Update_Option4_Value_Str = String.valueOf(0);
						Log.v("log_tag" , "All data in if "+Update_Option4_Value_Str);
						
					}else{
						Log.v("log_tag" , "Option First False  "+(Scoring_4+1));
						Score_Option_Four_bool = true;
						final_Score_four = String.valueOf(Scoring_4+1);
						Score_Option_4.setText(final_Score_four);
						Four_4_Image.setVisibility(View.VISIBLE);
						URL_For_Option = "http://www.photos.example/Android_App/" +
					     		"Voting_Quiz_App/User_App_Photo/"+app.getPhoto_Name();
						Four_4_Image.setTag(URL_For_Option);
						Major_Images.DisplayImage(URL_For_Option, Four_4_Image);
						Update_Option4_Value_Str = String.valueOf(1);
						Log.v("log_tag" , "All data in else  "+Update_Option4_Value_Str);
					}
				}
				
				if ((!Option_one.isChecked()) && (!Option_two.isChecked()) && (!Option_three.isChecked()) 
						&& (!Option_four.isChecked())) {
					submit_Score.setEnabled(false);
				}else if ((!Option_one.isChecked()) && (Option_two.isChecked()) && (Option_three.isChecked()) 
						&& (Option_four.isChecked())) {
					submit_Score.setEnabled(true);
				}else if ((!Option_one.isChecked()) && (!Option_two.isChecked()) && (Option_three.isChecked()) 
						&& (Option_four.isChecked())) {
					submit_Score.setEnabled(true);
				}else if ((!Option_one.isChecked()) && (!Option_two.isChecked()) && (!Option_three.isChecked()) 
						&& (Option_four.isChecked())) {
					submit_Score.setEnabled(true);
				}else if ((Option_one.isChecked()) || (Option_two.isChecked()) || (Option_three.isChecked()) 
						|| (Option_four.isChecked())) {
					submit_Score.setEnabled(true);
				}
			
			}
		});
		
		
		//Open Profile
    	Display_User_Image.setOnClickListener(new OnClickListener() {
			
		
			// Opens the asker's profile with the user_id from question details and the photo URL
			// built by the profile handler. Both are only set once the load chain has reached that
			// point.
			public void onClick(View arg0) {
				Log.v("log_tag" , "User ID  "+user_id);
				Intent i = new Intent(Display_Question.this , User_Profile.class);
		    	i.putExtra("User_ID", user_id);
		    	i.putExtra("Photo_URL", URL);
		    	startActivity(i);
			}
		});
		
		//Progress Dialog Box
		dialog = ProgressDialog.show(Display_Question.this, "", "Please Wait......", true);
	
		Log.v("log_tag" , "Question  "+Question_Name+" :: "+Question_ID);
		//Get All Detail Of Question
		String name[] = {"question_id"};
		String value[] = {Question_ID};
		
		GetQuestionDetail getQuestionDetailClass = new GetQuestionDetail(name , value);
		getQuestionDetailClass.start();
		
		
	}
	
	/**
	 * Releases drawable callbacks and detaches all child views under the root layout, so views and
	 * bitmaps are not held after the activity goes away.
	 */
	@Override
	protected void onDestroy() {
	
		super.onDestroy();
		unbindDrawables(findViewById(R.id.linearlayout_top));
		System.gc();
	}
	
	/**
	 * Walks the view tree depth-first. Callbacks of child backgrounds are cleared before their
	 * parent removes them, and leaf views only have their background callback cleared.
	 */
	private void unbindDrawables(View view){
        if (view.getBackground() != null) {  
	         view.getBackground().setCallback(null);  
	        } 
	        
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++){
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
           
            ((ViewGroup) view).removeAllViews();
           
        }
	
}
	//Rating Part
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		
		// With an earlier rating, the old value is taken out of the total and the new one added,
		// and the rater count stays the same. For example, a total of 20 with an old rating of 4
		// and a new rating of 3 gives 16 + 3 = 19.
		if(Update_Rating){
			float NewRate = (Float.valueOf(Question_rate.trim())) - (Float.valueOf(Rating_Data));
			
		int numStars = ratingBar.getNumStars();
		Log.v("log_tag" , "Number of stars  "+numStars);
		Rating_View = rating;
		
		// The count is parsed and sent back unchanged, because this viewer is already counted.
		int user_count = Integer.parseInt(User_Counting);
		final_user_count = String.valueOf(user_count);
		Log.v("log_tag" , "On Rating User Change Final "+final_user_count);
		
		Log.v("log_tag" , "New Rate Data "+NewRate);
		
		Log.v("log_tag" , "Float Rating  "+String.valueOf(NewRate+rating));
		final_user_rating = String.valueOf(NewRate+rating);
		}else{
			
			int numStars = ratingBar.getNumStars();
			Log.v("log_tag" , "Number of stars  "+numStars);
			Rating_View = rating;
			
			// First rating from this viewer: adds one rater and adds the rating to the total. For
			// example, count "7" and total "20" with a rating of 3.5 give "8" and "23.5".
			int user_count = Integer.parseInt(User_Counting);
			final_user_count = String.valueOf(user_count+1);
			Log.v("log_tag" , "On Rating User Change Final "+final_user_count);
			
			float Rate = Float.valueOf(Question_rate.trim());
			Log.v("log_tag" , "Float Rating  "+String.valueOf(Rate+rating));
			final_user_rating = String.valueOf(Rate+rating);
		}
		
		
	}

	  /**
	   * Formats the current time in the default locale and time zone as abbreviated month,
	   * two-digit day, year, the literal word "at", and 12-hour time with an AM/PM marker. The
	   * result is sent as the comment's date.
	   */
	  public String getCurrentTimeStamp(){
	    	  
	   
	         SimpleDateFormat sdfDate = new SimpleDateFormat("MMM dd yyyy 'at' h:mm a");
	            Date now = new Date();               
	            String strDate = sdfDate.format(now);
	            Log.v("log_tag" , "In Message Date  " +strDate);
	            return strDate; 
	    } 
	
	
	
	

	/**
	 * Sends the first back press, not auto-repeats, to onBackPressed and consumes it, so the
	 * system's default back handling never runs from the key.
	 */
	@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
		    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
		        this.onBackPressed();
		        return true;
		    }
		    return super.onKeyDown(keyCode, event);
		}
		
		/**
		 * Returns to the screen named by question_tag and finishes this one. super.onBackPressed
		 * is never called, so for any other tag only a log line is written and the activity stays
		 * open.
		 */
		@Override
		public void onBackPressed() {
		
			// Cache trimming runs on a plain thread so file deletion does not block navigation.
			Thread thread = new Thread() {
				@Override
				public void run() {
					trimCache(getApplicationContext());
				}
			};
			thread.start();
			
			if(question_tag.equals("all_question")){
				Log.v("log_tag" , "All Question ");
				Intent i = new Intent( Display_Question.this , All_Question.class);
	 			startActivity(i);
				finish();
			}else if(question_tag.equals("top_question")){
				Log.v("log_tag" , "Top Question ");
				Intent i = new Intent( Display_Question.this , Top_Question.class);
	 			startActivity(i);
				finish();
			}else if(question_tag.equals("User_Profile_Que")){
				Log.v("log_tag" , "User Profile Question ");
				Intent i = new Intent( Display_Question.this , User_Profile.class);
				i.putExtra("User_ID", user_id);
		    	i.putExtra("Photo_URL", User_Photo_URL);
	 			startActivity(i);
				finish();
			}else if(question_tag.equals("Unread_Question")){
			
				Intent i = new Intent( Display_Question.this , Unread_Message.class);
	 			startActivity(i);
				finish();
			}else{
				Log.v("log_tag" , "No Any Content ");
			}
		}
		
		
	
		/**
		 * Deletes every file in the app cache directory and the files inside each of its
		 * subdirectories, one level deep. The subdirectories themselves are left in place.
		 */
		public void trimCache(Context context) {
		    File dir = context.getCacheDir();
		    Log.v("log_tag" ,"Deleted file=" + dir.getAbsolutePath());
		    if (dir != null && dir.isDirectory()) {
		    	File[] children = dir.listFiles();
		    	
		        if (children != null) {
		            for (int i = 0; i < children.length; i++) {
		                File temp = children[i];
		                if (temp.isDirectory()) {
		                    File[] tempChildren = temp.listFiles();
		                    // Only direct children of a subdirectory are deleted. Deeper folders
		                    // inside it are left in place, because delete does not remove
		                    // non-empty directories.
		                    for (int j = 0; j < tempChildren.length; j++) {
		                        tempChildren[j].delete();
		                        Log.v("log_tag" ,"Deleted file=" + tempChildren[j].getName().trim());
		                    }
		                } else {
		                    temp.delete();
		                }
		            }
		            return;
		        }
		    }
		}
		
		/**
		 * Forwards lifecycle calls to the StartApp ad object, which pauses and resumes along with
		 * this activity.
		 */
		@Override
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
		 * First step of the load chain: fetches question_detail.php for Question_ID. On success it
		 * fills the question fields and notifies handler_Question. On a missing row or bad JSON it
		 * uses Update_Rate_Handler, which leaves the screen.
		 */
		class GetQuestionDetail extends Thread {
			String [] name , value;
			
			public GetQuestionDetail(String[] name, String[] value) {
				super();
				this.name = name;
				this.value = value;
			}
			
			

			public void run(){
				try 
				{	
					// The endpoint returns a JSON array. optJSONObject(0) gives null when the
					// array is empty or its first element is not an object. Spaces in the built
					// URL become %20.
					JSONObject json_data = AllWebservice.getJSONfromURL((URLS.webservice_path+ Question_Name_PHP +"?"+name[0]+"="+value[0])
							.replaceAll(" ","%20"))
							.optJSONObject(0);
					if(json_data != null){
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
					
					// Scores must be integer strings. A non-numeric value throws a
					// NumberFormatException, which this catch block does not handle.
					Scoring_1 = Integer.parseInt(Score_1);
					Scoring_2 = Integer.parseInt(Score_2);
					Scoring_3 = Integer.parseInt(Score_3);
					Scoring_4 = Integer.parseInt(Score_4);
					
					final_Score_one = String.valueOf(Scoring_1);
					final_Score_two = String.valueOf(Scoring_2);
					final_Score_three = String.valueOf(Scoring_3);
					final_Score_four = String.valueOf(Scoring_4);
					
					// Before any rating change, the count and total sent on submit equal the
					// server's values.
					final_user_count = User_Counting;
					final_user_rating = Question_rate;
					
					Log.v("log_tag" , "Final user Count  "+final_user_count);
				
					handler_Question.sendEmptyMessage(0);
					}else{
						// No question to show: close the dialog and go back, as after a vote
						Update_Rate_Handler.sendEmptyMessage(1);
					}
					
				} catch (JSONException e) {
					Log.e("log_tag", "Error parsing data "+e.toString());
					Update_Rate_Handler.sendEmptyMessage(1);
				
				}
			}

			
		}
		
		/**
		 * Runs on the main thread because the Handler was created with the activity. It fills the
		 * question, options and scores, sizes the progress bars, then starts the asker profile
		 * fetch.
		 */
		final Handler handler_Question = new Handler() {
			public void handleMessage(Message msg) {

				if (msg.what == 0) {
					Log.v("log_tag" ,"Detail "+user_id);
					//Question Description
					Question_Display.setText(Question);
					Option_one.setText(option_1);
					Option_two.setText(option_2);
					Option_three.setText(option_3);
					Option_four.setText(option_4);
					Score_Option_1.setText(Score_1);
					Score_Option_2.setText(Score_2);
					Score_Option_3.setText(Score_3);
					Score_Option_4.setText(Score_4);
					
					Log.v("log_tag" ,"User Counting   "+User_Counting);
					Log.v("log_tag" ,"Whole Question Rating "+Question_rate);
					
					// The bar range is chosen by the first band any option falls into, and the
					// same padding is used for all four bars. For example, scores 40, 0, 12, 0 hit
					// the 1–10000 band, giving maximums 340, 300, 312, 300. One score in that band
					// keeps the small padding even if another score is far larger.
					if (((Scoring_1 >=1 && Scoring_1 <=10000))|| ((Scoring_2>=1 && Scoring_2<=10000)) || ((Scoring_3 >=1 && Scoring_3 <=10000))
							||((Scoring_4>=1 && Scoring_4<=10000)) )  {
						Log.v("log_tag" ,"There are 1 to 10000");
						Progress_Score_1.setMax(Scoring_1+300);
						Progress_Score_2.setMax(Scoring_2+300);
						Progress_Score_3.setMax(Scoring_3+300);
						Progress_Score_4.setMax(Scoring_4+300);
						Progress_Score_1.setProgress(Scoring_1);
						Progress_Score_2.setProgress(Scoring_2);
						Progress_Score_3.setProgress(Scoring_3);
						Progress_Score_4.setProgress(Scoring_4);
					}else if (((Scoring_1 >=10001 && Scoring_1 <=1000000))|| ((Scoring_2>=10001 && Scoring_2<=1000000)) 
							|| ((Scoring_3 >=10001 && Scoring_3 <=1000000)) ||((Scoring_4>=10001 && Scoring_4<=1000000)) ) {
						Log.v("log_tag" ,"There are 10001 to 1000000");
						Progress_Score_1.setMax(Scoring_1+300000);
						Progress_Score_2.setMax(Scoring_2+300000);
						Progress_Score_3.setMax(Scoring_3+300000);
						Progress_Score_4.setMax(Scoring_4+300000);
						Progress_Score_1.setProgress(Scoring_1);
						 Progress_Score_2.setProgress(Scoring_2);
						Progress_Score_3.setProgress(Scoring_3);
					Progress_Score_4.setProgress(Scoring_4);
					}
					else {
						Log.v("log_tag" ,"There are out of range");
						Progress_Score_1.setMax(Scoring_1+100000000);
						Progress_Score_2.setMax(Scoring_2+100000000);
						Progress_Score_3.setMax(Scoring_3+100000000);
						Progress_Score_4.setMax(Scoring_4+100000000);
						Progress_Score_1.setProgress(Scoring_1);
						Progress_Score_2.setProgress(Scoring_2);
						Progress_Score_3.setProgress(Scoring_3);
						Progress_Score_4.setProgress(Scoring_4);
					}
					
					
		
					// Looks up the asker by the user_id from question details, not by the UserID
					// extra.
					String name[] = {"user_id"};
					String value[] = {user_id};
				
				
		
					GetPhoto_Question_User  getProfileData = new GetPhoto_Question_User(name , value);
			    	  getProfileData.start();
				
				}

				
				
			}
			};
		
			/**
			 * Second load step: reads the asker's first name, last name and photo name from
			 * profile_data.php. The handler is notified even when no row came back, so the chain
			 * always continues after a successful parse.
			 */
			class GetPhoto_Question_User extends Thread {
				String [] name , value;
				
				public GetPhoto_Question_User(String[] name, String[] value) {
					super();
					this.name = name;
					this.value = value;
				}
				
				

				public void run(){
					try 
					{	
						JSONObject json_data = AllWebservice.getJSONfromURL((URLS.webservice_path+ UserIDData +"?"+name[0]+"="+value[0])
								.replaceAll(" ","%20"))
								.optJSONObject(0);
						if(json_data != null){
						 First_Name = json_data.getString("first_name");
						 Last_Name = json_data.getString("last_name");
						  Photo_Name = json_data.getString("photo_name");
						}
						
						handler.sendEmptyMessage(0);
						
					} catch (JSONException e) {
						Log.e("log_tag", "Error parsing data "+e.toString());
						
					}
				}

				
			}
			
			/**
			 * Builds the asker photo URL from the fixed photo base plus Photo_Name, shows it with
			 * the asker's name, then sends the view count update.
			 */
			final Handler handler = new Handler() {
				public void handleMessage(Message msg) {

					if (msg.what == 0) {
						URL = "http://www.photos.example/Android_App/" +
					     		"Voting_Quiz_App/User_App_Photo/"+Photo_Name;
						Ask_User_Name.setText("   Asked By\n"+First_Name );
						Display_User_Image.setTag(URL);
				     	Major_Images.DisplayImage(URL, Display_User_Image);
				     	
				     	// Sends the precomputed view total as question_view. For the asker this is
				     	// the count passed in unchanged, so their visit writes back the same
				     	// number.
				     	String name[] = {"question_view" , "question_id"};
						String value[] = {Question_View_Update , Question_ID};
				     	
				     	Update_Question_View Update_QuestionView = new Update_Question_View(name , value);
				     	Update_QuestionView.start();
				     	
					}

				}
			};	
			
			/**
			 * Third load step: writes the new view total through update_question_view.php. Its
			 * reply is only stored in Update_Userview. The next step runs whatever the reply says.
			 */
			class Update_Question_View extends Thread {
				String [] name , value;
				
				public Update_Question_View(String[] name, String[] value) {
					super();
					this.name = name;
					this.value = value;
				}
				

				public void run(){
					try 
					{	
						JSONObject json_data = AllWebservice.getJSONfromURL((URLS.webservice_path+ Update_Question_View_PHP +"?"+name[0]+"="+value[0]
								+"&"+ name[1] + "=" +value[1])
								.replaceAll(" ","%20"))
								.optJSONObject(0);
						if(json_data != null){
							Update_Userview = json_data.getString("success");
						}
						
						Update_Question_Handler.sendEmptyMessage(0);
						
					} catch (JSONException e) {
						Log.e("log_tag", "Error parsing data "+e.toString());
						
					}
				}

				
			}
			
			/**
			 * Fourth load step: asks get_voted_user_count.php for this viewer's stored vote on
			 * this question.
			 */
			final Handler Update_Question_Handler = new Handler() {
				public void handleMessage(Message msg) {

					if (msg.what == 0) {
				    	
						String name[] = {"user_id" , "question_id"};
						String value[] = {app.getUserID() ,Question_ID };
						Log.v("log_tag" , "All User ID "+app.getUserID()+" :: "+Question_ID);
				     	
						Voting_User_Counting_Data Voted_User_Count = new Voting_User_Counting_Data(name , value);
				     	Voted_User_Count.start();
				     	
					}

				}
			};	
			
			/**
			 * Copies each returned row into the parallel Vote_ arrays at the same index. A row
			 * that is not an object throws from getJSONObject and ends the chain in the catch
			 * block.
			 */
			class Voting_User_Counting_Data extends Thread {
				String [] name , value;
				
				public Voting_User_Counting_Data(String[] name, String[] value) {
					super();
					this.name = name;
					this.value = value;
				}
				

				public void run(){
					try 
					{	
						JSONArray jArray = AllWebservice.getJSONfromURL((URLS.webservice_path+ Get_Voted_User_PHP +"?"+name[0]+"="+value[0]
								+"&"+ name[1] + "=" +value[1])
								.replaceAll(" ","%20"));
						
					
						
							// The arrays are sized to the reply length. The handler reads index 0,
							// so the endpoint must return at least one row.
							Vote_User_ID = new String[jArray.length()];
							Vote_Question_ID = new String[jArray.length()];
							Vote_Option1 = new String[jArray.length()];
							Vote_Option2 = new String[jArray.length()];
							Vote_Option3 = new String[jArray.length()];
							Vote_Option4 = new String[jArray.length()];
							 
						    for (int i = 0; i < jArray.length(); i++) {
						        	
						        	
						        		JSONObject json_data = jArray.getJSONObject(i);
						        		
						        if((json_data != null)){
						        	Vote_User_ID[i] = json_data.getString("user_id");
						        	Vote_Question_ID[i] = json_data.getString("question_id");
						        	Vote_Option1[i] = json_data.getString("option_one");
						        	Vote_Option2[i] = json_data.getString("option_two");
						        	Vote_Option3[i] = json_data.getString("option_three");
						        	Vote_Option4[i] = json_data.getString("option_four");
						        	
						        }
						        	
						        	
						        	
						        }
						    
						    Voted_User_Handler.sendEmptyMessage(0);
						    
						} catch (JSONException e) {
							Log.e("log_tag", "Error parsing data "+e.toString());
							
						}
					}

					
				}
			
			/**
			 * Restores the viewer's earlier vote from row 0: each "1" option gets its box checked,
			 * its flag set to "1", its photo shown and its Get_Option flag set. Any stored 0/1 row
			 * also selects the update path on submit. For example, "0","1","0","1" checks boxes 2
			 * and 4 and sends 0,1,0,1 unless the viewer changes them.
			 */
			final Handler Voted_User_Handler = new Handler() {
					public void handleMessage(Message msg) {

						if (msg.what == 0) {
							
							Log.v("log_tag" , "User ID "+Vote_Option1[0]);
							
							// A stored row of all zeros still counts as an existing vote, so the
							// submit updates it rather than inserting a second row, yet no box is
							// checked.
							if(Vote_Option1[0].equals("0") && Vote_Option2[0].equals("0") && Vote_Option3[0].equals("0") && Vote_Option4[0].equals("0")){
								Update_Option_Data = true;
							}else if(Vote_Option1[0].equals("0") && Vote_Option2[0].equals("0") && Vote_Option3[0].equals("0") && Vote_Option4[0].equals("1")){
								Update_Option_Data = true;
								Get_Option_Four_Boolean = true;
								
								Update_Option1_Value_Str = String.valueOf(0);
								Update_Option2_Value_Str = String.valueOf(0);
								Update_Option3_Value_Str = String.valueOf(0);
								Update_Option4_Value_Str = String.valueOf(1);
								submit_Score.setEnabled(true);
								Four_4_Image.setVisibility(View.VISIBLE);
								Option_four.setChecked(true);
								
								URL_For_Option = "http://www.photos.example/Android_App/" +
					            		"Voting_Quiz_App/User_App_Photo/"+app.getPhoto_Name();
								Four_4_Image.setTag(URL_For_Option);
					            Major_Images.DisplayImage(URL_For_Option, Four_4_Image);
								
							}else if(Vote_Option1[0].equals("0") && Vote_Option2[0].equals("0") && Vote_Option3[0].equals("1") && Vote_Option4[0].equals("0")){
								Update_Option_Data = true;
								Get_Option_Three_Boolean = true;
								
								Update_Option1_Value_Str = String.valueOf(0);
								Update_Option2_Value_Str = String.valueOf(0);
								Update_Option3_Value_Str = String.valueOf(1);
								Update_Option4_Value_Str = String.valueOf(0);
								submit_Score.setEnabled(true);
								Third_3_Image.setVisibility(View.VISIBLE);
								Option_three.setChecked(true);
								
								URL_For_Option = "http://www.photos.example/Android_App/" +
					            		"Voting_Quiz_App/User_App_Photo/"+app.getPhoto_Name();
								Third_3_Image.setTag(URL_For_Option);
					            Major_Images.DisplayImage(URL_For_Option, Third_3_Image);
								
							}else if(Vote_Option1[0].equals("0") && Vote_Option2[0].equals("0") && Vote_Option3[0].equals("1") && Vote_Option4[0].equals("1")){
								Update_Option_Data = true;
								Get_Option_Three_Boolean = true;
								Get_Option_Four_Boolean = true;
								
								Update_Option1_Value_Str = String.valueOf(0);
								Update_Option2_Value_Str = String.valueOf(0);
								Update_Option3_Value_Str = String.valueOf(1);
								Update_Option4_Value_Str = String.valueOf(1);
								submit_Score.setEnabled(true);
								Third_3_Image.setVisibility(View.VISIBLE);
								Four_4_Image.setVisibility(View.VISIBLE);
								Option_three.setChecked(true);
								Option_four.setChecked(true);
								
								URL_For_Option = "http://www.photos.example/Android_App/" +
					            		"Voting_Quiz_App/User_App_Photo/"+app.getPhoto_Name();
								Third_3_Image.setTag(URL_For_Option);
								Four_4_Image.setTag(URL_For_Option);
					            Major_Images.DisplayImage(URL_For_Option, Third_3_Image);
					            Major_Images.DisplayImage(URL_For_Option, Four_4_Image);
								
							}else if(Vote_Option1[0].equals("0") && Vote_Option2[0].equals("1") && Vote_Option3[0].equals("0") && Vote_Option4[0].equals("0")){
								Update_Option_Data = true;
								Get_Option_Two_Boolean = true;
								
								Update_Option1_Value_Str = String.valueOf(0);
								Update_Option2_Value_Str = String.valueOf(1);
								Update_Option3_Value_Str = String.valueOf(0);
								Update_Option4_Value_Str = String.valueOf(0);
								submit_Score.setEnabled(true);
								Second_2_Image.setVisibility(View.VISIBLE);
								Option_two.setChecked(true);
								
								URL_For_Option = "http://www.photos.example/Android_App/" +
					            		"Voting_Quiz_App/User_App_Photo/"+app.getPhoto_Name();
								Second_2_Image.setTag(URL_For_Option);
					            Major_Images.DisplayImage(URL_For_Option, Second_2_Image);
								
							}else if(Vote_Option1[0].equals("0") && Vote_Option2[0].equals("1") && Vote_Option3[0].equals("0") && Vote_Option4[0].equals("1")){
								Update_Option_Data = true;
								Get_Option_Two_Boolean = true;
								Get_Option_Four_Boolean = true;
								
								Update_Option1_Value_Str = String.valueOf(0);
								Update_Option2_Value_Str = String.valueOf(1);
								Update_Option3_Value_Str = String.valueOf(0);
								Update_Option4_Value_Str = String.valueOf(1);
								submit_Score.setEnabled(true);
								Second_2_Image.setVisibility(View.VISIBLE);
								Four_4_Image.setVisibility(View.VISIBLE);
								Option_two.setChecked(true);
								Option_four.setChecked(true);
								
								URL_For_Option = "http://www.photos.example/Android_App/" +
					            		"Voting_Quiz_App/User_App_Photo/"+app.getPhoto_Name();
								Second_2_Image.setTag(URL_For_Option);
								Four_4_Image.setTag(URL_For_Option);
					            Major_Images.DisplayImage(URL_For_Option, Second_2_Image);
					            Major_Images.DisplayImage(URL_For_Option, Four_4_Image);
								
								
							}else if(Vote_Option1[0].equals("0") && Vote_Option2[0].equals("1") && Vote_Option3[0].equals("1") && Vote_Option4[0].equals("0")){
								Update_Option_Data = true;
								Get_Option_Two_Boolean = true;
								Get_Option_Three_Boolean = true;
								
								Update_Option1_Value_Str = String.valueOf(0);
								Update_Option2_Value_Str = String.valueOf(1);
								Update_Option3_Value_Str = String.valueOf(1);
								Update_Option4_Value_Str = String.valueOf(0);
								submit_Score.setEnabled(true);
								Second_2_Image.setVisibility(View.VISIBLE);
								Third_3_Image.setVisibility(View.VISIBLE);
								Option_two.setChecked(true);
								Option_three.setChecked(true);
								
								URL_For_Option = "http://www.photos.example/Android_App/" +
					            		"Voting_Quiz_App/User_App_Photo/"+app.getPhoto_Name();
							    Second_2_Image.setTag(URL_For_Option);
							    Third_3_Image.setTag(URL_For_Option);
					            Major_Images.DisplayImage(URL_For_Option, Second_2_Image);
					            Major_Images.DisplayImage(URL_For_Option, Third_3_Image);
								
							}else if(Vote_Option1[0].equals("0") && Vote_Option2[0].equals("1") && Vote_Option3[0].equals("1") && Vote_Option4[0].equals("1")){
								Update_Option_Data = true;
								Get_Option_Two_Boolean = true;
								Get_Option_Three_Boolean = true;
								Get_Option_Four_Boolean = true;
								
								Update_Option1_Value_Str = String.valueOf(0);
								Update_Option2_Value_Str = String.valueOf(1);
								Update_Option3_Value_Str = String.valueOf(1);
								Update_Option4_Value_Str = String.valueOf(1);
								submit_Score.setEnabled(true);
								Second_2_Image.setVisibility(View.VISIBLE);
								Third_3_Image.setVisibility(View.VISIBLE);
								Four_4_Image.setVisibility(View.VISIBLE);
								Option_two.setChecked(true);
								Option_three.setChecked(true);
								Option_four.setChecked(true);
								
								URL_For_Option = "http://www.photos.example/Android_App/" +
					            		"Voting_Quiz_App/User_App_Photo/"+app.getPhoto_Name();
							    Second_2_Image.setTag(URL_For_Option);
							    Third_3_Image.setTag(URL_For_Option);
							    Four_4_Image.setTag(URL_For_Option);
					            Major_Images.DisplayImage(URL_For_Option, Second_2_Image);
					            Major_Images.DisplayImage(URL_For_Option, Third_3_Image);
					            Major_Images.DisplayImage(URL_For_Option, Four_4_Image);
								
								
							}else if(Vote_Option1[0].equals("1") && Vote_Option2[0].equals("0") && Vote_Option3[0].equals("0") && Vote_Option4[0].equals("0")){
								Update_Option_Data = true;
								Get_Option_One_Boolean = true;
								
								Update_Option1_Value_Str = String.valueOf(1);
								Update_Option2_Value_Str = String.valueOf(0);
								Update_Option3_Value_Str = String.valueOf(0);
								Update_Option4_Value_Str = String.valueOf(0);
								submit_Score.setEnabled(true);
								First_1_Image.setVisibility(View.VISIBLE);
								Option_one.setChecked(true);
								
								URL_For_Option = "http://www.photos.example/Android_App/" +
					            		"Voting_Quiz_App/User_App_Photo/"+app.getPhoto_Name();
								First_1_Image.setTag(URL_For_Option);
					            Major_Images.DisplayImage(URL_For_Option, First_1_Image);
								
							}else if(Vote_Option1[0].equals("1") && Vote_Option2[0].equals("0") && Vote_Option3[0].equals("0") && Vote_Option4[0].equals("1")){
								Update_Option_Data = true;
								Get_Option_One_Boolean = true;
								Get_Option_Four_Boolean = true;
								
								Update_Option1_Value_Str = String.valueOf(1);
								Update_Option2_Value_Str = String.valueOf(0);
								Update_Option3_Value_Str = String.valueOf(0);
								Update_Option4_Value_Str = String.valueOf(1);
								submit_Score.setEnabled(true);
								First_1_Image.setVisibility(View.VISIBLE);
								Four_4_Image.setVisibility(View.VISIBLE);
								Option_one.setChecked(true);
								Option_four.setChecked(true);
								
								URL_For_Option = "http://www.photos.example/Android_App/" +
					            		"Voting_Quiz_App/User_App_Photo/"+app.getPhoto_Name();
								First_1_Image.setTag(URL_For_Option);
								Four_4_Image.setTag(URL_For_Option);
					            Major_Images.DisplayImage(URL_For_Option, First_1_Image);
					            Major_Images.DisplayImage(URL_For_Option, Four_4_Image);
								
							}else if(Vote_Option1[0].equals("1") && Vote_Option2[0].equals("0") && Vote_Option3[0].equals("1") && Vote_Option4[0].equals("0")){
								Update_Option_Data = true;
								Get_Option_One_Boolean = true;
								Get_Option_Three_Boolean = true;
								
								Update_Option1_Value_Str = String.valueOf(1);
								Update_Option2_Value_Str = String.valueOf(0);
								Update_Option3_Value_Str = String.valueOf(1);
								Update_Option4_Value_Str = String.valueOf(0);
								submit_Score.setEnabled(true);
								First_1_Image.setVisibility(View.VISIBLE);
								Third_3_Image.setVisibility(View.VISIBLE);
								Option_one.setChecked(true);
								Option_three.setChecked(true);
								
								URL_For_Option = "http://www.photos.example/Android_App/" +
					            		"Voting_Quiz_App/User_App_Photo/"+app.getPhoto_Name();
								First_1_Image.setTag(URL_For_Option);
							    Third_3_Image.setTag(URL_For_Option);
					            Major_Images.DisplayImage(URL_For_Option, First_1_Image);
					            Major_Images.DisplayImage(URL_For_Option, Third_3_Image);
								
							}else if(Vote_Option1[0].equals("1") && Vote_Option2[0].equals("0") && Vote_Option3[0].equals("1") && Vote_Option4[0].equals("1")){
								Update_Option_Data = true;
								Get_Option_One_Boolean = true;
								Get_Option_Three_Boolean = true;
								Get_Option_Four_Boolean = true;
								
								Update_Option1_Value_Str = String.valueOf(1);
								Update_Option2_Value_Str = String.valueOf(0);
								Update_Option3_Value_Str = String.valueOf(1);
								Update_Option4_Value_Str = String.valueOf(1);
								submit_Score.setEnabled(true);
								First_1_Image.setVisibility(View.VISIBLE);
								Third_3_Image.setVisibility(View.VISIBLE);
								Four_4_Image.setVisibility(View.VISIBLE);
								Option_one.setChecked(true);
								Option_three.setChecked(true);
								Option_four.setChecked(true);
								
								URL_For_Option = "http://www.photos.example/Android_App/" +
					            		"Voting_Quiz_App/User_App_Photo/"+app.getPhoto_Name();
								First_1_Image.setTag(URL_For_Option);
							    Third_3_Image.setTag(URL_For_Option);
							    Four_4_Image.setTag(URL_For_Option);
					            Major_Images.DisplayImage(URL_For_Option, First_1_Image);
					            Major_Images.DisplayImage(URL_For_Option, Third_3_Image);
					            Major_Images.DisplayImage(URL_For_Option, Four_4_Image);
								
							}else if(Vote_Option1[0].equals("1") && Vote_Option2[0].equals("1") && Vote_Option3[0].equals("0") && Vote_Option4[0].equals("0")){
								Update_Option_Data = true;
								Get_Option_One_Boolean = true;
								Get_Option_Two_Boolean = true;
								
								Update_Option1_Value_Str = String.valueOf(1);
								Update_Option2_Value_Str = String.valueOf(1);
								Update_Option3_Value_Str = String.valueOf(0);
								Update_Option4_Value_Str = String.valueOf(0);
								submit_Score.setEnabled(true);
								First_1_Image.setVisibility(View.VISIBLE);
								Second_2_Image.setVisibility(View.VISIBLE);
								Option_one.setChecked(true);
								Option_two.setChecked(true);
								
								URL_For_Option = "http://www.photos.example/Android_App/" +
					            		"Voting_Quiz_App/User_App_Photo/"+app.getPhoto_Name();
							    First_1_Image.setTag(URL_For_Option);
							    Second_2_Image.setTag(URL_For_Option);
					            Major_Images.DisplayImage(URL_For_Option, First_1_Image);
					            Major_Images.DisplayImage(URL_For_Option, Second_2_Image);
								
							}else if(Vote_Option1[0].equals("1") && Vote_Option2[0].equals("1") && Vote_Option3[0].equals("0") && Vote_Option4[0].equals("1")){
								Update_Option_Data = true;
								Get_Option_One_Boolean = true;
								Get_Option_Two_Boolean = true;
								Get_Option_Four_Boolean = true;
								
								Update_Option1_Value_Str = String.valueOf(1);
								Update_Option2_Value_Str = String.valueOf(1);
								Update_Option3_Value_Str = String.valueOf(0);
								Update_Option4_Value_Str = String.valueOf(1);
								submit_Score.setEnabled(true);
								First_1_Image.setVisibility(View.VISIBLE);
								Second_2_Image.setVisibility(View.VISIBLE);
								Four_4_Image.setVisibility(View.VISIBLE);
								Option_one.setChecked(true);
								Option_two.setChecked(true);
								Option_four.setChecked(true);
								
								URL_For_Option = "http://www.photos.example/Android_App/" +
					            		"Voting_Quiz_App/User_App_Photo/"+app.getPhoto_Name();
							    First_1_Image.setTag(URL_For_Option);
							    Second_2_Image.setTag(URL_For_Option);
							    Four_4_Image.setTag(URL_For_Option);
					            Major_Images.DisplayImage(URL_For_Option, First_1_Image);
					            Major_Images.DisplayImage(URL_For_Option, Second_2_Image);
					            Major_Images.DisplayImage(URL_For_Option, Four_4_Image);
								
							}else if(Vote_Option1[0].equals("1") && Vote_Option2[0].equals("1") && Vote_Option3[0].equals("1") && Vote_Option4[0].equals("0")){
								Update_Option_Data = true;
								Get_Option_One_Boolean = true;
								Get_Option_Two_Boolean = true;
								Get_Option_Three_Boolean = true;
								
								Update_Option1_Value_Str = String.valueOf(1);
								Update_Option2_Value_Str = String.valueOf(1);
								Update_Option3_Value_Str = String.valueOf(1);
								Update_Option4_Value_Str = String.valueOf(0);
								submit_Score.setEnabled(true);
								First_1_Image.setVisibility(View.VISIBLE);
								Second_2_Image.setVisibility(View.VISIBLE);
								Third_3_Image.setVisibility(View.VISIBLE);
								Option_one.setChecked(true);
								Option_two.setChecked(true);
								Option_three.setChecked(true);
								
								URL_For_Option = "http://www.photos.example/Android_App/" +
					            		"Voting_Quiz_App/User_App_Photo/"+app.getPhoto_Name();
							    First_1_Image.setTag(URL_For_Option);
							    Second_2_Image.setTag(URL_For_Option);
							    Third_3_Image.setTag(URL_For_Option);
					            Major_Images.DisplayImage(URL_For_Option, First_1_Image);
					            Major_Images.DisplayImage(URL_For_Option, Second_2_Image);
					            Major_Images.DisplayImage(URL_For_Option, Third_3_Image);
								
							}else if(Vote_Option1[0].equals("1") && Vote_Option2[0].equals("1") && Vote_Option3[0].equals("1") && Vote_Option4[0].equals("1")){
								Update_Option_Data = true;
								Get_Option_One_Boolean = true;
								Get_Option_Two_Boolean = true;
								Get_Option_Three_Boolean = true;
								Get_Option_Four_Boolean = true;
								
								Update_Option1_Value_Str = String.valueOf(1);
								Update_Option2_Value_Str = String.valueOf(1);
								Update_Option3_Value_Str = String.valueOf(1);
								Update_Option4_Value_Str = String.valueOf(1);
								submit_Score.setEnabled(true);
								First_1_Image.setVisibility(View.VISIBLE);
								Second_2_Image.setVisibility(View.VISIBLE);
								Third_3_Image.setVisibility(View.VISIBLE);
								Four_4_Image.setVisibility(View.VISIBLE);
								Option_one.setChecked(true);
								Option_two.setChecked(true);
								Option_three.setChecked(true);
								Option_four.setChecked(true);
								
								URL_For_Option = "http://www.photos.example/Android_App/" +
					            		"Voting_Quiz_App/User_App_Photo/"+app.getPhoto_Name();
							    First_1_Image.setTag(URL_For_Option);
							    Second_2_Image.setTag(URL_For_Option);
							    Third_3_Image.setTag(URL_For_Option);
							    Four_4_Image.setTag(URL_For_Option);
					            Major_Images.DisplayImage(URL_For_Option, First_1_Image);
					            Major_Images.DisplayImage(URL_For_Option, Second_2_Image);
					            Major_Images.DisplayImage(URL_For_Option, Third_3_Image);
					            Major_Images.DisplayImage(URL_For_Option, Four_4_Image);
								
							}else if(Vote_Option1[0].equals("null") && Vote_Option2[0].equals("null") && Vote_Option3[0].equals("null") 
					        		&& Vote_Option4[0].equals("null") && (Vote_User_ID[0].equals("null")) && (Vote_Question_ID[0].equals("null"))){
								Log.v("log_tag" , "All Data Whould be Null"+Vote_Option1[0]+" :: "+Vote_Option2[0]+" :: "+Vote_Option3[0]+
										" :: "+Vote_Option4[0]+" :: "+Vote_User_ID[0]+" :: "+Vote_Question_ID[0]);
								
								submit_Score.setEnabled(false);
							
							}
							
							
						
					}
					
					Log.v("log_tag" , "Final  Dissmiss ");
					
					
				
					// Fifth load step, run whatever the vote row held: fetch the viewer's stored
					// rating. Keys here are QuestionID and User_ID, unlike the snake_case keys
					// used elsewhere.
					String name[] = {"QuestionID" , "User_ID"};
					String value[] = {Question_ID ,app.getUserID() };
					
					GetAllRating Get_Rating_Detail  = new GetAllRating(name, value);
					Get_Rating_Detail.start();
				}
				
			};
			
			
			
				

				/**
				 * Insert path of submit: stores a new vote row with the viewer's details and four
				 * option flags, then lets Insert_Voting_handler push the new scores.
				 */
				class Insert_Voting_User_Count_Data extends Thread {
					String [] name , value;
					
					public Insert_Voting_User_Count_Data(String[] name, String[] value) {
						super();
						this.name = name;
						this.value = value;
					}
					

					public void run(){
						try 
						{	
							// each value encoded, so a question or name with '&', '#' or '=' stays one value
							for (int i = 0; i < value.length; i++) {
								value[i] = Uri.encode(value[i]);
							}
							// Eleven name=value pairs joined into one GET query. After the
							// encoding loop the values hold no spaces, so the replaceAll only
							// affects the fixed parts.
							JSONObject json_data = AllWebservice.getJSONfromURL((URLS.webservice_path+ Insert_Voting_User_Data_PHP +"?"+name[0]+"="+value[0]
									+"&"+ name[1] + "=" +value[1]+"&"+ name[2] + "=" +value[2]+"&"+ name[3] + "=" +value[3]
											+"&"+ name[4] + "=" +value[4]+"&"+ name[5] + "=" +value[5]+"&"+ name[6] + "=" +value[6]
											+"&"+ name[7] + "=" +value[7]+"&"+ name[8] + "=" +value[8]+"&"+ name[9] + "=" +value[9]
											+"&"+ name[10] + "=" +value[10])
									.replaceAll(" ","%20"))
									.optJSONObject(0);
						if(json_data != null){
							
							// The new row id is only logged. The handler continues to the score
							// submit after any non-null reply that holds a vote_id.
							Insert_Vote_ID = json_data.getString("vote_id");
							
						    Insert_Voting_handler.sendEmptyMessage(0);
						 }else{
							// The vote was not stored: no scores are sent, and the user stays to vote again
							dialog.dismiss();
						 }
						    
						} catch (JSONException e) {
							Log.e("log_tag", "Error parsing data "+e.toString());
							dialog.dismiss();
						}
					}

					
				}
				
				
				/**
				 * Starts the score submit with the displayed scores, rater count and total, and
				 * view total. The same eight values are sent on the update path by update_handler.
				 */
				final Handler Insert_Voting_handler = new Handler() {
					public void handleMessage(Message msg) {

						if (msg.what == 0) {
							
							Log.v("log_tag" , "Update All Data  " + Insert_Vote_ID);
						}
					
						Log.v("log_tag" , "Final Insert  "+final_user_rating);
						// Key order must match value order. Final_Submit_Score joins indices 0 to
						// 7 pairwise.
						String name[] = {"option_one_score" ,"option_two_score" , "option_three_score",
								"option_four_score" , "question_id","user_count_rating","question_rating",
						"question_view"};
						String value[] = {final_Score_one , final_Score_two ,final_Score_three , final_Score_four
								,Question_ID, final_user_count ,final_user_rating ,Question_View_Update};
				     	
						Final_Submit_Score Final_Submit_Score_Server = new Final_Submit_Score(name , value);
				     	Final_Submit_Score_Server.start();
						
						
					}

				}; 
				
				
				
			/**
			 * Update path of submit: rewrites the stored vote row's four option flags through
			 * update_question_of_option.php, then the handler continues to the score submit. A
			 * missing reply or bad JSON only closes the progress dialog and stops the chain.
			 */
			class Update_Question_Option_Value extends Thread {
				String [] name , value;
				
				public Update_Question_Option_Value(String[] name, String[] value) {
					super();
					this.name = name;
					this.value = value;
				}
				

				public void run(){
					try 
					{	
						// The encoding is written into this thread's own value array. The submit
						// listener builds a fresh array on every press, so later requests start
						// from unencoded values.
						for (int i = 0; i < value.length; i++) {
							value[i] = Uri.encode(value[i]);
						}
						JSONObject json_data = AllWebservice.getJSONfromURL((URLS.webservice_path+ Update_Option_PHP +"?"+name[0]+"="+value[0]
								+"&"+ name[1] + "=" +value[1]+"&"+ name[2] + "=" +value[2]+"&"+ name[3] + "=" +value[3]
										+"&"+ name[4] + "=" +value[4]+"&"+ name[5] + "=" +value[5]+"&"+ name[6] + "=" +value[6])
								.replaceAll(" ","%20"))
								.optJSONObject(0);
					if(json_data != null){
						Update_Data = json_data.getString("Update_Data");
						
					    update_handler.sendEmptyMessage(0);
					 }else{
						dialog.dismiss();
					 }
					    
					} catch (JSONException e) {
						Log.e("log_tag", "Error parsing data "+e.toString());
						dialog.dismiss();
					}
				}

				
			}
			
			/**
			 * Runs after a successful option update and sends the same score payload as the insert
			 * path, so both submit paths converge on Final_Submit_Score.
			 */
			final Handler update_handler = new Handler() {
				public void handleMessage(Message msg) {

					if (msg.what == 0) {
				    	Log.v("log_tag" , "Update All Data  "+Update_Data);
				    }
					
					Log.v("log_tag" , "Rating Data  "+final_user_rating);
					String name[] = {"option_one_score" ,"option_two_score" , "option_three_score",
							"option_four_score" , "question_id","user_count_rating","question_rating"
					,"question_view"};
					String value[] = {final_Score_one , final_Score_two ,final_Score_three , final_Score_four
							,Question_ID, final_user_count ,final_user_rating,Question_View_Update};
			     	
					Final_Submit_Score Final_Submit_Score_Server = new Final_Submit_Score(name , value);
			     	Final_Submit_Score_Server.start();
					
					
				}

			}; 
			

			
			/**
			 * Sends the four option scores, rater count, rating total and view total to
			 * update_question_score.php. The handler is notified after any parseable reply,
			 * whatever its success field says.
			 */
			class Final_Submit_Score extends Thread {
				String [] name , value;
				
				public Final_Submit_Score(String[] name, String[] value) {
					super();
					this.name = name;
					this.value = value;
				}
				
				

				public void run(){
					try 
					{	
						JSONObject json_data = AllWebservice.getJSONfromURL((URLS.webservice_path+ Submit_Score +"?"+name[0]+"="+value[0]
								+"&"+ name[1] + "=" +value[1]+"&"+ name[2] + "=" +value[2]+"&"+ name[3] + "=" +value[3]
										+"&"+ name[4] + "=" +value[4]+"&"+ name[5] + "=" +value[5]+"&"+ name[6] + "=" +value[6]+"&"+ name[7] + "=" +value[7])
								.replaceAll(" ","%20"))
								.optJSONObject(0);
					if(json_data != null){
						success_submit_Score = json_data.getString("success");
						
					 }
						
					    
					    Final_Submit_Handler.sendEmptyMessage(0);
					    
					} catch (JSONException e) {
						Log.e("log_tag", "Error parsing data "+e.toString());
						
					}
				}

				
			}
				
				/**
				 * Last submit step before leaving: chooses how to store the viewer's own rating.
				 * With an existing rating row it updates it. With no rating given it skips
				 * straight to leaving. Otherwise it inserts a new row with Rating_View.
				 */
				final Handler Final_Submit_Handler = new Handler() {
					public void handleMessage(Message msg) {

						if (msg.what == 0) {
					    	Log.v("log_tag" , "Finally Update Data " +success_submit_Score);
					    }
						
						// Rating_View is sent as float text, for example 3.5 or 4.0, and is the
						// last value seen by onRatingChanged.
						if(Update_Rating){
							String name[] = {"QuestionID" , "User_ID" , "Rating"};
							String value[] = {Question_ID , app.getUserID() , String.valueOf(Rating_View)};
							
							Update_Your_Rate Rating_Update  = new Update_Your_Rate(name, value);
				    		Rating_Update.start();
						}else if(Rating_View == 0){
							// Not rated: no rating row is stored, so a later rating still counts this user
							Update_Rate_Handler.sendEmptyMessage(0);
						}else{
							
							// A first rating is inserted with the question id, the viewer's id and
							// the rating. Insert_Your_Rate joins the four pairs in this order.
							String name[] = {"RatingID" , "QuestionID" , "User_ID" , "Rating"};
				    		String value[] = {"" , Question_ID , app.getUserID() , String.valueOf(Rating_View)};
				    		
				    		Insert_Your_Rate Rating_Insert = new Insert_Your_Rate(name, value);
				    		Rating_Insert.start();
						}
						
				    
						
						
					}

				}; 
				
				
				/**
				 * Last load step: reads the viewer's stored rating for this question. The handler
				 * decides from it whether a later rating updates or inserts.
				 */
				class GetAllRating extends Thread {
					String [] name , value;
					
					public GetAllRating(String[] name, String[] value) {
						super();
						this.name = name;
						this.value = value;
					}
					
					

					public void run(){
						try 
						{	
							JSONObject json_data = AllWebservice.getJSONfromURL((URLS.webservice_path+ Get_Rating_PHP +"?"+name[0]+"="+value[0]+"&"+name[1]+"="+value[1])
									.replaceAll(" ","%20"))
									.optJSONObject(0);
						if(json_data != null){
							Rating_Data = json_data.getString("Rating");
							Log.v("log_tag" , "Vote ID "+Rating_Data);
						 }
							
						    
						    // The handler is notified even when the reply array is empty, and then
						    // reads Rating_Data as left from before.
						    Get_Rating_handler.sendEmptyMessage(0);
						    
						} catch (JSONException e) {
							Log.e("log_tag", "Error parsing data "+e.toString());
							
						}
					}

					
				}
				
				/**
				 * Ends the load chain: sets Update_Rating, restores the stored rating on the bar
				 * when there is one, and closes the progress dialog opened in onCreate.
				 */
				final Handler Get_Rating_handler = new Handler() {
					public void handleMessage(Message msg) {

						if (msg.what == 0) {
							
							// The reply "15" marks a viewer with no stored rating: Update_Rating
							// stays false, so a new rating counts as an extra rater. Any other
							// value is treated as this viewer's previous rating.
							if(Rating_Data.equals("15")){
								Log.v("log_tag" , "Not Update "+Rating_Data);
								 Update_Rating = false;
							}else{
								Log.v("log_tag" , "Update "+Rating_Data);
								 Update_Rating = true;
								 
								 // The value must parse as a float, or the Float constructor
								 // throws. setRating also calls onRatingChanged, which with
								 // Update_Rating true leaves final_user_rating equal to
								 // Question_rate, because the old value is removed and added back.
								 Float Rate = new Float(Rating_Data);
								  user_rate_question.setRating(Rate);
							}
						}
						
						dialog.dismiss();
						
						
					}

				}; 
				
				/**
				 * Rewrites the viewer's existing rating row through update_user_rating.php, then
				 * always proceeds to Update_Rate_Handler after a parseable reply.
				 */
				class Update_Your_Rate extends Thread {
					String [] name , value;
					
					public Update_Your_Rate(String[] name, String[] value) {
						super();
						this.name = name;
						this.value = value;
					}
					
					

					public void run(){
						try 
						{	
							JSONObject json_data = AllWebservice.getJSONfromURL((URLS.webservice_path+ Update_Rate_PHP +"?"+name[0]+"="+value[0]
									+"&"+ name[1] + "=" +value[1]+"&"+ name[2] + "=" +value[2])
									.replaceAll(" ","%20"))
									.optJSONObject(0);
						if(json_data != null){
							Update_rate = json_data.getString("Update");
							
							 
						 }
							
						    
						    Update_Rate_Handler.sendEmptyMessage(0);
						    
						} catch (JSONException e) {
							Log.e("log_tag", "Error parsing data "+e.toString());
							
						}
					}

					
				}
				
				/**
				 * Common exit of the submit chain, and of a failed question load: returns to the
				 * screen named by question_tag, trims the cache in the background, then closes the
				 * progress dialog. The message code is ignored, so success and failure leave the
				 * same way.
				 */
				final Handler Update_Rate_Handler = new Handler() {
					public void handleMessage(Message msg) {

                		// The same routing as onBackPressed. For an unknown tag no screen is
                		// started and the activity stays open after the dialog closes.
                		if(question_tag.equals("all_question")){
                			Log.v("log_tag" , "All Question ");
                			Intent i = new Intent( Display_Question.this , All_Question.class);
                 			startActivity(i);
                			finish();
                		}else if(question_tag.equals("top_question")){
                			Log.v("log_tag" , "Top Question ");
                			Intent i = new Intent( Display_Question.this , Top_Question.class);
                 			startActivity(i);
                			finish();
                		}else if(question_tag.equals("User_Profile_Que")){
                			Log.v("log_tag" , "User Profile Question ");
                			Intent i = new Intent( Display_Question.this , User_Profile.class);
                			i.putExtra("User_ID", user_id);
	             	    	i.putExtra("Photo_URL", User_Photo_URL);
                 			startActivity(i);
                			finish();
                		}else if(question_tag.equals("Unread_Question")){
                		
                			Intent i = new Intent( Display_Question.this , Unread_Message.class);
                 			startActivity(i);
                			finish();
                		}else{
                			Log.v("log_tag" , "No Any Content ");
                		}
						
						
						Thread thread = new Thread() {
							@Override
							public void run() {
								trimCache(getApplicationContext());
							}
						};
						thread.start();
						
						dialog.dismiss();
                       
						
					}

				}; 
					
/**
 * Inserts the viewer's first rating row through Rating_Insert.php. The returned RatingID is only
 * stored in Rate_ID before leaving through Update_Rate_Handler.
 */
class Insert_Your_Rate extends Thread {
					String [] name , value;
					
					public Insert_Your_Rate(String[] name, String[] value) {
						super();
						this.name = name;
						this.value = value;
					}
					
					

					public void run(){
						try 
						{	
							// The rating value is a float string such as 3.5, and goes into the
							// query unencoded.
							JSONObject json_data = AllWebservice.getJSONfromURL((URLS.webservice_path+ Insert_Rate_PHP +"?"+name[0]+"="+value[0]
									+"&"+ name[1] + "=" +value[1]+"&"+ name[2] + "=" +value[2]+"&"+ name[3] + "=" +value[3])
									.replaceAll(" ","%20"))
									.optJSONObject(0);
						if(json_data != null){
							Rate_ID = json_data.getString("RatingID");
							
							 
						 }
							
						    
						    Update_Rate_Handler.sendEmptyMessage(0);
						    
						} catch (JSONException e) {
							Log.e("log_tag", "Error parsing data "+e.toString());
							
						}
					}

					
				}
				
				
				//Add Comment on Server
				//Comment Dialog Box
			    class CustomizeDialog extends Dialog
			    {
			     /**
			      * Views of the comment dialog: text entry, send, view-all-comments and cancel
			      * buttons.
			      */
			     Button okButton;
			     EditText Comment_Edit;
			     Button View_Comment;
			     Button Cancel;
			     
			     /**
			      * Builds an untitled dialog on the activity's context. Its buttons share the
			      * activity's fields, dialog and app, for the request and its progress indicator.
			      */
			     public CustomizeDialog(Context context)
			     {
			      super(context);
			      // The no-title feature has to be requested before setContentView. Requesting it
			      // after content is added throws.
			      requestWindowFeature(Window.FEATURE_NO_TITLE);
			      setContentView(R.layout.question_custom_dialog);
			      
			      //Get All Link
			      okButton =(Button)findViewById (R.id.ok);
			      Comment_Edit = (EditText)findViewById(R.id.Comment_Add);
			      View_Comment = (Button)findViewById(R.id.viewCom);
			      Cancel = (Button)findViewById(R.id.cancel);
			      
			      //Typeface
			      Typeface tf = Typeface.createFromAsset(getAssets(),
							  "fortmt.ttf");
			      
			      Comment_Edit.setTypeface(tf);
			      
			      okButton.setOnClickListener(new View.OnClickListener()
			      {
			   
			    
			       public void onClick(View v)
			       {
			    	   // When Validate.Check_Lengh returns true, a warning dialog is shown and the
			    	   // comment dialog stays open with nothing sent.
			    	   if(Validate.Check_Lengh(Comment_Edit)){
			    		   AllDialog.DialogCreate(Display_Question.this , "Warning" , "Comment Must be Required !");
			    	   }else{
			    		   // The comment dialog is closed before the progress dialog is shown, so
			    		   // only the progress dialog is visible while the request runs.
			    		   dismiss();
			    		   //Get Current Time and Date
				    	    	 CurrentDate_And_Time = getCurrentTimeStamp();
				    	    	 
				    	    	//Progress Dialog Box
				    	     			dialog = ProgressDialog.show(Display_Question.this, "", "Please Wait......", true);
				    	     		
				    	      			
				    	      			// The comment is sent with User_IDMatch, the int from the
				    	      			// UserID extra turned into text, and with the signed-in
				    	      			// user's first name and photo. The timestamp is not
				    	      			// encoded, so the later replaceAll turns its spaces into
				    	      			// %20.
				    	      			String name[] = {"question_id" , "user_id" , "first_name" 
				    	      			, "photo_name" , "comments" ,"date"};
				    	      			// The name, photo and comment text are percent-encoded so each stays one query value
				    	    			String value[] = {Question_ID ,User_IDMatch , Uri.encode(app.getFirst_Name()) 
				    	    					, Uri.encode(app.getPhoto_Name()) , Uri.encode(Comment_Edit.getText().toString().trim()) 
				    	    					, CurrentDate_And_Time};
				    	          		
				    	        		Add_Comment_On_Server Add_Comment_On_Server_Side  = 
				    	        				new Add_Comment_On_Server(name, value);
				    	        		Add_Comment_On_Server_Side.start();
			    	   
			    		}
			    	   
			       }
			      });
			      
			   //If Someone View Comments
				 View_Comment.setOnClickListener(new View.OnClickListener() {
						
						
						// Opens the full comment list for this question. The comment dialog stays
						// open behind it.
						public void onClick(View v) {
							
							Intent i = new Intent( Display_Question.this , Add_Comment.class);
		        			i.putExtra("Question_ID", Question_ID);
		        			startActivity(i);
							
						}
					});
				
			      Cancel.setOnClickListener(new View.OnClickListener()
			      {
			   
			       public void onClick(View v)
			       {
			    	   // Closes the dialog without sending anything. The typed text is lost,
			    	   // because each press of the comment button builds a new dialog.
			    	   dismiss();
			        }
			      });
			      
			     }
			     }
				//End of Comment Dialog box
	

							//Add Comment on Server

							class Add_Comment_On_Server extends Thread {
								String [] name , value;

								public Add_Comment_On_Server(String[] name, String[] value) {
									super();
									this.name = name;
									this.value = value;
								}

								/**
								 * Sends the six comment pairs to add_comment_que.php in one GET
								 * query. The handler is notified after any parseable reply,
								 * including an empty one.
								 */
								public void run(){
									try {
										JSONObject json_data = AllWebservice.getJSONfromURL
												((URLS.webservice_path+ Add_Comment_PHP +"?"+
										name[0]+"="+value[0]+"&"+
										name[1]+"="+value[1]+"&"+
										name[2]+"="+value[2]+"&"+
										name[3]+"="+value[3]+"&"+
										name[4]+"="+value[4]+"&"+
										name[5]+"="+value[5])
												.replaceAll(" " , "%20"))
												.optJSONObject(0);
										if((json_data != null)){
											Get_Comment_ID = json_data.getString("comment_id");
										
											
										}

										Add_Comment_Handler.sendEmptyMessage(0);
										
									} catch (JSONException e) {
										Log.e("log_tag", "Error parsing data "+e.toString());
										
									}
								}


							}

							/**
							 * Only logs the new comment id and closes the progress dialog. The
							 * screen is not refreshed with the comment.
							 */
							final Handler Add_Comment_Handler = new Handler() {
								public void handleMessage(Message msg) {

									if (msg.what == 0) {
								    	Log.v("log_tag" , "Finally Update Data " + Get_Comment_ID);
								    }
									
									
									
									dialog.dismiss();
									
									
		                            
									
								}

							};
							
							




/**
 * Fetches first and last names of everyone who picked option one from get_option_one_user.php into
 * the shared name lists, then notifies Get_Option_1_Handler. On bad JSON it only closes the
 * progress dialog.
 */
class Get_Option_1_Voted_User extends Thread {
	String [] name , value;
	
	public Get_Option_1_Voted_User(String[] name, String[] value) {
		super();
		this.name = name;
		this.value = value;
	}
	
	

	public void run(){
		try 
		{	
			JSONArray jArray = AllWebservice.getJSONfromURL((URLS.webservice_path+ Get_Option_1_User_PHP +"?"+name[0]+"="+value[0]
					+"&"+ name[1] + "=" +value[1])
					.replaceAll(" ","%20"));
		
			// New lists on every run, so an earlier option's names never add to this count. They
			// do replace whatever another option's thread left there.
			Option_User_FirstName = new ArrayList<String>();
			Option_User_Last_Name = new ArrayList<String>();
			
		    for (int i = 0; i < jArray.length(); i++) {
		        	
		        	
		        		// optJSONObject skips elements that are not objects, so such entries are
		        		// left out of the count instead of ending the loop.
		        		JSONObject json_data = jArray.optJSONObject(i);
		        		
		        if((json_data != null)){
		        	
		        	Option_User_FirstName.add(json_data.getString("first_name"));
		        	Option_User_Last_Name.add(json_data.getString("last_name"));
		        	
		        }
		        	
		        	
		        	
		        }
		    
		    Get_Option_1_Handler.sendEmptyMessage(0);
		    
		} catch (JSONException e) {
			Log.e("log_tag", "Error parsing data "+e.toString());
			
			dialog.dismiss();
		}
	}

	
}

/**
 * Adds one count item to option one's popup. The endpoint signals no voters with a single row
 * whose first name is "0". That case shows " 0 People " and blocks opening the voter list.
 * Otherwise the item shows the number of rows, for example 3 rows give "3 People ".
 */
final Handler Get_Option_1_Handler = new Handler() {
	public void handleMessage(Message msg) {

		if (msg.what == 0) {
			
			if(Option_User_FirstName.get(0).equals("0")){
				Log.v("log_tag" , "There are No Any User Voted For this Option.");
				ActionItem prevItem   = new ActionItem(-1, " 0 People ");
				QuickAction_Option_1.addActionItem(prevItem);
				
				// From now on, tapping the item does nothing, because the listener in onCreate
				// checks this flag before opening Display_List_User_Dialog.
				Option_1_0_Data = true;
			}else{
				Log.v("log_tag" , "There are Many User Voted This Option.");
				ActionItem prevItem   = new ActionItem(-1, Option_User_FirstName.size()+" People ");
				QuickAction_Option_1.addActionItem(prevItem);
			}
		}
		
		// Closes the dialog opened by the first voter-button press. If the popup count is never
		// added, later presses show an empty popup.
		dialog.dismiss();
		
		
	}

}; 

//Second Option User Get


class Get_Option_2_Voted_User extends Thread {
	/**
	 * Same fetch as option one, using get_option_two_user.php and Get_Option_2_Handler.
	 */
	String [] name , value;
	
	public Get_Option_2_Voted_User(String[] name, String[] value) {
		super();
		this.name = name;
		this.value = value;
	}
	
	

	public void run(){
		try 
		{	
			JSONArray jArray = AllWebservice.getJSONfromURL((URLS.webservice_path+ Get_Option_2_User_PHP +"?"+name[0]+"="+value[0]
					+"&"+ name[1] + "=" +value[1])
					.replaceAll(" ","%20"));
		
			Option_User_FirstName = new ArrayList<String>();
			Option_User_Last_Name = new ArrayList<String>();
		    for (int i = 0; i < jArray.length(); i++) {
		        	
		        	
		        		JSONObject json_data = jArray.optJSONObject(i);
		        		
		        if((json_data != null)){
		        	
		        	Option_User_FirstName.add(json_data.getString("first_name"));
		        	Option_User_Last_Name.add(json_data.getString("last_name"));
		        	
		        }
		        	
		        	
		        	
		        }
		    
		    Get_Option_2_Handler.sendEmptyMessage(0);
		    
		} catch (JSONException e) {
			Log.e("log_tag", "Error parsing data "+e.toString());
			
			dialog.dismiss();
		}
	}

	
}

/**
 * Same count rule as option one, added to QuickAction_Option_2 and setting Option_2_0_Data when no
 * one voted.
 */
final Handler Get_Option_2_Handler = new Handler() {
	public void handleMessage(Message msg) {

		if (msg.what == 0) {
			
			if(Option_User_FirstName.get(0).equals("0")){
				Log.v("log_tag" , "There are No Any User Voted For this Option.");
				 ActionItem prevItem = new ActionItem(-1, " 0 People ");
				 QuickAction_Option_2.addActionItem(prevItem);
				
				Option_2_0_Data = true;
			}else{
				Log.v("log_tag" , "There are Many User Voted This Option.");
				ActionItem prevItem   = new ActionItem(-1, Option_User_FirstName.size()+" People ");
				QuickAction_Option_2.addActionItem(prevItem);
			}
		}
		
		dialog.dismiss();
		
		
	}

}; 

//Third Option User Get


class Get_Option_3_Voted_User extends Thread {
	/**
	 * Same fetch as option one, using get_option_three_user.php and Get_Option_3_Handler.
	 */
	String [] name , value;
	
	public Get_Option_3_Voted_User(String[] name, String[] value) {
		super();
		this.name = name;
		this.value = value;
	}
	
	

	public void run(){
		try 
		{	
			JSONArray jArray = AllWebservice.getJSONfromURL((URLS.webservice_path+ Get_Option_3_User_PHP +"?"+name[0]+"="+value[0]
					+"&"+ name[1] + "=" +value[1])
					.replaceAll(" ","%20"));
		
			Option_User_FirstName = new ArrayList<String>();
			Option_User_Last_Name = new ArrayList<String>();
		    for (int i = 0; i < jArray.length(); i++) {
		        	
		        	
		        		JSONObject json_data = jArray.optJSONObject(i);
		        		
		        if((json_data != null)){
		        	
		        	Option_User_FirstName.add(json_data.getString("first_name"));
		        	Option_User_Last_Name.add(json_data.getString("last_name"));
		        	
		        }
		        	
		        	
		        	
		        }
		    
		    Get_Option_3_Handler.sendEmptyMessage(0);
		    
		} catch (JSONException e) {
			Log.e("log_tag", "Error parsing data "+e.toString());
			
			dialog.dismiss();
		}
	}

	
}

/**
 * Same count rule as option one, added to QuickAction_Option_3 and setting Option_3_0_Data when no
 * one voted.
 */
final Handler Get_Option_3_Handler = new Handler() {
	public void handleMessage(Message msg) {

		if (msg.what == 0) {
			
			if(Option_User_FirstName.get(0).equals("0")){
				Log.v("log_tag" , "There are No Any User Voted For this Option.");
				ActionItem prevItem   = new ActionItem(-1, " 0 People ");
				QuickAction_Option_3.addActionItem(prevItem);
				
				Option_3_0_Data = true;
			}else{
				Log.v("log_tag" , "There are Many User Voted This Option.");
				ActionItem prevItem   = new ActionItem(-1, Option_User_FirstName.size()+" People ");
				QuickAction_Option_3.addActionItem(prevItem);
			}
		}
		
		dialog.dismiss();
		
		
	}

}; 

//Fourth Option User Get


class Get_Option_4_Voted_User extends Thread {
	/**
	 * Same fetch as option one, using get_option_four_user.php and Get_Option_4_Handler.
	 */
	String [] name , value;
	
	public Get_Option_4_Voted_User(String[] name, String[] value) {
		super();
		this.name = name;
		this.value = value;
	}
	
	

	public void run(){
		try 
		{	
			JSONArray jArray = AllWebservice.getJSONfromURL((URLS.webservice_path+ Get_Option_4_User_PHP +"?"+name[0]+"="+value[0]
					+"&"+ name[1] + "=" +value[1])
					.replaceAll(" ","%20"));
		
			Option_User_FirstName = new ArrayList<String>();
			Option_User_Last_Name = new ArrayList<String>();
		    for (int i = 0; i < jArray.length(); i++) {
		        	
		        	
		        		JSONObject json_data = jArray.optJSONObject(i);
		        		
		        if((json_data != null)){
		        	
		        	Option_User_FirstName.add(json_data.getString("first_name"));
		        	Option_User_Last_Name.add(json_data.getString("last_name"));
		        	
		        }
		        	
		        	
		        	
		        }
		    
		    Get_Option_4_Handler.sendEmptyMessage(0);
		    
		} catch (JSONException e) {
			Log.e("log_tag", "Error parsing data "+e.toString());
			
			dialog.dismiss();
		}
	}

	
}

/**
 * Same count rule as option one, added to QuickAction_Option_4 and setting Option_4_0_Data when no
 * one voted.
 */
final Handler Get_Option_4_Handler = new Handler() {
	public void handleMessage(Message msg) {

		if (msg.what == 0) {
			
			if(Option_User_FirstName.get(0).equals("0")){
				Log.v("log_tag" , "There are No Any User Voted For this Option.");
				ActionItem prevItem = new ActionItem(-1, " 0 People ");
				QuickAction_Option_4.addActionItem(prevItem);
				
				Option_4_0_Data = true;
			}else{
				Log.v("log_tag" , "There are Many User Voted This Option.");
				ActionItem prevItem   = new ActionItem(-1, Option_User_FirstName.size()+" People ");
				QuickAction_Option_4.addActionItem(prevItem);
			}
		}
		
		dialog.dismiss();
		
		
	}

}; 






	}
