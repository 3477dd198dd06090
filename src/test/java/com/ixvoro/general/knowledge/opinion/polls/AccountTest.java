/*
 * Drives the login, forgot-password, registration and home screens end to end against the test
 * service from PollsTest. Each test launches a screen, types into fields and clicks. It then
 * checks the alert text, the next started activity, the shared MyApplication state or the
 * service's stored data.
 */
package com.ixvoro.general.knowledge.opinion.polls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.ixvoro.general.knowledge.opinion.polls.AllQuestion.All_Question;
import com.ixvoro.general.knowledge.opinion.polls.AllUser.All_User;
import com.ixvoro.general.knowledge.opinion.polls.ForgotPassword.Forgot_Password;
import com.ixvoro.general.knowledge.opinion.polls.TopQuestion.Top_Question;
import com.ixvoro.general.knowledge.opinion.polls.YourQuestion.Question_List;
import com.ixvoro.general.knowledge.opinion.polls.YourQuestion.Your_Que;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends PollsTest {

	/**
	 * The same Application object the screens reach through getApplicationContext, so its user
	 * fields can be checked and cleared.
	 */
	private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

	@Test
	public void logInOpensHomeAndIsRemembered() throws Exception {
		String id = register("Ann", "ann@mail.example");
		SomePartsActivity login = launch(SomePartsActivity.class);
		type(login, R.id.edit_email_User, "ann@mail.example");
		type(login, R.id.edit_password, "pw");
		click(login, R.id.login);
		next(login, Home.class);
		assertEquals(id, app.getUserID());
		assertEquals("Ann", app.getFirst_Name());
		// Login keeps the email in the "mypref" preferences but not the password.
		assertEquals("ann@mail.example", app.getSharedPreferences("mypref", Context.MODE_PRIVATE).getString("Email", null));
		assertNull(app.getSharedPreferences("mypref", Context.MODE_PRIVATE).getString("Password", null));

		// Clearing the id and relaunching tests the remembered login: the login screen finishes
		// itself at once, opens Home, and the id is set again.
		app.setUserID(null);
		SomePartsActivity again = launch(SomePartsActivity.class);
		assertTrue(again.isFinishing());
		next(again, Home.class);
		assertEquals(id, app.getUserID());
	}

	@Test
	public void logInWarnsOnEmptyFieldsAndWrongPassword() throws Exception {
		register("Ann", "ann@mail.example");
		SomePartsActivity login = launch(SomePartsActivity.class);
		// Each click reports the first empty field, email before password, and a wrong password
		// gets the service's rejection; no user is set and no screen starts.
		click(login, R.id.login);
		assertEquals("Please Enter Your EMail Address!", alert());
		type(login, R.id.edit_email_User, "ann@mail.example");
		click(login, R.id.login);
		assertEquals("Please Enter Your Password!", alert());
		type(login, R.id.edit_password, "wrong");
		click(login, R.id.login);
		assertEquals("Please Check Your Email ID or Password!", alert());
		assertNull(app.getUserID());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void logInAndForgotPasswordCloseTheirDialogWithoutAnAnswer() throws Exception {
		SomePartsActivity login = launch(SomePartsActivity.class);
		// With the service stopped every request fails, and the test relies on waitForProgress
		// seeing each screen's progress dialog closed anyway.
		service.stop();
		type(login, R.id.edit_email_User, "ann@mail.example");
		type(login, R.id.edit_password, "pw");
		click(login, R.id.login);
		waitForProgress();
		assertNull(app.getUserID());
		assertNull(shadowOf(login).getNextStartedActivity());
		Forgot_Password forgot = launch(Forgot_Password.class);
		type(forgot, R.id.email_id_forgot, "ann@mail.example");
		click(forgot, R.id.Forgot_Submit);
		waitForProgress();
	}

	@Test
	public void forgotPasswordAnswersEachCase() throws Exception {
		register("Ann", "ann@mail.example");
		SomePartsActivity login = launch(SomePartsActivity.class);
		// The cases run in order: empty field, bad format, an unknown address with no mail sent,
		// then a known address whose mail holds the password.
		click(login, R.id.Forgot);
		Forgot_Password forgot = next(login, Forgot_Password.class);
		click(forgot, R.id.Forgot_Submit);
		assertEquals("Please Enter Your Email Address", alert());
		type(forgot, R.id.email_id_forgot, "ann@");
		click(forgot, R.id.Forgot_Submit);
		assertEquals("Please Write Email Address on proper Format", alert());
		type(forgot, R.id.email_id_forgot, "bob@mail.example");
		click(forgot, R.id.Forgot_Submit);
		assertEquals("Your Email Address is Not Found!", alert());
		assertTrue(service.outbox.isEmpty());
		type(forgot, R.id.email_id_forgot, "ann@mail.example");
		click(forgot, R.id.Forgot_Submit);
		assertEquals("Successfully Send Password To Your Email Address!", alert());
		assertEquals("ann@mail.example", service.outbox.get(0).getString("to"));
		assertTrue(service.outbox.get(0).getString("body").contains("pw"));
	}

	@Test
	public void registerCreatesAnAccountThatCanLogIn() throws Exception {
		SomePartsActivity login = launch(SomePartsActivity.class);
		click(login, R.id.createaccount);
		Registration registration = next(login, Registration.class);
		type(registration, R.id.edit_firstname, "Cara");
		type(registration, R.id.edit_lastname, "Diaz");
		type(registration, R.id.edit_email, "cara@mail.example");
		type(registration, R.id.edit_password, "secret");
		click(registration, R.id.submit);
		// Registration answers on a worker thread, so the test waits for the screen to finish
		// before it reads the toast.
		waitUntil(registration::isFinishing);
		assertEquals("Your Account is Created. Please Login.", ShadowToast.getTextOfLatestToast());
		// A direct login request proves the account was stored with its first name.
		assertEquals("Cara", request("login.php?email_id=cara@mail.example&password=secret").getString("first_name"));
	}

	@Test
	public void registerWarnsAndSendsNothingOnBadInput() throws Exception {
		register("Ann", "ann@mail.example");
		Registration registration = launch(Registration.class);
		click(registration, R.id.submit);
		assertEquals("Please Enter Your First Name!", alert());
		type(registration, R.id.edit_firstname, "Ann");
		type(registration, R.id.edit_lastname, "Lee");
		type(registration, R.id.edit_email, "ann.mail.example");
		// An address without "@" fails the format check, and the user count staying at 1 shows
		// nothing was sent.
		type(registration, R.id.edit_password, "pw");
		click(registration, R.id.submit);
		assertEquals("Please Write Email Address on proper Format", alert());
		assertEquals(1, service.users.size());
		type(registration, R.id.edit_email, "ann@mail.example");
		// The duplicate address does reach the service, and its user id of "0" becomes the
		// already-registered warning.
		click(registration, R.id.submit);
		assertEquals("This EMail Address is Already Registered!", alert());
		assertEquals(1, service.users.size());
	}

	@Test
	public void homeOpensEachScreenAndBackLeaves() throws Exception {
		int[] buttons = { R.id.all_user_frd, R.id.top_10_question, R.id.display_all_ques, R.id.display_ques, R.id.ask_click };
		Class<?>[] screens = { All_User.class, Top_Question.class, All_Question.class, Question_List.class, Your_Que.class };
		// A fresh Home is launched each round, because a click finishes the Home that was tapped.
		for (int i = 0; i < buttons.length; i++) {
			Home home = launch(Home.class);
			click(home, buttons[i]);
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
		Home home = launch(Home.class);
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}
}
