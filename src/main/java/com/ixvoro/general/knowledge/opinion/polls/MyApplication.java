/*
 * Keeps the signed-in user's id, photo name and names as plain fields for the life of the process;
 * nothing here writes them to disk.
 */
package com.ixvoro.general.knowledge.opinion.polls;

import android.app.Application;

/**
 * Holds the signed-in user for every screen. The login screen sets these values, and each screen
 * reads them through getApplicationContext().
 */
public class MyApplication extends Application {

	/**
	 * All four stay null until the setters are called, and the tests check that getUserID is still
	 * null after a failed login.
	 */
	private String UserID, Photo_Name, First_Name, Last_Name;

	public String getUserID() {
		return UserID;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public String getPhoto_Name() {
		return Photo_Name;
	}

	public void setPhoto_Name(String photo_Name) {
		Photo_Name = photo_Name;
	}

	public String getFirst_Name() {
		return First_Name;
	}

	public void setFirst_Name(String first_Name) {
		First_Name = first_Name;
	}

	public String getLast_Name() {
		return Last_Name;
	}

	public void setLast_Name(String last_Name) {
		Last_Name = last_Name;
	}
}
