/*
 * Login screen of the app. On start it reads the "mypref" preferences, and if both a saved email
 * and a user ID exist, it copies the saved profile into MyApplication and opens Home. Otherwise
 * the Login button checks the two fields, shows a progress dialog and starts a GetLoginData thread
 * that calls the login web service. That thread writes the returned user fields into this activity
 * and posts a message to handler, which runs on the main thread, then either warns or saves the
 * profile and opens Home. StartApp ads are shown before Forgot Password and Registration, and they
 * follow pause, resume and the back key.
 */
package com.ixvoro.general.knowledge.opinion.polls;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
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

import com.ixvoro.general.knowledge.opinion.polls.DialogBox.AllDialog;
import com.ixvoro.general.knowledge.opinion.polls.ForgotPassword.Forgot_Password;
import com.ixvoro.general.knowledge.opinion.polls.Validation.Validate;
import com.ixvoro.general.knowledge.opinion.polls.json.AllWebservice;
import com.ixvoro.general.knowledge.opinion.polls.json.URLS;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SomePartsActivity extends Activity {

	private Button register, login;
	private ProgressDialog dialog;
	private EditText Email, password;
	private Button ForgotPassword;
	private MyApplication app;

	SharedPreferences sharedpreferences;
	private String First_Name, Last_Name, photo_name, user_id;
	/**
	 * Relative path appended to URLS.webservice_path to build the login request URL.
	 */
	private String getUserIDAndPhoto = "login.php";
	/**
	 * Created with this activity as context; the same instance is shown, reloaded and given
	 * lifecycle events below.
	 */
	private StartAppAd startAppAds = new StartAppAd(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// The SDK is initialized before any ad call, using the app ID from the string resource.
		StartAppSDK.init(this, getResources().getString(R.string.App_ID), true);

		app = (MyApplication) getApplicationContext();
		SharedPreferences prefs = getSharedPreferences("mypref", MODE_PRIVATE);
		String str_Email = prefs.getString("Email", null);
		String str_UserID = prefs.getString("User_ID", null);
		Log.v("log_tag", "UserName " + str_Email);

		// Already logged in: restore the saved user and go straight to Home. The password is not
		// kept; one that an earlier version saved is removed.
		if (str_Email != null && str_UserID != null) {
			prefs.edit().remove("Password").commit();
			String str_PhotoName = prefs.getString("photo_name", null);
			String str_First_Name = prefs.getString("First_Name", null);
			String str_Last_Name = prefs.getString("Last_Name", null);
			app.setUserID(str_UserID);
			app.setPhoto_Name(str_PhotoName);
			app.setFirst_Name(str_First_Name);
			app.setLast_Name(str_Last_Name);

			Intent i = new Intent(SomePartsActivity.this, Home.class);
			startActivity(i);
			// finish() does not end onCreate, so the view and listener setup below still runs on
			// the finishing activity.
			finish();
			Log.v("log_tag", "str_UserID " + str_UserID);
			Log.v("log_tag", "str_PhotoName " + str_PhotoName);
			Log.v("log_tag", "str_First_Name " + str_First_Name);
			Log.v("log_tag", "str_Last_Name " + str_Last_Name);

		}

		register = (Button) findViewById(R.id.createaccount);
		login = (Button) findViewById(R.id.login);
		Email = (EditText) findViewById(R.id.edit_email_User);
		password = (EditText) findViewById(R.id.edit_password);
		ForgotPassword = (Button) findViewById(R.id.Forgot);
		TextView Text_Email = (TextView) findViewById(R.id.text_email);
		TextView Text_Password = (TextView) findViewById(R.id.text_password);

		Typeface tf = Typeface.createFromAsset(getAssets(), "fortmt.ttf");
		Email.setTypeface(tf);
		password.setTypeface(tf);
		Text_Email.setTypeface(tf);
		Text_Password.setTypeface(tf);

		ForgotPassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startAppAds.showAd(); // show the ad
				startAppAds.loadAd(); // load the next ad
				Intent i = new Intent(SomePartsActivity.this,
						Forgot_Password.class);
				startActivity(i);
			}
		});

		login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Email is checked first, so with both fields empty only the email warning shows
				// and focus goes to it.
				if (Validate.Check_Lengh(Email)) {
					Log.v("log_tag", "Please Enter EMail Address");
					Email.requestFocus();
					AllDialog.DialogCreate(SomePartsActivity.this, "Warning",
							"Please Enter Your EMail Address!");
				} else if (Validate.Check_Lengh(password)) {
					Log.v("log_tag", "Please Enter Your Password");
					password.requestFocus();
					AllDialog.DialogCreate(SomePartsActivity.this, "Warning",
							"     Please Enter Your Password!");
				} else {
					// Kept in a field because the worker thread's catch blocks and the handler
					// dismiss it later.
					dialog = ProgressDialog.show(SomePartsActivity.this, "",
							"Please Wait......", true);

					// Parallel arrays: name[k] is the query parameter for value[k], and run reads
					// only indexes 0 and 1.
					String[] name = new String[] { "email_id", "password" };
					String[] value = new String[] {
							Email.getText().toString().trim(),
							password.getText().toString().trim() };
					GetLoginData getLoginValue = new GetLoginData(name, value);
					getLoginValue.start();

				}
			}
		});

		register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startAppAds.showAd(); // show the ad
				startAppAds.loadAd(); // load the next ad
				Intent i = new Intent(SomePartsActivity.this,
						Registration.class);
				startActivity(i);

			}
		});
	}

	/**
	 * Runs off the main thread and hands its results over only through the user_id, photo_name,
	 * First_Name and Last_Name fields, which it writes before sending the message to handler.
	 */
	class GetLoginData extends Thread {
		String name[], value[];

		public GetLoginData(String name[], String value[]) {
			this.name = name;
			this.value = value;
		}

		public void run() {
			try {
				String url_final = URLS.webservice_path + getUserIDAndPhoto
						+ "?" + name[0] + "="
						+ URLEncoder.encode(value[0], "UTF-8") + "&" + name[1]
						+ "=" + URLEncoder.encode(value[1], "UTF-8");
				// Only spaces left unencoded, such as any in webservice_path, become %20; the
				// encoded values contain none.
				String url_value = url_final.replaceAll(" ", "%20");
				JSONArray json = AllWebservice.getJSONfromURL(url_value);

				// Only the first element is read; optJSONObject returns null when it is missing or
				// is not an object.
				JSONObject json_data = json.optJSONObject(0);
				if (json_data != null) {
					// getString throws JSONException when a key is absent, so no message is sent
					// and the catch below dismisses the dialog.
					user_id = json_data.getString("user_id");
					photo_name = json_data.getString("photo_name");
					First_Name = json_data.getString("first_name");
					Last_Name = json_data.getString("last_name");
				}

				// Message 0 when a user record came back; with none, message 1 only closes the dialog
				handler.sendEmptyMessage(json_data != null ? 0 : 1);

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
	 * Created on the main thread, so handleMessage runs there and may show dialogs, start
	 * activities and dismiss the progress dialog.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// The service marks a failed login with user_id "0"; the app's user fields are
				// cleared so that no earlier session stays in memory.
				if (user_id.equals("0")) {
					Log.v("log_tag", "Please Check Your Login Account ");
					app.setUserID(null);
					app.setPhoto_Name(null);
					app.setFirst_Name(null);
					app.setLast_Name(null);

					AllDialog.DialogCreate(SomePartsActivity.this, "Warning",
							"Please Check Your Email ID or Password!");
				} else {
					// Only a positive id counts as a login, for example "17". Any other non-zero
					// id ends with only the dismiss below.
					if (Integer.parseInt(user_id) > 0) {
						Log.v("log_tag", "You Are Login on your Account "
								+ user_id + " :: " + photo_name + " ::  "
								+ Last_Name);
						app.setUserID(user_id);
						app.setPhoto_Name(photo_name);
						app.setFirst_Name(First_Name);
						app.setLast_Name(Last_Name);

						// Same file and keys that onCreate reads, so the next launch skips this
						// screen. Email comes from the input field and the other values come from
						// the server.
						SharedPreferences sharedPref = getSharedPreferences(
								"mypref", MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPref.edit();
						editor.putString("User_ID", user_id);
						editor.putString("photo_name", photo_name);
						editor.putString("First_Name", First_Name);
						editor.putString("Last_Name", Last_Name);
						editor.putString("Email", Email.getText().toString()
								.trim());
						editor.commit();

						Intent i = new Intent(SomePartsActivity.this,
								Home.class);
						startActivity(i);
						finish();
					}
				}
			}
			// Runs for every message, 0 or 1, so the dialog closes on success, rejection and an
			// empty reply alike.
			dialog.dismiss();
		}
	};

	@Override
	public void onResume() {
		super.onResume();
		startAppAds.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed: the ad SDK is told first and the activity then finishes itself,
		// instead of using the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			startAppAds.onBackPressed();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		startAppAds.onPause();
	}
}
