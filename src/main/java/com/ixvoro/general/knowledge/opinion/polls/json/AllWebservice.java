/*
 * Opens a connection, reads the whole body as UTF-8 text line by line, and parses it as one JSON
 * array; the callers rely on the empty-array fallback.
 */
package com.ixvoro.general.knowledge.opinion.polls.json;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Sends one GET request to the web service and returns the JSON array it answers.
 */
public class AllWebservice {

	/**
	 * On any failure (no connection, an error status, an answer that is not a JSON array) this
	 * logs and returns an empty array, so callers can still call length() and optJSONObject(0).
	 */
	public static JSONArray getJSONfromURL(String url) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// Each limit is 15 seconds, and a timeout raises an IOException that ends in the
			// empty-array return.
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					connection.getInputStream(), "UTF-8"));
			StringBuilder result = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				// Line breaks come back as \n, which JSON parsing ignores between tokens.
				result.append(line).append("\n");
			}
			reader.close();
			return new JSONArray(result.toString());
		} catch (IOException e) {
			Log.e("log_tag", "Error in http connection " + e.toString());
		} catch (JSONException e) {
			Log.e("log_tag", "Error parsing data " + e.toString());
		} finally {
			// The finally block runs on every path, including the return inside try, so the
			// connection is always released.
			if (connection != null) {
				connection.disconnect();
			}
		}
		return new JSONArray();
	}
}
