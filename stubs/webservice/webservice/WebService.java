/*
 * Stand-in for the app's JSON web service (the PHP scripts under URLS.webservice_path), which can't
 * be had. It keeps users, questions, votes, ratings, comments, asks and sent mails in memory and
 * computes every answer from them, as ../shared/webservice.md describes. It serves HTTP GET on
 * 127.0.0.1 at a free port with the JDK's own HTTP server; point URLS.webservice_path at url().
 */
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebService {

	static final String[] USER = { "user_id", "photo_name", "first_name", "last_name" };
	static final String[] QUESTION = { "question_name", "question_id", "photo_name", "user_count_rating",
			"question_rating", "user_id", "question_view" };
	static final String[] DETAIL = { "user_id", "question_name", "option_one", "option_two", "option_three",
			"option_four", "option_one_score", "option_two_score", "option_three_score", "option_four_score",
			"user_count_rating", "question_rating", "question_view" };
	static final String[] OPTIONS = { "option_one", "option_two", "option_three", "option_four" };
	static final String[] VOTE = { "user_id", "question_id", "option_one", "option_two", "option_three", "option_four" };
	static final String[] VOTER = { "first_name", "question_name", "photo_name", "last_name", "user_id" };
	static final String[] COMMENT = { "first_name", "photo_name", "comments", "date", "comment_id", "question_id" };
	static final String[] ASK = { "Question_ID", "Question_Name", "Send_User_ID", "Send_User_Name", "user_id",
			"question_view" };

	public final List<JSONObject> users = new ArrayList<>(), questions = new ArrayList<>(), votes = new ArrayList<>(),
			ratings = new ArrayList<>(), comments = new ArrayList<>(), asks = new ArrayList<>(), outbox = new ArrayList<>();
	private int lastId;
	private HttpServer server;

	/** Starts serving and returns the base URL the app's webservice_path takes. */
	public String start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::serve);
		server.start();
		return url();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getRawPath();
		String script = path.substring(path.lastIndexOf('/') + 1);
		byte[] body;
		int status = 200;
		try {
			synchronized (this) {
				body = answer(script, query(exchange.getRequestURI().getRawQuery())).toString()
						.getBytes(StandardCharsets.UTF_8);
			}
		} catch (IllegalArgumentException | JSONException e) {
			status = 404;
			body = e.toString().getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** Query values as the PHP scripts would see them; a value the client didn't encode stays as sent. */
	static Map<String, String> query(String raw) {
		Map<String, String> params = new HashMap<>();
		if (raw == null) {
			return params;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				value = URLDecoder.decode(value, "UTF-8");
			} catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
				value = value.replace("%20", " ");
			}
			params.put(key, value);
		}
		return params;
	}

	JSONArray answer(String script, Map<String, String> p) throws JSONException {
		JSONObject q = find(questions, "question_id", p.get("question_id"));
		switch (script) {
		case "login.php": {
			JSONObject user = find(users, "email_id", p.get("email_id"));
			if (user == null || !user.getString("password").equals(p.get("password"))) {
				return marker(USER, "user_id");
			}
			return rows(List.of(user), USER);
		}
		case "registration.php": {
			if (find(users, "email_id", p.get("email_id")) != null) {
				return one("user_id", "0");
			}
			JSONObject user = copy(p, "first_name", "last_name", "email_id", "password");
			user.put("photo_name", text(p, "photo_name"));
			return one("user_id", insert(users, user, "user_id"));
		}
		case "forgot_password_data.php": {
			JSONObject user = find(users, "email_id", p.get("email_id"));
			if (user == null) {
				return one("Email_Not_Found", "0");
			}
			mail(user.getString("email_id"), "Your Password", "Your password is " + user.getString("password"));
			return one("Email_Not_Found", "1");
		}
		case "all_user_frd.php":
			return rows(users, USER);
		case "search_user.php":
			return listOrMarker(contains(users, "first_name", p.get("first_name")), USER, "first_name");
		case "all_user_profile.php":
		case "profile_data.php":
			return rows(match(users, "user_id", p.get("user_id")), "first_name", "last_name", "photo_name");
		case "all_question.php":
			return listOrMarker(questions, QUESTION, "question_id");
		case "search_all_ques.php":
			return listOrMarker(contains(questions, "question_name", p.get("question_name")), QUESTION, "question_id");
		case "top_10_question.php": {
			List<JSONObject> top = new ArrayList<>(questions);
			top.sort((a, b) -> b.optInt("question_view") - a.optInt("question_view"));
			return listOrMarker(top.subList(0, Math.min(10, top.size())), QUESTION, "question_id");
		}
		case "fetch_question_name.php":
			return listOrMarker(match(questions, "user_id", p.get("user_id")), QUESTION, "question_id");
		case "all_user_question_profile.php":
			return listOrMarker(match(questions, "user_id", p.get("user_id")), QUESTION, "question_name");
		case "question_insert.php": {
			JSONObject question = copy(p, "user_id", "photo_name", "question_name", "option_one", "option_two",
					"option_three", "option_four");
			counts(question, p, "option_one_score", "option_two_score", "option_three_score", "option_four_score",
					"user_count_rating", "question_rating", "question_view");
			return one("question_id", insert(questions, question, "question_id"));
		}
		case "question_send_mail.php":
			mail(text(p, "email_id"), text(p, "Question_Name"), "Question_ID " + text(p, "Question_ID") + " from User_ID "
					+ text(p, "User_ID") + ": " + text(p, "Option1") + " / " + text(p, "Option2") + " / "
					+ text(p, "Option3") + " / " + text(p, "Option4"));
			return one("Email_Not_Found", "1");
		case "question_detail.php":
			return q == null ? new JSONArray() : rows(List.of(q), DETAIL);
		case "update_question.php":
			if (q != null) {
				for (String key : new String[] { "question_name", "option_one", "option_two", "option_three", "option_four" }) {
					q.put(key, text(p, key));
				}
				counts(q, p, "option_one_score", "option_two_score", "option_three_score", "option_four_score",
						"user_count_rating", "question_rating", "question_view");
			}
			return one("Update_Data", q == null ? "0" : "1");
		case "update_question_view.php":
			if (q != null) {
				counts(q, p, "question_view");
			}
			return one("success", q == null ? "0" : "1");
		case "update_question_score.php":
			if (q != null) {
				counts(q, p, "option_one_score", "option_two_score", "option_three_score", "option_four_score",
						"user_count_rating", "question_rating", "question_view");
			}
			return one("success", q == null ? "0" : "1");
		case "delete_question.php": {
			boolean owner = q != null && q.getString("user_id").equals(p.get("user_id"));
			if (owner) {
				questions.remove(q);
			}
			return one("question_delete", owner ? "1" : "0");
		}
		case "delete_vote_usercount.php":
			return one("question_delete", String.valueOf(remove(votes, "question_id", p.get("question_id"))));
		case "get_voted_user_count.php": {
			JSONObject vote = vote(p.get("user_id"), p.get("question_id"));
			return vote == null ? marker(VOTE, null) : rows(List.of(vote), VOTE);
		}
		case "insert_app_option_user_count.php": {
			votes.remove(vote(p.get("user_id"), p.get("question_id")));
			JSONObject vote = copy(p, "user_id", "question_id", "question_name", "photo_name", "first_name", "last_name");
			options(vote, p);
			return one("vote_id", insert(votes, vote, "vote_id"));
		}
		case "update_question_of_option.php": {
			JSONObject vote = vote(p.get("user_id"), p.get("question_id"));
			if (vote != null) {
				options(vote, p);
			}
			return one("Update_Data", vote == null ? "0" : "1");
		}
		case "get_option_one_user.php":
		case "get_option_two_user.php":
		case "get_option_three_user.php":
		case "get_option_four_user.php": {
			String option = "option_" + script.split("_")[2];
			List<JSONObject> voters = new ArrayList<>();
			for (JSONObject vote : match(votes, "question_id", p.get("question_id"))) {
				if (vote.getString(option).equals("1")) {
					voters.add(vote);
				}
			}
			return listOrMarker(voters, VOTER, "first_name");
		}
		case "get_user_rating.php": {
			JSONObject rating = rating(p);
			return one("Rating", rating == null ? "15" : rating.getString("Rating"));
		}
		case "Rating_Insert.php":
			return one("RatingID", insert(ratings, copy(p, "QuestionID", "User_ID", "Rating"), "RatingID"));
		case "update_user_rating.php": {
			JSONObject rating = rating(p);
			if (rating != null) {
				rating.put("Rating", text(p, "Rating"));
			}
			return one("Update", rating == null ? "0" : "1");
		}
		case "add_comment_que.php":
			return one("comment_id", insert(comments,
					copy(p, "question_id", "user_id", "first_name", "photo_name", "comments", "date"), "comment_id"));
		case "get_comment_of_question.php":
			return listOrMarker(match(comments, "question_id", p.get("question_id")), COMMENT, "comments");
		case "comment_delete.php": {
			JSONObject comment = find(comments, "comment_id", p.get("comment_id"));
			boolean deleted = comment != null && comment.getString("question_id").equals(p.get("question_id"))
					&& comment.getString("user_id").equals(p.get("user_id")) && comments.remove(comment);
			return one("comment_delete", deleted ? "1" : "0");
		}
		case "insert_ask_question.php":
			return one("Ask_ID", insert(asks, copy(p, "Question_ID", "Question_Name", "Send_User_ID", "Send_User_Name",
					"Receive_User_ID", "Receive_User_Name", "read_data"), "Ask_ID"));
		case "get_message_user.php": {
			List<JSONObject> received = new ArrayList<>();
			for (JSONObject ask : match(asks, "Receive_User_ID", p.get("Receive_User_ID"))) {
				JSONObject asked = find(questions, "question_id", ask.getString("Question_ID"));
				if (asked != null && ask.getString("read_data").equals(text(p, "read_data"))) {
					JSONObject row = new JSONObject(ask.toString());
					row.put("user_id", asked.getString("user_id")).put("question_view", asked.getString("question_view"));
					received.add(row);
				}
			}
			return listOrMarker(received, ASK, "Question_ID");
		}
		default:
			throw new IllegalArgumentException("no such script: " + script);
		}
	}

	private void mail(String to, String subject, String body) throws JSONException {
		outbox.add(new JSONObject().put("to", to).put("subject", subject).put("body", body));
	}

	private JSONObject vote(String userId, String questionId) throws JSONException {
		for (JSONObject vote : match(votes, "question_id", questionId)) {
			if (vote.getString("user_id").equals(userId)) {
				return vote;
			}
		}
		return null;
	}

	private JSONObject rating(Map<String, String> p) throws JSONException {
		for (JSONObject rating : match(ratings, "QuestionID", p.get("QuestionID"))) {
			if (rating.getString("User_ID").equals(p.get("User_ID"))) {
				return rating;
			}
		}
		return null;
	}

	/** A vote's options are "1" when chosen; "0", "null" and empty all count as not chosen. */
	private static void options(JSONObject vote, Map<String, String> p) throws JSONException {
		for (String option : OPTIONS) {
			vote.put(option, "1".equals(p.get(option)) ? "1" : "0");
		}
	}

	/** Counts as sent; "null" or empty is 0. A rating total may hold a decimal such as "7.5". */
	private static void counts(JSONObject row, Map<String, String> p, String... keys) throws JSONException {
		for (String key : keys) {
			double value;
			try {
				value = Double.parseDouble(text(p, key));
			} catch (NumberFormatException e) {
				value = 0;
			}
			row.put(key, value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value));
		}
	}

	private static String text(Map<String, String> p, String key) {
		String value = p.get(key);
		return value == null || value.equals("null") ? "" : value;
	}

	private static JSONObject copy(Map<String, String> p, String... keys) throws JSONException {
		JSONObject row = new JSONObject();
		for (String key : keys) {
			row.put(key, text(p, key));
		}
		return row;
	}

	private String insert(List<JSONObject> table, JSONObject row, String idKey) throws JSONException {
		String id = String.valueOf(++lastId);
		row.put(idKey, id);
		table.add(row);
		return id;
	}

	private static JSONObject find(List<JSONObject> table, String key, String value) {
		List<JSONObject> found = match(table, key, value);
		return found.isEmpty() ? null : found.get(0);
	}

	private static List<JSONObject> match(List<JSONObject> table, String key, String value) {
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject row : table) {
			if (row.optString(key).equalsIgnoreCase(value == null ? "" : value)) {
				found.add(row);
			}
		}
		return found;
	}

	private static List<JSONObject> contains(List<JSONObject> table, String key, String text) {
		List<JSONObject> found = new ArrayList<>();
		for (JSONObject row : table) {
			if (row.optString(key).toLowerCase().contains(text == null ? "" : text.toLowerCase())) {
				found.add(row);
			}
		}
		return found;
	}

	private static int remove(List<JSONObject> table, String key, String value) {
		List<JSONObject> found = match(table, key, value);
		table.removeAll(found);
		return found.size();
	}

	private static JSONArray rows(List<JSONObject> table, String... keys) throws JSONException {
		JSONArray rows = new JSONArray();
		for (JSONObject row : table) {
			JSONObject out = new JSONObject();
			for (String key : keys) {
				out.put(key, row.optString(key));
			}
			rows.put(out);
		}
		return rows;
	}

	private static JSONArray listOrMarker(List<JSONObject> table, String[] keys, String markerKey) throws JSONException {
		return table.isEmpty() ? marker(keys, markerKey) : rows(table, keys);
	}

	/** One row with every field the caller reads: "0" in each, or "null" in each when markerKey is null. */
	private static JSONArray marker(String[] keys, String markerKey) throws JSONException {
		JSONObject row = new JSONObject();
		for (String key : keys) {
			row.put(key, markerKey == null ? "null" : "0");
		}
		return new JSONArray().put(row);
	}

	private static JSONArray one(String key, String value) throws JSONException {
		return new JSONArray().put(new JSONObject().put(key, value));
	}
}
