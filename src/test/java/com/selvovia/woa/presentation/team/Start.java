package com.selvovia.woa.presentation.team;

import static com.selvovia.woa.TestApp.nextStarted;
import static com.selvovia.woa.TestApp.shown;
import static com.selvovia.woa.TestApp.waitUntil;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selvovia.woa.R;
import com.selvovia.woa.TestApp;
import com.selvovia.woa.presentation.login.LoginActivity;
import com.selvovia.woa.presentation.wall.Ui;
import com.selvovia.woa.presentation.main.MainActivity;

import java.util.ArrayList;
import java.util.function.Predicate;

import org.robolectric.Robolectric;

/** Team and profile tests: log in as the app does and open MainActivity with the intent it got. */
public final class Start {
    private Start() {
    }

    public static MainActivity main(String email, String password) {
        LoginActivity login = TestApp.launch(LoginActivity.class).get();
        // A stored session (a second start in one test) goes straight on without the form.
        waitUntil("the form", () -> shown(login.findViewById(R.id.lytLoginInputs)) || nextStarted(login) != null);
        if (nextStarted(login) == null) {
            ((EditText) login.findViewById(R.id.tvLoginEmail)).setText(email);
            ((EditText) login.findViewById(R.id.tvLoginPassword)).setText(password);
            login.findViewById(R.id.tvLoginButton).performClick();
        }
        waitUntil("main", () -> nextStarted(login) != null);
        Intent next = nextStarted(login);
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** Taps the list row (the RecyclerView's child) that shows the text. */
    public static void clickRow(Activity a, String text) {
        View v = waitForText(a, text);
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
        v.performClick();
        waitUntil("idle", () -> true);
    }

    /** Taps the link (clickable span) in the text view with this id. */
    public static void clickLink(Activity a, int id) {
        TextView t = (TextView) waitFor(a, id);
        CharSequence text = t.getText();
        ((android.text.Spanned) text).getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0].onClick(t);
        waitUntil("idle", () -> true);
    }

    /** Puts the server back to a state saved earlier in the test (to start a second case over). */
    public static void restore(woastub.StubServer server, com.google.gson.JsonObject saved) {
        server.update(db -> {
            for (String k : new ArrayList<>(db.keySet())) if (!saved.has(k)) db.remove(k);
            for (String k : saved.keySet()) db.add(k, saved.get(k).deepCopy());
        });
    }

    /** The shown view with this id in the same list row (or group) as the text, once both show. */
    public static View inRow(Activity a, String text, int id) {
        View[] found = new View[1];
        try {
            waitUntil(text + " / " + a.getResources().getResourceEntryName(id), () -> {
                TextView t = textView(a, text);
                for (View p = t; p != null && p.getParent() instanceof View; p = (View) p.getParent()) {
                    View v = find(p, id, x -> true);
                    if (v != null) return (found[0] = v) != null;
                }
                return false;
            });
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + dump(a));
        }
        return found[0];
    }

    /** Clicks the first shown view with this id (anywhere, dialogs included) once it shows. */
    public static View click(Activity a, int id) {
        View[] v = new View[1];
        waitUntil("view " + a.getResources().getResourceEntryName(id), () -> (v[0] = find(a, id, x -> true)) != null);
        v[0].performClick();
        waitUntil("idle", () -> true);
        return v[0];
    }

    /** The first shown view with this id in the activity or any shown dialog that matches. */
    public static View find(Activity a, int id, Predicate<View> match) {
        for (View root : Ui.roots(a)) {
            View v = find(root, id, match);
            if (v != null) return v;
        }
        return null;
    }

    public static View waitFor(Activity a, int id) {
        View[] v = new View[1];
        waitUntil("view " + a.getResources().getResourceEntryName(id), () -> (v[0] = find(a, id, x -> true)) != null);
        return v[0];
    }

    /** The first shown TextView anywhere whose text contains the given text. */
    public static TextView textView(Activity a, String text) {
        return Ui.textView(a, text);
    }

    public static TextView waitForText(Activity a, String text) {
        TextView[] t = new TextView[1];
        try {
            waitUntil("text " + text, () -> (t[0] = textView(a, text)) != null);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + dump(a));
        }
        return t[0];
    }

    /** What the screen shows, for failure messages. */
    public static String dump(Activity a) {
        StringBuilder shown = new StringBuilder("; shown:");
        for (View root : Ui.roots(a)) texts(root, shown);
        return shown.toString();
    }

    private static void texts(View v, StringBuilder out) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(" | ").append(((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    private static View find(View v, int id, Predicate<View> match) {
        if (!v.isShown()) return null;
        if (v.getId() == id && match.test(v)) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), id, match);
                if (f != null) return f;
            }
        }
        return null;
    }

}
