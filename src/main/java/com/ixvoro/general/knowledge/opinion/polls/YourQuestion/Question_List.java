package com.ixvoro.general.knowledge.opinion.polls.YourQuestion;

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
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ixvoro.general.knowledge.opinion.polls.Home;
import com.ixvoro.general.knowledge.opinion.polls.LazyLoad.MajorImageLoader;
import com.ixvoro.general.knowledge.opinion.polls.MyApplication;
import com.ixvoro.general.knowledge.opinion.polls.R;
import com.ixvoro.general.knowledge.opinion.polls.UnreadMessage.Unread_Message;
import com.ixvoro.general.knowledge.opinion.polls.json.AllWebservice;
import com.ixvoro.general.knowledge.opinion.polls.json.URLS;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the signed-in user's own questions. Loading runs as a chain: the unread-message count
 * first, then the question list, and a delete reloads the list when done.
 */
public class Question_List extends Activity {
	private AdView mAdView;
	ProgressDialog dialog;
	/**
	 * Question_ID, Question_Name, Photo_Name and URL are parallel arrays indexed by list position,
	 * each of length total_data once a load succeeds.
	 */
	// Message_Question_ID starts as the server's "no messages" answer, for when none can be read.
	private String[] Question_ID,Question_Name, Photo_Name, URL, Message_Question_ID = { "0" };
	private String Delete_Question;
	private int[] User_Count, Rating_All_User, counting_divide, User_View_Que;
	ListView listView;
	public String Question_ID_Vote;
	int total_data,Message_Total_data;
	private MyApplication app;
	private Button Recieve_Msg;
	private TextView Recieve_Text_Msg;
	public MajorImageLoader  Major_Images;
	private StartAppAd startAppAds = new StartAppAd(this);
	boolean valid_json1 = true, valid_json = true;
	String question_fun_name = "fetch_question_name.php";
	private String Delete_Question_PHP = "delete_question.php";
	private String Delete_Vote_User_PHP = "delete_vote_usercount.php";
	private String Get_Message_User_PHP = "get_message_user.php";
	
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		// requestWindowFeature has to run before setContentView or Android throws.
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
		setContentView( R.layout.user_question );
		
		StartAppSDK.init( this, getResources().getString( R.string.App_ID ), true );

		Major_Images = new MajorImageLoader( getApplicationContext(), getApplicationContext().getResources().getDrawable( R.drawable.loading ) );
		
		mAdView = (AdView) findViewById( R.id.adView );
		mAdView.loadAd( new AdRequest.Builder().build() );
		// This dialog stays up until the question list handler dismisses it, or until a parse
		// error in either load thread.
		dialog = ProgressDialog.show( Question_List.this, "", "Please Wait......", true );
		app = (MyApplication) getApplicationContext();
		listView = (ListView) findViewById( R.id.listView1 );
		Recieve_Msg = (Button) findViewById( R.id.recieve_message );
		Recieve_Text_Msg = (TextView) findViewById( R.id.recieve_text );
		Typeface tf = Typeface.createFromAsset( getAssets(), "fortmt.ttf" );
		Recieve_Text_Msg.setTypeface( tf );
		// Fetching the message count starts the chain; its handler then starts the question list
		// load.
		String[] name = { "Receive_User_ID", "read_data" };
		String[] value = { app.getUserID(), "1" };
		Recieve_User_Message Recieve_Message = new Recieve_User_Message( name, value );
		Recieve_Message.start();
		Recieve_Msg.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick( View v ) {
				Intent i = new Intent( Question_List.this, Unread_Message.class );
				startActivity( i );
				finish();
			}
		} );
	}

	@Override
	public void onResume() {
		super.onResume();
		startAppAds.onResume();
	}

	/**
	 * Runs for both what 0 and 1. A first ID of "0" is taken as no unread messages, so the button
	 * is disabled. The question list load always starts from here.
	 */
	final Handler Recieve_Mes_Handler = new Handler() {
		@Override
		public void handleMessage( Message msg ) {
			Log.v( "log_tag", "Total Data  " + Message_Question_ID[ 0 ] );
			if ( Message_Question_ID[ 0 ].equals( "0" ) ) {
				Recieve_Text_Msg.setText( "0" );
				Recieve_Msg.setEnabled( false );
			} else {
				Recieve_Text_Msg.setText( String.valueOf( Message_Total_data ) );
				Recieve_Msg.setEnabled( true );
			}
			String[] name = { "user_id" };
			String[] value = { app.getUserID() };
			GetQuestionThreadClass getQuestionThreadClass = new GetQuestionThreadClass( name, value );
			getQuestionThreadClass.start();
		}
	};

	final Handler handler = new Handler() {
		@Override
		public void handleMessage( Message msg ) {
			// Only a fully parsed list (what 0) changes the screen. The progress dialog is
			// dismissed in both cases.
			if ( msg.what == 0 ) {
				// A first question ID of "0" is taken as the empty result and shows the
				// no-questions alert.
				if ( Question_ID[ 0 ].equals( "0" ) ) {
					Log.v( "log_tag", "All Data Would be NULL" );
					Alert_Dialog_No_Any_Question();
				} else {
					for ( int i = 0 ; i < total_data ; i++ ) {
						listView.setAdapter( new ImageAdapter( Question_List.this, URL ) );
					}
				}
			}
			dialog.dismiss();
		}
	};
	
	/**
	 * Fetches the messages for this user and fills Message_Question_ID. On a JSONException no
	 * handler message is sent, so the question list is never requested.
	 */
	class Recieve_User_Message extends Thread {
		String[] name;
		String[] value;
		public Recieve_User_Message( String[] name, String[] value ) {
			this.name = name;
			this.value = value;
		}
		public void run() {
			try {
				// Only spaces are escaped. Other characters in the values go into the query string
				// as they are.
				JSONArray jArray = AllWebservice.getJSONfromURL( ( URLS.webservice_path + Get_Message_User_PHP + "?" + name[ 0 ] + "=" + value[ 0 ] + "&" + name[ 1 ] + "=" + value[ 1 ] ).replaceAll( " ", "%20" ) );
				{
					// A response whose first element is not an object counts as invalid and is
					// reported as what 1.
					if ( jArray.optJSONObject( 0 ) != null ) {
						valid_json1 = true;
						Message_Question_ID = new String[ jArray.length() ];
						Message_Total_data = jArray.length();
						for ( int i = 0 ; i < jArray.length() ; i++ ) {
							JSONObject json_data = jArray.optJSONObject( i );
							// Stops at the first non-object entry and reports the whole response
							// as invalid.
							if ( json_data == null ) {
								valid_json1 = false;
								break;
							}
							Message_Question_ID[ i ] = json_data.getString( "Question_ID" );
							valid_json1 = true;
						}
					} else {
						valid_json1 = false;
					}
					if ( valid_json1 == true ) {
						Recieve_Mes_Handler.sendEmptyMessage( 0 );
					} else {
						Recieve_Mes_Handler.sendEmptyMessage( 1 );
					}
				}
			} catch ( JSONException e ) {
				Log.e( "log_tag", "Error parsing data " + e.toString() );
				dialog.dismiss();
			}
		}
	}
	
	/**
	 * Loads this user's questions into the parallel arrays and signals handler. A non-object entry
	 * stops the loop and sends what 1.
	 */
	class GetQuestionThreadClass extends Thread {
		String[] name;
		String[] value;
		public GetQuestionThreadClass( String[] name, String[] value ) {
			this.name = name;
			this.value = value;
		}
		public void run() {
			try {
				JSONArray jArray = AllWebservice.getJSONfromURL( ( URLS.webservice_path + question_fun_name + "?" + name[ 0 ] + "=" + value[ 0 ] ).replaceAll( " ", "%20" ) );
				{
					if ( jArray.optJSONObject( 0 ) != null ) {
						valid_json = true;
						Question_Name = new String[ jArray.length() ];
						total_data = jArray.length();
						Question_ID = new String[ jArray.length() ];
						Photo_Name = new String[ jArray.length() ];
						URL = new String[ jArray.length() ];
						User_Count = new int[ jArray.length() ];
						Rating_All_User = new int[ jArray.length() ];
						counting_divide = new int[ jArray.length() ];
						User_View_Que = new int[ jArray.length() ];
						for ( int i = 0 ; i < jArray.length() ; i++ ) {
							JSONObject json_data = jArray.optJSONObject( i );
							if ( json_data == null ) {
								valid_json = false;
								break;
							}
							Question_Name[ i ] = json_data.getString( "question_name" );
							Question_ID[ i ] = json_data.getString( "question_id" );
							Photo_Name[ i ] = json_data.getString( "photo_name" );
							User_Count[ i ] = json_data.getInt( "user_count_rating" );
							Rating_All_User[ i ] = json_data.getInt( "question_rating" );
							User_View_Que[ i ] = json_data.getInt( "question_view" );
							// Every image is served from this fixed folder plus the photo name
							// given by the server.
							URL[ i ] = "http://www.photos.example/Android_App/Voting_Quiz_App/User_App_Photo/" + Photo_Name[ i ];
							// Average rating uses integer division, e.g. 14 total over 4 users
							// gives 3. If only one of the two is zero, the slot keeps the array
							// default of 0.
							if ( User_Count[ i ] == 0 && Rating_All_User[ i ] == 0 ) {
								counting_divide[ i ] = 0;
							} else if ( User_Count[ i ] != 0 && Rating_All_User[ i ] != 0 ) {
								counting_divide[ i ] = Rating_All_User[ i ] / User_Count[ i ];
								Log.v( "log_tag", "All rating " + counting_divide[ i ] );
							}
							valid_json = true;
						}
					} else {
						valid_json = false;
					}
					if ( valid_json == true ) {
						handler.sendEmptyMessage( 0 );
					} else {
						handler.sendEmptyMessage( 1 );
					}
				}
			} catch ( JSONException e ) {
				Log.e( "log_tag", "Error parsing data " + e.toString() );
				dialog.dismiss();
			}
		}
	}

	/**
	 * Rows are backed by the activity's parallel arrays. data holds the image URLs.
	 */
	public class ImageAdapter extends BaseAdapter {
		private Context mContext;
		private Activity activity;
		private String[] data;
		public ImageAdapter( Activity a, String[] d ) {
			activity = a;
			data = d;
		}
		@Override
		public int getCount() {
			// The count comes from total_data, so it follows the latest load and not data.length.
			return total_data;
		}
		@Override
		public Object getItem( int position ) {
			return position;
		}
		@Override
		public long getItemId( int position ) {
			return position;
		}
		@Override
		public View getView( final int position, View convertView, ViewGroup parent ) {
			View v = convertView;
			if ( convertView == null ) {
				v = getLayoutInflater().inflate( R.layout.user_question_list, null );
			}
			// convertView is reused when it is not null, so every field below is set again for
			// each position.
			v.setTag( data );
			ImageView iv = (ImageView) v.findViewById( R.id.imageView1 );
			TextView text = (TextView) v.findViewById( R.id.textView1 );
			TextView user_rate = (TextView) v.findViewById( R.id.user_rate );
			Button Delete_User_Que = (Button) v.findViewById( R.id.delete_user_question );
			RelativeLayout relative = (RelativeLayout) v.findViewById( R.id.relative );
			RatingBar rating_que = (RatingBar) v.findViewById( R.id.small_ratingbar );
			TextView UserView = (TextView) v.findViewById( R.id.user_view_question );
			Typeface tf = Typeface.createFromAsset( getAssets(), "fortmt.ttf" );
			text.setTypeface( tf );
			user_rate.setTypeface( tf );
			UserView.setTypeface( tf );
			Delete_User_Que.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick( View v ) {
					Log.v( "log_tag", "All Data " + Question_ID[ position ] );
					// Kept in a field because Delete_Question_Final_Handler needs this ID after
					// the first delete call returns.
					Question_ID_Vote = Question_ID[ position ];
					dialog = ProgressDialog.show( Question_List.this, "", "Please Wait......", true );
					String[] name = { "question_id", "user_id" };
					String[] value = { Question_ID[ position ], app.getUserID() };
					Delete_Question Delete_Question_ID = new Delete_Question( name, value );
					Delete_Question_ID.start();
				}
			} );
			relative.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick( View v ) {
					Intent intent = new Intent( Question_List.this, Edit_User_Question.class );
					intent.putExtra( "Question_Name", Question_Name[ position ] );
					intent.putExtra( "Question_ID", Question_ID[ position ] );
					startActivity( intent );
					// Finishing here means coming back goes through onCreate and loads the list
					// fresh.
					finish();
				}
			} );
			text.setText( Question_Name[ position ] );
			rating_que.setRating( counting_divide[ position ] );
			Log.v( "log_tag", "User Count  " + User_Count[ position ] );
			user_rate.setText( String.valueOf(User_Count[ position ]) + " Reviews" );
			// The review count and rating bar are filled but hidden.
			user_rate.setVisibility( View.GONE );
			rating_que.setVisibility( View.GONE );
			UserView.setText( String.valueOf(User_View_Que[position]) + " View");
			// The tag records which URL this ImageView is currently showing.
			iv.setTag(data[position] );
			Major_Images.DisplayImage(data[position],iv );
			return v;
		}
	}

	/**
	 * The first step of a delete removes the question. The handler is signalled even when the
	 * response has no object. A JSONException stops the chain, so the vote data is not deleted and
	 * the list is not reloaded.
	 */
	class Delete_Question extends Thread {
		String[] name;
		String[] value;
		public Delete_Question( String[] name, String[] value ) {
			this.name = name;
			this.value = value;
		}
		public void run() {
			try {
				JSONObject json_data = AllWebservice.getJSONfromURL( ( URLS.webservice_path + Delete_Question_PHP + "?" + name[ 0 ] + "=" + value[ 0 ] + "&" + name[ 1 ] + "=" + value[ 1 ] ).replaceAll( " ", "%20" ) ).optJSONObject( 0 );
				{
					if ( json_data != null ) {
						Delete_Question = json_data.getString( "question_delete" );
					}
				}
				Delete_Question_Final_Handler.sendEmptyMessage( 0 );
			} catch ( JSONException e ) {
				Log.e( "log_tag", "Error parsing data " + e.toString() );
			}
		}
	}

	/**
	 * The second step deletes the votes for the saved Question_ID_Vote.
	 */
	final Handler Delete_Question_Final_Handler = new Handler() {
		@Override
		public void handleMessage( Message msg ) {
			if ( msg.what == 0 ) {
				Log.v( "log_tag", "Finally Update Data " + Delete_Question );
			}
			String[] name = { "question_id" };
			String[] value = { Question_ID_Vote };
			Delete_Voting_Data Delete_Vote = new Delete_Voting_Data( name, value );
			Delete_Vote.start();
		}
	};

	/**
	 * If the response has no object, Delete_Question keeps the value from the previous step.
	 */
	class Delete_Voting_Data extends Thread {
		String[] name;
		String[] value;
		public Delete_Voting_Data( String[] name, String[] value ) {
			this.name = name;
			this.value = value;
		}
		public void run() {
			try {
				JSONObject json_data = AllWebservice.getJSONfromURL( ( URLS.webservice_path + Delete_Vote_User_PHP + "?" + name[ 0 ] + "=" + value[ 0 ] ).replaceAll( " ", "%20" ) ).optJSONObject( 0 );
				{
					if ( json_data != null ) {
						Delete_Question = json_data.getString( "question_delete" );
					}
				}
				Delete_Voting_Final_Handler.sendEmptyMessage( 0 );
			} catch ( JSONException e ) {
				Log.e( "log_tag", "Error parsing data " + e.toString() );
			}
		}
	}

	/**
	 * The last step reloads the list, and that handler dismisses the dialog opened by the delete
	 * click.
	 */
	final Handler Delete_Voting_Final_Handler = new Handler() {
		@Override
		public void handleMessage( Message msg ) {
			if ( msg.what == 0 ) {
				Log.v( "log_tag", "Finally Update Data " + Delete_Question );
			}
			String[] name = { "user_id" };
			String[] value = { app.getUserID() };
			// The reload rewrites the arrays the list reads, so the list lets go of them first.
			listView.setAdapter( null );
			GetQuestionThreadClass getQuestionThreadClass = new GetQuestionThreadClass( name, value );
			getQuestionThreadClass.start();
		}
	};

	private void Alert_Dialog_No_Any_Question() {
		AlertDialog.Builder builder = new AlertDialog.Builder( this );
		builder.setCancelable( true );
		builder.setTitle( "Question" );
		builder.setMessage( "You Have No Any Question." );
		builder.setInverseBackgroundForced( true );
		builder.setNegativeButton( "OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick( DialogInterface dialog, int which ) {
				dialog.dismiss();
			}
		} );
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
		// Only the first press goes to Home. Key repeats fall through to the default handling.
		if ( ( keyCode == KeyEvent.KEYCODE_BACK ) && ( event.getRepeatCount() == 0 ) ) {
			onBackPressed();
			return true;
		}
		return super.onKeyDown( keyCode, event );
	}

	@Override
	public void onBackPressed() {
		// Back always opens Home and finishes, instead of returning to whatever screen was below.
		Intent i = new Intent( Question_List.this, Home.class );
		startActivity( i );
		finish();
	}

	@Override
	public void onPause() {
		super.onPause();
		startAppAds.onPause();
	}
}
