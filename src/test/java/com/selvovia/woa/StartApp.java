package com.selvovia.woa;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvovia.woa.presentation.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not a test: `mvn -B test -Dtest=StartApp` starts the stand-in server with its seed
 * data, lets Robolectric create WoaApplication and open the launcher, LoginActivity, prints what the
 * screen shows (view ids and texts of the visible views), and exits. -Demail and -Dpassword log in
 * first and print the screen the app opens next.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Must run first: it resets the server and the process-wide state before any activity is
        // built.
        TestApp.server();
        Activity screen = TestApp.launch(LoginActivity.class).get();
        String email = System.getProperty("email");
        if (email != null) {
            LoginActivity login = (LoginActivity) screen;
            // Waits until the input group is shown before filling it in.
            TestApp.waitUntil("the form", () -> TestApp.shown(login.findViewById(R.id.lytLoginInputs)));
            ((TextView) login.findViewById(R.id.tvLoginEmail)).setText(email);
            ((TextView) login.findViewById(R.id.tvLoginPassword)).setText(System.getProperty("password", ""));
            login.findViewById(R.id.tvLoginButton).performClick();
            // Stops waiting on either outcome: another activity was started, or an error is shown.
            TestApp.waitUntil("the next screen", () -> TestApp.nextStarted(login) != null || TestApp.shown(login.findViewById(R.id.tvError)));
            if (TestApp.nextStarted(login) != null) {
                Class<? extends Activity> next = Class.forName(TestApp.nextStarted(login).getComponent().getClassName())
                        .asSubclass(Activity.class);
                // Robolectric only records the start, so the next activity is built here from the
                // recorded intent.
                screen = Robolectric.buildActivity(next, TestApp.nextStarted(login)).setup().get();
            }
        } else {
            Activity login = screen;
            TestApp.waitUntil("the form", () -> TestApp.shown(login.findViewById(R.id.lytLoginInputs)));
        }
        System.out.println("Screen: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView(), screen.getResources());
    }

    private static void print(View view, Resources res) {
        // A hidden view and all of its children are skipped.
        if (!view.isShown()) return;
        String id = null;
        try {
            // Only ids above 0xffffff carry a package byte and can name a resource. Ids from
            // View.generateViewId stay below that.
            if (view.getId() > 0xffffff) id = res.getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException generated) {
            // an id made in code names no resource
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        if (id != null || (text != null && text.length() > 0)) {
            System.out.println("  " + view.getClass().getSimpleName() + (id != null ? " #" + id : "")
                    + (text != null && text.length() > 0 ? " \"" + text + "\"" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), res);
        }
    }
}
