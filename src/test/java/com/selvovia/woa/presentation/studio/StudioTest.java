package com.selvovia.woa.presentation.studio;

import static com.selvovia.woa.TestApp.nextStarted;
import static com.selvovia.woa.TestApp.shown;
import static com.selvovia.woa.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.selvovia.woa.R;
import com.selvovia.woa.TestApp;
import com.selvovia.woa.presentation.login.LoginActivity;
import com.selvovia.woa.presentation.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import woastub.StubServer;

/** The studio tab, reached from login through MainActivity (its start destination). */
@RunWith(RobolectricTestRunner.class)
public class StudioTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestApp.server();
    }

    /** Logs in as the user and opens MainActivity as LoginActivity starts it. */
    static MainActivity openStudio(String email, String password) {
        LoginActivity login = TestApp.launch(LoginActivity.class).get();
        waitUntil("the form", () -> shown(login.findViewById(R.id.lytLoginInputs)));
        ((EditText) login.findViewById(R.id.tvLoginEmail)).setText(email);
        ((EditText) login.findViewById(R.id.tvLoginPassword)).setText(password);
        login.findViewById(R.id.tvLoginButton).performClick();
        waitUntil("main", () -> nextStarted(login) != null);
        Intent next = nextStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            T found = find(f, type);
            if (found != null) return found;
        }
        return null;
    }

    private static <T extends Fragment> T find(Fragment f, Class<T> type) {
        if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        for (Fragment c : f.getChildFragmentManager().getFragments()) {
            T found = find(c, type);
            if (found != null) return found;
        }
        return null;
    }

    /** Runs the change on the stored work and puts it back afterwards. */
    private void withWork(long id, java.util.function.Consumer<com.google.gson.JsonObject> change, Runnable test) {
        com.google.gson.JsonObject[] saved = new com.google.gson.JsonObject[1];
        server.update(db -> {
            for (com.google.gson.JsonElement w : db.getAsJsonArray("works")) {
                if (w.getAsJsonObject().get("id").getAsLong() == id) {
                    saved[0] = w.getAsJsonObject().deepCopy();
                    change.accept(w.getAsJsonObject());
                }
            }
        });
        try {
            test.run();
        } finally {
            server.update(db -> {
                for (com.google.gson.JsonElement w : db.getAsJsonArray("works")) {
                    com.google.gson.JsonObject o = w.getAsJsonObject();
                    if (o.get("id").getAsLong() == id) {
                        for (String k : new java.util.ArrayList<>(o.keySet())) o.remove(k);
                        for (String k : saved[0].keySet()) o.add(k, saved[0].get(k));
                    }
                }
            });
        }
    }

    private long revealed(long workId) {
        return server.find("works", w -> w.get("id").getAsLong() == workId).get(0).get("segments_revealed").getAsLong();
    }

    private View currentWork(MainActivity main) {
        waitUntil("the current work", () -> find(main, CurrentWorkFragment.class) != null
                && shown(find(main, CurrentWorkFragment.class).getView().findViewById(R.id.tvPaintButton)));
        return find(main, CurrentWorkFragment.class).getView();
    }

    @Test
    public void studioShowsTheCurrentWork() {
        MainActivity main = openStudio("anna@example.com", "secret1");
        View page = currentWork(main);
        // Anna has 60 of 100 points: 6 segments to show, 3 revealed.
        assertEquals("60/100", ((TextView) page.findViewById(R.id.tvWorkProgress)).getText().toString());
    }

    @Test
    public void paintingRevealsTheAvailableSegments() {
        withWork(1, w -> { }, () -> {
            MainActivity main = openStudio("anna@example.com", "secret1");
            currentWork(main).findViewById(R.id.tvPaintButton).performClick();
            waitUntil("the segments stored", () -> revealed(1) == 6);
        });
    }

    @Test
    public void skippingTheAnimationRevealsTheSegments() {
        withWork(1, w -> { }, () -> {
            MainActivity main = openStudio("anna@example.com", "secret1");
            View page = currentWork(main);
            page.findViewById(R.id.tvPaintButton).performClick();
            waitUntil("the skip button", () -> shown(page.findViewById(R.id.tvSkipButton)) || revealed(1) == 6);
            if (revealed(1) != 6) page.findViewById(R.id.tvSkipButton).performClick();
            waitUntil("the segments stored", () -> revealed(1) == 6);
        });
    }

    @Test
    public void aPostedWorkOpensInTheGalleryAndTheTutorialCanBeDismissed() {
        MainActivity main = openStudio("carla@example.com", "secret3");
        waitUntil("the posted work", () -> find(main, PostedWorkFragment.class) != null);
        View studio = find(main, StudioFragment.class).getView();
        // Two pages (the posted work and a new one to select): the tutorial shows once.
        waitUntil("the tutorial", () -> shown(studio.findViewById(R.id.lytTutorial)));
        studio.findViewById(R.id.btnDismissTutorial).performClick();
        waitUntil("the tutorial gone", () -> !shown(studio.findViewById(R.id.lytTutorial)));

        View page = find(main, PostedWorkFragment.class).getView();
        page.findViewById(R.id.tvViewWorkButton).performClick();
        waitUntil("the gallery details", () -> find(main, com.selvovia.woa.presentation.gallery.GalleryDetailsFragment.class) != null);
        assertEquals(1L, find(main, com.selvovia.woa.presentation.gallery.GalleryDetailsFragment.class).requireArguments().getLong("postId"));
    }
}
