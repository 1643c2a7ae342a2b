/*
 * Launches LoginActivity through TestApp against the stub server and follows where each login
 * leads. An account that has seen the tutorial goes to main, and one that has not goes to
 * prestart. A wrong or empty password shows an error, and a failed data load shows a retry screen.
 * Robolectric only records started activities, so started reads the class name of the next started
 * intent. The retry test removes the server's promotion object and puts it back in a finally
 * block, so later tests still see it.
 */
package com.selvovia.woa.presentation.login;

import static com.selvovia.woa.TestApp.nextStarted;
import static com.selvovia.woa.TestApp.shown;
import static com.selvovia.woa.TestApp.text;
import static com.selvovia.woa.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.selvovia.woa.R;
import com.selvovia.woa.TestApp;
import com.selvovia.woa.presentation.main.MainActivity;
import com.selvovia.woa.presentation.prestart.PrestartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import woastub.StubServer;

/** The start: the login screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestApp.server();
    }

    /**
     * Fills both fields and taps the button, waiting only for the form; callers wait for the
     * outcome.
     */
    private LoginActivity logIn(String email, String password) {
        LoginActivity activity = TestApp.launch(LoginActivity.class).get();
        // The inputs layout has to be shown first, since a stored session skips the form.
        waitUntil("the form", () -> shown(activity.findViewById(R.id.lytLoginInputs)));
        ((EditText) activity.findViewById(R.id.tvLoginEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.tvLoginPassword)).setText(password);
        assertTrue(shown(activity.findViewById(R.id.tvLoginButton)));
        activity.findViewById(R.id.tvLoginButton).performClick();
        return activity;
    }

    private static String started(LoginActivity activity) {
        Intent next = nextStarted(activity);
        // Null means no activity has started yet, and the callers poll on it while the load runs
        // asynchronously.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void loggingInLoadsTheDataAndOpensMainOrPrestart() {
        LoginActivity anna = logIn("anna@example.com", "secret1");
        waitUntil("the next screen", () -> started(anna) != null);
        assertEquals(MainActivity.class.getName(), started(anna));
        // A tracks table that is not empty after login is taken as the sign that the data load
        // ran.
        assertFalse(server.find("tracks", t -> true).isEmpty());

        // The stored session is used on the next start: no form, straight to the data.
        LoginActivity again = TestApp.launch(LoginActivity.class).get();
        // No fields are filled on the second launch; the stored session alone has to lead to main.
        waitUntil("the restored session", () -> started(again) != null);
        assertEquals(MainActivity.class.getName(), started(again));
    }

    @Test
    public void anAccountThatHasNotSeenTheTutorialGoesToPrestart() {
        LoginActivity ben = logIn("ben@example.com", "secret2");
        waitUntil("the next screen", () -> started(ben) != null);
        assertEquals(PrestartActivity.class.getName(), started(ben));
    }

    @Test
    public void aWrongPasswordOrAnEmptyFieldShowsItsMessage() {
        LoginActivity activity = logIn("anna@example.com", "wrong");
        waitUntil("the error", () -> shown(activity.findViewById(R.id.tvError)));
        // The message is compared with the string resource, not a fixed text.
        assertEquals(activity.getString(R.string.login_failed_unauthorized), text(activity, R.id.tvError));

        // The button hides with an empty field; the keyboard's Go action still submits.
        EditText password = activity.findViewById(R.id.tvLoginPassword);
        password.setText("");
        // With the button hidden, the editor action is the submit path tested here.
        password.onEditorAction(EditorInfo.IME_ACTION_GO);
        waitUntil("the error", () -> shown(activity.findViewById(R.id.tvError)));
        assertEquals(activity.getString(R.string.email_password_empty), text(activity, R.id.tvError));
    }

    @Test
    public void aDataErrorOffersRetryAndLogout() {
        // A one-element array lets the lambdas hand out the removed object, since a captured local
        // cannot be reassigned.
        JsonObject[] promotion = new JsonObject[1];
        // Without promotion, the data load after login fails and the retry screen shows.
        server.update(db -> promotion[0] = db.remove("promotion").getAsJsonObject());
        try {
            LoginActivity activity = logIn("anna@example.com", "secret1");
            waitUntil("the retry screen", () -> shown(activity.findViewById(R.id.lytLoginRetry)));

            // Putting promotion back before the retry lets the same activity go on to main.
            server.update(db -> db.add("promotion", promotion[0]));
            activity.findViewById(R.id.btnLoginRetry).performClick();
            waitUntil("the next screen", () -> started(activity) != null);
            assertEquals(MainActivity.class.getName(), started(activity));

            // Removing it again makes the restored session's load fail too, so the retry screen
            // shows without the form.
            server.update(db -> db.remove("promotion"));
            LoginActivity again = TestApp.launch(LoginActivity.class).get();
            waitUntil("the retry screen", () -> shown(again.findViewById(R.id.lytLoginRetry)));
            // Logout from the retry screen returns to the form.
            again.findViewById(R.id.btnLoginLogout).performClick();
            waitUntil("the form", () -> shown(again.findViewById(R.id.lytLoginInputs)));
        } finally {
            // Runs even when an assertion fails; adding promotion when it is already present
            // replaces the member, so the server keeps one copy.
            server.update(db -> db.add("promotion", promotion[0]));
        }
    }
}
