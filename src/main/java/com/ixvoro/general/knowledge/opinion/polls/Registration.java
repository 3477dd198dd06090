/*
 * Validates the form on the UI thread, sends the four fields as a GET query from a worker thread,
 * and hands the outcome to a Handler that runs back on the UI thread. The progress dialog opened
 * before the request is shared with that handler, which closes it for either message.
 */
package com.ixvoro.general.knowledge.opinion.polls;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ixvoro.general.knowledge.opinion.polls.DialogBox.AllDialog;
import com.ixvoro.general.knowledge.opinion.polls.Validation.Validate;
import com.ixvoro.general.knowledge.opinion.polls.json.AllWebservice;
import com.ixvoro.general.knowledge.opinion.polls.json.URLS;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Creates an account on the web service, then returns to the login screen.
 */
public class Registration extends Activity {

	private EditText First_Name, Last_Name, Email, Password;
	private Button Submit;
	private ProgressDialog dialog;
	private String User_ID;
	private String Registration_PHP = "registration.php";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);

		First_Name = (EditText) findViewById(R.id.edit_firstname);
		Last_Name = (EditText) findViewById(R.id.edit_lastname);
		Email = (EditText) findViewById(R.id.edit_email);
		Password = (EditText) findViewById(R.id.edit_password);
		Submit = (Button) findViewById(R.id.submit);

		Submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checks run top to bottom and stop at the first failure, so a form with an
				// empty first name and a bad email warns only about the name.
				if (Validate.Check_Lengh(First_Name)) {
					AllDialog.DialogCreate(Registration.this, "Warning", "Please Enter Your First Name!");
				} else if (Validate.Check_Lengh(Last_Name)) {
					AllDialog.DialogCreate(Registration.this, "Warning", "Please Enter Your Last Name!");
				} else if (Validate.Check_Lengh(Email)) {
					AllDialog.DialogCreate(Registration.this, "Warning", "Please Enter Your EMail Address!");
				} else if (!Validate.checkEmail(Email)) {
					AllDialog.DialogCreate(Registration.this, "Warning", "Please Write Email Address on proper Format");
				} else if (Validate.Check_Lengh(Password)) {
					AllDialog.DialogCreate(Registration.this, "Warning", "Please Enter Your Password!");
				} else {
					dialog = ProgressDialog.show(Registration.this, "", "Please Wait......", true);
					// Names and values pair by index, and the values are trimmed just as the
					// checks trim them, so surrounding spaces never reach the service.
					String[] name = { "first_name", "last_name", "email_id", "password" };
					String[] value = { First_Name.getText().toString().trim(),
							Last_Name.getText().toString().trim(),
							Email.getText().toString().trim(),
							Password.getText().toString().trim() };
					Register_Data Register = new Register_Data(name, value);
					Register.start();
				}
			}
		});
	}

	class Register_Data extends Thread {
		String name[], value[];

		public Register_Data(String name[], String value[]) {
			this.name = name;
			this.value = value;
		}

		public void run() {
			try {
				// For Cara Diaz this appends
				// "registration.php?first_name=Cara&last_name=Diaz&email_id=cara%40mail.example&password=secret"
				// to the service path; URLEncoder turns "@" into %40 and spaces into "+".
				String url_final = URLS.webservice_path + Registration_PHP + "?";
				for (int i = 0; i < name.length; i++) {
					url_final += (i > 0 ? "&" : "") + name[i] + "=" + URLEncoder.encode(value[i], "UTF-8");
				}
				// AllWebservice answers with an empty array on failure, so optJSONObject(0) gives
				// null there instead of throwing.
				JSONObject json_data = AllWebservice.getJSONfromURL(url_final).optJSONObject(0);
				if (json_data != null) {
					// getString throws when the answer has no user_id, and that lands in the
					// JSONException branch.
					User_ID = json_data.getString("user_id");
					handler.sendEmptyMessage(0);
				} else {
					// No answer: only the progress dialog is closed.
					handler.sendEmptyMessage(1);
				}
			} catch (JSONException e) {
				Log.e("log_tag", "Error parsing data " + e.toString());
				dialog.dismiss();
			} catch (UnsupportedEncodingException e) {
				Log.e("log_tag", "Error encoding data " + e.toString());
				dialog.dismiss();
			}
		}
	}

	/**
	 * A Handler made without a Looper binds to the thread that creates it, here the main thread
	 * that builds the activity, so handleMessage may touch views.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Message 1 carries no result and falls straight through to the dismiss below.
			if (msg.what == 0) {
				// "0" means the email address already has an account.
				if (User_ID.equals("0")) {
					Log.v("log_tag", "EMail Address Already Registered");
					AllDialog.DialogCreate(Registration.this, "Warning", "This EMail Address is Already Registered!");
				} else {
					Log.v("log_tag", "Account Created " + User_ID);
					Toast.makeText(Registration.this, "Your Account is Created. Please Login.", Toast.LENGTH_LONG).show();
					finish();
				}
			}
			dialog.dismiss();
		}
	};
}
