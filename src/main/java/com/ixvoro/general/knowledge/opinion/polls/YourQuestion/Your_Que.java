/*
 * Collects a poll question with four options, checks each field in order, and sends them as a GET
 * query to the question-insert script on a background thread. If the reply holds a question id,
 * Ask_Questions_Hand on the main thread starts a second thread that calls the mail script with the
 * same text plus that id and the user id. Any outcome of that call ends in Email_Handler message
 * 0, which opens Home and finishes this screen. A failed insert sends message 1 instead, which
 * only closes the progress dialog. Question_ID and Email_Check are written by worker threads and
 * read through the handlers.
 */
package com.ixvoro.general.knowledge.opinion.polls.YourQuestion;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ixvoro.general.knowledge.opinion.polls.DialogBox.AllDialog;
import com.ixvoro.general.knowledge.opinion.polls.Home;
import com.ixvoro.general.knowledge.opinion.polls.MyApplication;
import com.ixvoro.general.knowledge.opinion.polls.R;
import com.ixvoro.general.knowledge.opinion.polls.Validation.Validate;
import com.ixvoro.general.knowledge.opinion.polls.json.AllWebservice;
import com.ixvoro.general.knowledge.opinion.polls.json.URLS;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class Your_Que extends Activity
{


	private Button Submit;
	private EditText question_Name;
	private AdView mAdView;
	private EditText option_1,option_2,option_3,option_4;
	private TextView Question_Name_Text,Option1_Text,Option2_Text,Option3_Text,Option4_Text;
	private MyApplication app;
	/**
	 * Set by InsertQuestionData from the reply's "question_id" before it posts message 0, so
	 * Ask_Questions_Hand reads the new id.
	 */
	private String Question_ID;

	/**
	 * Appended to URLS.webservice_path to form the insert request URL.
	 */
	private String insert_question_data="question_insert.php";


	ProgressDialog dialog;

	/**
	 * Created during field initialisation on the main thread, so its messages run there and the
	 * mail thread is started from the main thread.
	 */
	final Handler Ask_Questions_Hand=new Handler()
	{
		public void handleMessage(Message msg)
		{
			if(msg.what==0)
			{
				Log.v("log_tag", "Question ID  "+Question_ID);

				// Names and values pair by index 0..7, and Send_Email_Question reads exactly these
				// eight pairs.
				String[] name={"email_id","Question_Name","Option1","Option2","Option3","Option4","Question_ID","User_ID"};
				String[] value={"questions@mail.example",question_Name.getText().toString().trim(),option_1.getText().toString().trim(),option_2.getText().toString().trim(),option_3.getText().toString().trim(),option_4.getText().toString().trim(),Question_ID,app.getUserID()};

				Send_Email_Question Send_Mail=new Send_Email_Question(name, value);
				Send_Mail.start();



			}
		}
	};
	/**
	 * Written by Send_Email_Question from the reply's "Email_Not_Found" field.
	 */
	private String Email_Check;
	private String Send_Email_Conf="question_send_mail.php";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question);



		StartAppSDK.init(Your_Que.this, getResources().getString(R.string.App_ID), true);



		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.build();

		mAdView.loadAd(adRequest);


		// The cast throws ClassCastException unless the application object is a MyApplication,
		// which supplies the user id and photo name.
		app=(MyApplication) getApplicationContext();


		Submit=(Button)findViewById(R.id.submit_que);
		question_Name=(EditText)findViewById(R.id.question_name);


		option_1=(EditText)findViewById(R.id.option_one);
		option_2=(EditText)findViewById(R.id.option_two);
		option_3=(EditText)findViewById(R.id.option_three);
		option_4=(EditText)findViewById(R.id.option_four);

		Question_Name_Text=(TextView)findViewById(R.id.question_text);

		Option1_Text=(TextView)findViewById(R.id.option1_text);
		Option2_Text=(TextView)findViewById(R.id.option2_text);
		Option3_Text=(TextView)findViewById(R.id.option3_text);
		Option4_Text=(TextView)findViewById(R.id.option4_text);

		// One font asset is applied to every input and label on the form.
		Typeface tf=Typeface.createFromAsset(getAssets(), "fortmt.ttf");

		question_Name.setTypeface(tf);

		option_1.setTypeface(tf);
		option_2.setTypeface(tf);
		option_3.setTypeface(tf);
		option_4.setTypeface(tf);

		Question_Name_Text.setTypeface(tf);

		Option1_Text.setTypeface(tf);
		Option2_Text.setTypeface(tf);
		Option3_Text.setTypeface(tf);
		Option4_Text.setTypeface(tf);


		Submit.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{
				// A true result from Validate.Check_Lengh marks a field as failing. Fields are
				// checked as question, then options 1 to 4, and only the first failure shows a
				// warning and takes focus. Nothing is sent until all five pass.
				if(Validate.Check_Lengh(question_Name))
				{
					AllDialog.DialogCreate(Your_Que.this, "Warning", "    Please Enter Your Question!");
					question_Name.requestFocus();					
				}
				else if(Validate.Check_Lengh(option_1))
				{
					AllDialog.DialogCreate(Your_Que.this, "Warning", "    Please Enter Your First Option!");
					option_1.requestFocus();					
				}

				else if(Validate.Check_Lengh(option_2))
				{
					AllDialog.DialogCreate(Your_Que.this, "Warning", "    Please Enter Your Second Option!");
					option_2.requestFocus();					
				}

				else if(Validate.Check_Lengh(option_3))
				{
					AllDialog.DialogCreate(Your_Que.this, "Warning", "    Please Enter Your Third Option!");
					option_3.requestFocus();					
				}


				else if(Validate.Check_Lengh(option_4))
				{
					AllDialog.DialogCreate(Your_Que.this, "Warning", "    Please Enter Your Fourth Option!");
					option_4.requestFocus();					
				}
				else
				{
					Log.v("log_tag", "Finaly Data Submit");

					// Shown before the thread starts, so a handler always has a dialog to dismiss.
					dialog = ProgressDialog.show(Your_Que.this, "",
							"Loading Data ...Please Wait", true); 


					// There are fourteen pairs, read by index 0..13 in InsertQuestionData. The seven
					// score, rating and view counters of a new question all start at "0".
					String[] name={"user_id","photo_name","question_name","option_one","option_two","option_three","option_four","option_one_score","option_two_score","option_three_score","option_four_score","user_count_rating","question_rating","question_view"};
					String[] value={app.getUserID(),app.getPhoto_Name(),question_Name.getText().toString().trim(),option_1.getText().toString().trim(),option_2.getText().toString().trim(),option_3.getText().toString().trim(),option_4.getText().toString().trim(),"0","0","0","0","0","0","0"};

					// The constructor URL-encodes the values, while the names are sent unchanged.
					InsertQuestionData insertQuestionClass=new InsertQuestionData(name, value);
					insertQuestionClass.start();


				}

			}
		});

	}//end of oncreate method


	// URL-encodes query values so typed text cannot break or extend the request; null stays null
	private static String[] encodeValues(String[] values)
	{
		// For example, "Tea & cake?" becomes "Tea+%26+cake%3F". A null entry stays null, and
		// string concatenation later writes it into the URL as "null". UTF-8 is a charset every
		// Java platform must support, so the raw-value fallback is not expected to run.
		String[] encoded=new String[values.length];
		for(int i=0;i<values.length;i++)
		{
			if(values[i]==null)
			{
				continue;
			}
			try
			{
				encoded[i]=URLEncoder.encode(values[i], "UTF-8");
			}
			catch(UnsupportedEncodingException e)
			{
				encoded[i]=values[i];
			}
		}
		return encoded;
	}


	/**
	 * Posts the new question off the main thread. Its result comes back through
	 * Ask_Questions_Hand, or through Email_Handler when nothing was stored.
	 */
	class InsertQuestionData extends Thread
	{
		String[] name;
		String[] value;


		public InsertQuestionData(String[] name, String[] value) 
		{
			super();
			this.name = name;
			this.value = encodeValues(value);
		}


		@Override
		public void run()
		{

			try
			{
				// Joins the fourteen name=value pairs into one query. Encoded values already carry
				// "+" for spaces, so the %20 replacement affects only the base path and the names.
				// optJSONObject(0) gives null when the first entry is missing or is not an object.
				JSONObject json_data= AllWebservice.getJSONfromURL((URLS.webservice_path+ insert_question_data+ "?"+ name[0]+ "="+ value[0]+ "&"+name[1]+ "="+ value[1]+ "&"+name[2]+ "="+ value[2]+ "&"+name[3]+ "="+ value[3]+ "&"+name[4]+ "="+ value[4]+ "&"+name[5]+ "="+ value[5]+ "&"+name[6]+ "="+ value[6]+ "&"+name[7]+ "="+ value[7]+ "&"+name[8]+ "="+ value[8]+ "&"+name[9]+ "="+ value[9]+ "&"+name[10]+ "="+ value[10]+ "&"+name[11]+ "="+ value[11]+ "&"+name[12]+ "="+ value[12]+"&"+name[13]+ "="+ value[13]).replaceAll(" ", "%20")).optJSONObject(0);

				if(json_data!=null)
				{
					// getString throws JSONException when the key is absent, which leads to
					// message 1 below.
					Question_ID=json_data.getString("question_id");
					Log.v("log_tag", "Question ID  "+Question_ID);
					Ask_Questions_Hand.sendEmptyMessage(0);
				}
				else
				{
					// Nothing was stored: no mail is sent, and message 1 only closes the dialog, so the
					// user stays on the filled form.
					Email_Handler.sendEmptyMessage(1);
				}
			}
			catch(JSONException e)
			{
				Log.e("log_tag", "Error parsing data "+e.toString());
				Email_Handler.sendEmptyMessage(1);
			}
		}
	}




	/**
	 * Sends the mail request for a stored question. Every handled outcome ends with Email_Handler
	 * message 0.
	 */
	class Send_Email_Question extends Thread
	{
		String[] name;
		String[] value;


		//Constructer section	
		public Send_Email_Question(String[] name, String[] value) 
		{
			super();
			this.name = name;
			this.value = encodeValues(value);
		}
		//End of Constructer	


		public void run()
		{
			try
			{
				// Same query build as the insert, over the eight pairs from Ask_Questions_Hand.
				JSONObject json_data= AllWebservice.getJSONfromURL((URLS.webservice_path+Send_Email_Conf+ "?"+ name[0]+ "="+ value[0]+ "&"+name[1]+ "="+ value[1]+ "&"+name[2]+ "="+ value[2]+ "&"+name[3]+ "="+ value[3]+ "&"+name[4]+ "="+ value[4]+ "&"+name[5]+ "="+ value[5]+ "&"+name[6]+ "="+ value[6]+ "&"+name[7]+ "="+ value[7]).replaceAll(" ", "%20")).optJSONObject(0);

				if(json_data!=null)
				{
					Email_Check=json_data.getString("Email_Not_Found");

				}
				// Sent whether or not the reply held an object, so the user always leaves for
				// Home.
				Email_Handler.sendEmptyMessage(0);

			}
			catch(JSONException e)
			{
				Log.e("log_tag", "Error parsing data "+e.toString());
				// The question is stored whatever the mail step answered
				Email_Handler.sendEmptyMessage(0);
			}
		}
	}





	//Handler of Email
	final Handler Email_Handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{

			// Message 0 replaces this screen with Home. Any other code skips this and only
			// dismisses the dialog.
			if(msg.what==0)
			{
				Intent i=new Intent(Your_Que.this,Home.class);
				startActivity(i);
				finish();

			}
			// Runs for every message, so both success and failure close the dialog.
			dialog.dismiss();
		}


	};//end of  Handler of Email





	//When user press hard press key of device 
	public boolean onKeyDown(int key_code, KeyEvent event) 
	{


		// A repeat count of 0 makes a held key act once. It goes through onBackPressed so both
		// back paths behave the same.
		if ((key_code == KeyEvent.KEYCODE_BACK)&& event.getRepeatCount() == 0) 
		{

			Your_Que.this.onBackPressed();

			return true;
		}
		return super.onKeyDown(key_code, event);
	}
	//end of onKeyDown method



	//When user press back key 
	public void onBackPressed() {

		

		// Starts Home as a new activity and finishes this one, so any typed text is discarded.
		Intent i=new Intent(Your_Que.this,Home.class);
		startActivity(i);
		finish();
	}//end of onBack Pressed method



}
