/*
 * Builds and shows a one-button alert on the given screen; the forms use it for their warnings.
 */
package com.ixvoro.general.knowledge.opinion.polls.DialogBox;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows a message to the user in a dialog that closes with its OK button.
 */
public class AllDialog {

	public static void DialogCreate(Context context, String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		// A null listener is enough, because the positive button closes the dialog by itself.
		builder.setPositiveButton("OK", null);
		builder.create().show();
	}
}
