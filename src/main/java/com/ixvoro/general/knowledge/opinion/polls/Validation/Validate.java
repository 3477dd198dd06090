/*
 * Static checks the forms run before sending any request; each reads an EditText's text and leaves
 * it unchanged.
 */
package com.ixvoro.general.knowledge.opinion.polls.Validation;

import android.util.Patterns;
import android.widget.EditText;

/**
 * Checks the text typed into a form field.
 */
public class Validate {

	/**
	 * True when the field is empty or holds only spaces.
	 */
	public static boolean Check_Lengh(EditText text) {
		return text.getText().toString().trim().length() == 0;
	}

	/**
	 * True when the field holds a well-formed email address.
	 */
	public static boolean checkEmail(EditText text) {
		return Patterns.EMAIL_ADDRESS.matcher(text.getText().toString().trim()).matches();
	}
}
