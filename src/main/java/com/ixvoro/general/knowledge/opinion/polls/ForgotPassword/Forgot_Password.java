/*
 * Takes an email address, checks it locally and sends it to a web script on a background thread,
 * with the reply handled on the main thread through a Handler. A valid address opens a progress
 * dialog and starts an Email_Data thread. That thread requests the script with the address as the
 * email_id parameter and stores the Email_Not_Found field of the first returned object. The thread
 * writes that field before it posts message 0. The handler then reads it, shows a dialog for "0"
 * or "1", and dismisses the progress dialog for either message.
 */
package com.ixvoro.general.knowledge.opinion.polls.ForgotPassword;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ixvoro.general.knowledge.opinion.polls.DialogBox.AllDialog;
import com.ixvoro.general.knowledge.opinion.polls.R;
import com.ixvoro.general.knowledge.opinion.polls.Validation.Validate;
import com.ixvoro.general.knowledge.opinion.polls.json.AllWebservice;
import com.ixvoro.general.knowledge.opinion.polls.json.URLS;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class Forgot_Password extends Activity
{
	
	private  EditText Email_Data;
	/**
	 * Script name that run appends to URLS.webservice_path to form the request URL.
	 */
	private String  Email_Data_PHP="forgot_password_data.php";
	private ProgressDialog dialog;
	private Button Submit;
	/**
	 * Written by the worker thread and read by the handler; it holds the last value received,
	 * since a reply without an object leaves it unchanged.
	 */
	private String  Email_Not_Found;
	private AdView mAdView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forgot_password);
		StartAppSDK.init(this, this.getResources().getString(R.string.App_ID), true);
		
		// Admob 
    	 mAdView = (AdView) findViewById(R.id.adView);
         AdRequest adRequest = new AdRequest.Builder().build(); 
         mAdView.loadAd(adRequest);
		Submit=(Button)findViewById(R.id.Forgot_Submit);
		Email_Data=(EditText) findViewById(R.id.email_id_forgot);

		Typeface tf = Typeface.createFromAsset(getAssets(),"fortmt.ttf");
		Email_Data.setTypeface(tf);
		Email_Data.setHint("EMail");
		Submit.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				// A true result from Validate.Check_Lengh is handled as a missing address, so the
				// format check runs only when it returns false.
				if(Validate.Check_Lengh(Email_Data)==true)
				{
					Log.v("log_tag", "Please Enter Email Address");
					AllDialog.DialogCreate(Forgot_Password.this,  "Warning", " Please Enter Your Email Address");
				}
				else if(Validate.checkEmail(Email_Data)==true)
				{
					Log.v("log_tag", "Valid Email Data");
					 // The progress dialog stays up until the handler dismisses it; each valid
					 // click replaces the field with a new dialog.
					 dialog = ProgressDialog.show(Forgot_Password.this, "", "Please Wait......", true);
					 // Parallel arrays; run reads only index 0 of each.
					 String Name[]={"email_id"};
					 String Value[]={Email_Data.getText().toString().trim()};
					 // Used with new, Email_Data here names the inner thread class, not the
					 // EditText field of the same name.
					 Email_Data Email_Send_Data=new Email_Data(Name, Value);
					 Email_Send_Data.start();
				}
				else
				{
					Log.v("log_tag", "Please Enter Valid Email Address");
					AllDialog.DialogCreate(Forgot_Password.this,  "Warning", "Please Write Email Address on proper Format");
				}
			}
		});
	}
	class Email_Data extends Thread
	{
		String name[];
		String value[];
		public Email_Data(String name[],String value[])
		{
			this.name=name;
			this.value=value;
		}
		public void run()
		{
			try 
			{
				// The query is built as path + script + "?email_id=<value>", the value encoded so
				// that '+' or '&' reach the server as typed. Only the first object is read.
				JSONObject json_data = AllWebservice.getJSONfromURL((URLS.webservice_path+Email_Data_PHP+"?"+name[0]+"="+Uri.encode(value[0])).replaceAll(" ", "%20")).optJSONObject(0);
				// Null when the reply has no object at index 0; the handler is then sent message
				// 1.
				if(json_data!=null)
				{
					// getString throws JSONException if the key is absent, which the catch below
					// turns into message 1.
					Email_Not_Found=json_data.getString("Email_Not_Found");
				}
				// Message 0 only when an object came back; message 1 only closes the dialog.
				handler.sendEmptyMessage(json_data!=null ? 0 : 1);
			}
			catch (JSONException e) 
			{
				 Log.e("log_tag", "Error parsing data "+e.toString());
				 handler.sendEmptyMessage(1);
			}
		}
	}
	/**
	 * Created without a Looper argument while the activity is built, so handleMessage runs on the
	 * main thread and may show dialogs.
	 */
	final Handler handler = new Handler() 
	{
        public void handleMessage(Message msg) 
        {
            switch (msg.what) 
            {
            case 0:
            	// Any value other than "0" or "1" shows no dialog and only closes the progress
            	// dialog.
            	if(Email_Not_Found.equals("0"))
            	{
            		Log.v("log_tag", "Your Email Address Not Found In Our Database");
            		AllDialog.DialogCreate(Forgot_Password.this,  "Warning", "  Your Email Address is Not Found!");
            	}
            	else if(Email_Not_Found.equals("1"))
            	{
            		Log.v("log_tag", "Successfully Send Password Your Email Address");
            		AllDialog.DialogCreate(Forgot_Password.this,  "Message", "Successfully Send Password To Your Email Address!");
            	}
            break;
            }
            // Runs for both messages, so the progress dialog closes after success, after an empty
            // reply and after a parse error.
            dialog.dismiss();
        }

	};
}
