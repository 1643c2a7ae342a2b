package com.selvovia.woa.presentation.options;

import static com.selvovia.woa.TestApp.nextStarted;
import static com.selvovia.woa.TestApp.shown;
import static com.selvovia.woa.TestApp.waitUntil;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selvovia.woa.R;
import com.selvovia.woa.TestApp;
import com.selvovia.woa.presentation.login.LoginActivity;
import com.selvovia.woa.presentation.wall.Ui;

import org.robolectric.Robolectric;

/** Recipes, options and prestart tests: log in as the app does, open what login starts, find views. */
public final class Go {
    private Go() {
    }

    /** Logs in and opens the activity login starts (MainActivity or PrestartActivity) with its intent. */
    public static Activity login(String email, String password) {
        LoginActivity login = TestApp.launch(LoginActivity.class).get();
        waitUntil("the form", () -> shown(login.findViewById(R.id.lytLoginInputs)));
        ((EditText) login.findViewById(R.id.tvLoginEmail)).setText(email);
        ((EditText) login.findViewById(R.id.tvLoginPassword)).setText(password);
        login.findViewById(R.id.tvLoginButton).performClick();
        waitUntil("the next screen", () -> nextStarted(login) != null);
        // The intent is read only once waitUntil has seen a next start. The activity is then built
        // from that intent, so it gets the extras login put there.
        Intent next = org.robolectric.Shadows.shadowOf(login).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            // The class comes from the intent's component name, so the same code opens
            // MainActivity or PrestartActivity.
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            // A class named in the intent but not found fails the test as an assertion, not as a
            // checked exception.
            throw new AssertionError(e);
        }
    }

    /** Logs in and taps a Menu tab item. */
    public static Activity menu(String email, String password, int item) {
        Activity main = login(email, password);
        click(main, R.id.menuButton);
        click(main, item);
        return main;
    }

    /** Clicks the first shown view with this id (dialogs included) once it shows. */
    public static View click(Activity a, int id) {
        View v = waitFor(a, id);
        v.performClick();
        // The condition always holds. The call is there only for the work waitUntil does before it
        // checks, and that work is named "idle".
        waitUntil("idle", () -> true);
        return v;
    }

    public static View waitFor(Activity a, int id) {
        View[] v = new View[1];
        // The one-element array carries the found view out of the lambda. The resource entry name
        // labels the wait if it fails.
        waitUntil("view " + a.getResources().getResourceEntryName(id), () -> (v[0] = find(a, id)) != null);
        return v[0];
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) waitFor(a, id)).setText(text);
        waitUntil("idle", () -> true);
    }

    /** The first shown TextView whose text contains the text, once it shows. */
    public static TextView waitForText(Activity a, String text) {
        TextView[] t = new TextView[1];
        waitUntil("text " + text, () -> (t[0] = textView(a, text)) != null);
        return t[0];
    }

    /** Clicks the list row (a RecyclerView's child) that shows the text. */
    public static void clickRow(View root, String text) {
        // The loop climbs from the text to the RecyclerView's direct child, the row. If no
        // RecyclerView lies above, the cast fails at the window's root.
        View v = byText(root, text);
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
        v.performClick();
        waitUntil("idle", () -> true);
    }

    public static View find(Activity a, int id) {
        return Ui.find(a, id);
    }

    public static TextView textView(Activity a, String text) {
        return Ui.textView(a, text);
    }

    public static View find(View v, int id) {
        return Ui.find(v, id);
    }

    public static TextView byText(View v, String text) {
        return Ui.byText(v, text);
    }
}
