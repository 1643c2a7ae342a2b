package com.selvovia.woa.presentation.options;

import static com.selvovia.woa.TestApp.nextStarted;
import static com.selvovia.woa.TestApp.waitUntil;
import static com.selvovia.woa.presentation.options.Go.click;
import static com.selvovia.woa.presentation.options.Go.find;
import static com.selvovia.woa.presentation.options.Go.menu;
import static com.selvovia.woa.presentation.options.Go.type;
import static com.selvovia.woa.presentation.options.Go.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selvovia.woa.R;
import com.selvovia.woa.TestApp;
import com.selvovia.woa.presentation.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import woastub.StubServer;

/** Menu feedback and the options screen: contact, personal preferences, high contrast, log out. */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
    private StubServer server;
    private JsonObject saved;

    @Before
    public void setUp() {
        server = TestApp.server();
        saved = server.state();
    }

    @After
    public void tearDown() {
        Go.restore(server, saved);
    }

    private static String text(Activity a, int id) {
        return ((TextView) waitFor(a, id)).getText().toString();
    }

    /** Taps closer than 300 ms count once. */
    private static void pause() {
        try {
            Thread.sleep(400);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void feedbackSendsOnlyWithNameEmailAndText() {
        Activity main = menu("anna@example.com", "secret1", R.id.btnFeedback);
        waitUntil("the user's name", () -> text(main, R.id.etName).equals("Anna Berg"));
        assertEquals("anna@example.com", text(main, R.id.etEmail));
        assertFalse(find(main, R.id.btnToolbar).isEnabled());

        type(main, R.id.etFeedback, "More recipes please");
        waitUntil("send enabled", () -> find(main, R.id.btnToolbar).isEnabled());
        click(main, R.id.btnToolbar);
        waitUntil("the stored feedback", () -> !server.find("feedbacks",
                f -> "More recipes please".equals(f.get("feedback").getAsString())
                        && "Anna Berg".equals(f.get("name").getAsString())).isEmpty());
        waitUntil("back on the menu", () -> find(main, R.id.itemOptions) != null);
    }

    @Test
    public void contactSendsOnlyWithAllSixFields() {
        Activity main = menu("carla@example.com", "secret3", R.id.itemOptions);
        click(main, R.id.tvContact);
        waitUntil("the user's name", () -> text(main, R.id.etFirstName).equals("Carla"));
        type(main, R.id.etOrganization, "BrightCo");
        type(main, R.id.etPhone, "555 0100");
        assertFalse(find(main, R.id.btnToolbar).isEnabled());
        type(main, R.id.etComments, "Please call me");
        waitUntil("send enabled", () -> find(main, R.id.btnToolbar).isEnabled());
        click(main, R.id.btnToolbar);
        waitUntil("the stored request", () -> !server.find("contact_requests",
                c -> c.toString().contains("Please call me") && c.toString().contains("555 0100")
                        && c.toString().contains("carla@example.com")).isEmpty());
    }

    @Test
    @Config(shadows = {DeviceSpinner.class, DeviceSpinner.OfSpinner.class})
    public void personalPreferencesSaveAndRefuseAWrongPassword() {
        Activity main = menu("emma@example.com", "secret5", R.id.itemOptions);
        click(main, R.id.btnPersonalPreferences);
        waitUntil("the user's name", () -> text(main, R.id.etFirstName).equals("Emma"));
        assertFalse(find(main, R.id.btnToolbar).isEnabled());

        type(main, R.id.etLastName, "Lindqvist");
        type(main, R.id.etPassword, "abc");
        type(main, R.id.etPasswordConfirm, "abd");
        waitUntil("save enabled", () -> find(main, R.id.btnToolbar).isEnabled());
        click(main, R.id.btnToolbar);
        waitUntil("the mismatch", () -> text(main, R.id.txtPasswordError).equals(main.getString(R.string.password_error)));
        type(main, R.id.etPasswordConfirm, "abc");
        pause();
        click(main, R.id.btnToolbar);
        waitUntil("the rule", () -> text(main, R.id.txtPasswordError).equals("Use at least 6 characters."));

        type(main, R.id.etPassword, "");
        type(main, R.id.etPasswordConfirm, "");
        pause();
        click(main, R.id.btnToolbar);
        waitUntil("the saved name", () -> !server.find("users", u -> u.get("id").getAsLong() == 5
                && "Lindqvist".equals(u.getAsJsonObject("profile").get("last_name").getAsString())).isEmpty());
    }

    @Test
    public void highContrastIsSavedAndTheScreenRecreated() {
        Activity main = menu("felix@example.com", "secret6", R.id.itemOptions);
        click(main, R.id.switchHC);
        waitUntil("the stored flag", () -> !server.find("users", u -> u.get("id").getAsLong() == 6
                && u.getAsJsonObject("flags").get("show_high_contrast").getAsBoolean()).isEmpty());
        // MainActivity recreates itself by starting its own intent.
        waitUntil("the recreated screen", () -> nextStarted(main) != null);
        assertEquals(main.getClass().getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void logoutGoesBackToLoginWithNoStoredSession() {
        Activity main = menu("gina@example.com", "secret7", R.id.itemOptions);
        click(main, R.id.btnLogout);
        waitUntil("the login screen", () -> nextStarted(main) != null);
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
        // The next start shows the form instead of restoring a session.
        LoginActivity again = TestApp.launch(LoginActivity.class).get();
        waitUntil("the form", () -> find(again, R.id.lytLoginInputs) != null);
    }
}
