/*
 * Drives the prestart flow from login under Robolectric, against the server that TestApp.server()
 * returns. It covers the tutorial, the survey, the team intro, the team page and the Options
 * overlay, then checks what the server stored. Each step clicks through the Go helpers and then
 * polls with waitUntil until the screen or the server's JSON state matches, because the app's
 * reactions arrive later. Before login, the survey-free tests use server.update to switch off
 * survey availability for user 2, so that prestart opens on the team intro. Small private helpers
 * read the question, click an answer row, look up a user or flag, and collect started activities.
 */
package com.selvovia.woa.presentation.prestart;

import static com.selvovia.woa.TestApp.waitUntil;
import static com.selvovia.woa.presentation.options.Go.click;
import static com.selvovia.woa.presentation.options.Go.find;
import static com.selvovia.woa.presentation.options.Go.textView;
import static com.selvovia.woa.presentation.options.Go.waitFor;
import static com.selvovia.woa.presentation.options.Go.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selvovia.woa.R;
import com.selvovia.woa.TestApp;
import com.selvovia.woa.presentation.main.MainActivity;
import com.selvovia.woa.presentation.options.Go;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import woastub.StubServer;

/** Ben's first login: the prestart pages (emotional survey, team intro), options, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class PrestartTest {
    /**
     * Set before each test; every server query (find) and edit (update) below goes through this
     * reference.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestApp.server();
    }

    /**
     * Clicks the answer row whose text is the option. It climbs from the text view to the direct
     * child of lytAnswers, so the click lands on the row rather than on the inner label.
     */
    private static void answer(Activity a, String option) {
        View v = waitForText(a, option);
        View answers = waitFor(a, R.id.lytAnswers);
        while (v.getParent() != answers) v = (View) v.getParent();
        v.performClick();
        // The condition is already true, so this only serves as a settle step after the click,
        // before the caller acts again.
        waitUntil("idle", () -> true);
    }

    /**
     * Returns the question currently shown, waiting first for txtQuestion to exist.
     */
    private static String question(Activity a) {
        return ((TextView) waitFor(a, R.id.txtQuestion)).getText().toString();
    }

    @Test
    public void theSurveyIsAnsweredAndSentThenSkipOpensMain() throws InterruptedException {
        // With the survey available, login for this account lands on PrestartActivity rather than
        // the main screen.
        Activity prestart = Go.login("ben@example.com", "secret2");
        assertTrue(prestart instanceof PrestartActivity);

        // The tutorial first, then one question at a time; back keeps the earlier answer.
        waitUntil("the tutorial", () -> find(prestart, R.id.lytTutorial) != null);
        click(prestart, R.id.btnContinue);
        waitUntil("question 1", () -> question(prestart).equals("I have felt optimistic about the future."));
        answer(prestart, "Often");
        click(prestart, R.id.tvNextButton);
        waitUntil("question 2", () -> question(prestart).equals("I have felt relaxed."));
        Thread.sleep(400); // taps within 300 ms count once
        click(prestart, R.id.imgPrevButton);
        waitUntil("question 1 again", () -> question(prestart).startsWith("I have felt optimistic"));
        // The first pass replaces the earlier "Often" on question 1 with "Always" and then moves
        // on. The other three passes answer questions 2 to 4, and the last Next sends the survey.
        // Each pause keeps the answer tap and the Next tap more than 300 ms apart.
        for (String option : new String[] {"Always", "Rarely", "Sometimes", "Never"}) {
            answer(prestart, option);
            Thread.sleep(400);
            click(prestart, R.id.tvNextButton);
        }
        // Polls until the server holds a survey record for user id 2, the account logged in above.
        waitUntil("the stored answers", () -> !server.find("user_surveys", s -> s.get("user_id").getAsLong() == 2).isEmpty());
        // The stored answers, in question order, match the loop's picks: Always 5, Rarely 2,
        // Sometimes 3, Never 1. The leading 5 shows that the first "Often" answer was overwritten,
        // not kept.
        assertEquals("[5,2,3,1]", answers(server.find("user_surveys", s -> s.get("user_id").getAsLong() == 2).get(0)));

        // The tutorial page comes back; continue moves on to the team intro, whose skip ends prestart.
        waitUntil("the tutorial", () -> find(prestart, R.id.lytTutorial) != null);
        Thread.sleep(400);
        click(prestart, R.id.btnContinue);
        // The team intro is recognised by the tutorial layout being gone and the skip button being
        // present.
        waitUntil("the team intro", () -> find(prestart, R.id.lytTutorial) == null && find(prestart, R.id.btnSkip) != null);
        // Options is open once its logout button exists. Back must close only the overlay, which
        // the btnSkip click below depends on.
        click(prestart, R.id.btnOptions);
        waitFor(prestart, R.id.btnLogout);
        prestart.onBackPressed();
        waitUntil("options closed", () -> find(prestart, R.id.btnLogout) == null);

        click(prestart, R.id.btnSkip);
        // started() drains every activity started since the last call, so MainActivity is found
        // even if other starts came first.
        waitUntil("the main screen", () -> started(prestart).contains(MainActivity.class.getName()));
        // Skipping the team intro must also set has_seen_team_tutorial on user 2's record.
        assertTrue(server.find("users", u -> u.get("id").getAsLong() == 2).get(0)
                .getAsJsonObject("flags").get("has_seen_team_tutorial").getAsBoolean());
    }

    /** Ben without the survey, logged in, on the team intro. */
    private Activity teamIntro() {
        // The user helper returns the live record inside the server state, so this edit reaches
        // the server that login then reads.
        server.update(db -> user(db, 2).getAsJsonObject("survey_status").addProperty("survey_available", false));
        Activity prestart = Go.login("ben@example.com", "secret2");
        // The team intro's heading text marks that login skipped the survey.
        waitForText(prestart, "Create a team or join one");
        return prestart;
    }

    /** Ben without the survey: the team intro's create opens the team page; a created team saves the flag and continue opens main. */
    @Test
    public void theTeamPageCreatesATeamThenContinueOpensMain() {
        Activity prestart = teamIntro();
        // On the intro, btnCreateTeam opens the team page; the later click on the same id is the
        // page's own create button.
        click(prestart, R.id.btnCreateTeam);
        waitUntil("the team page", () -> find(prestart, R.id.etTeamName) != null);
        Go.type(prestart, R.id.etTeamName, "Early Birds");
        Go.type(prestart, R.id.etTeamMotto, "Up and painting");
        click(prestart, R.id.btnCreateTeam);
        waitForText(prestart, prestart.getString(R.string.team_created_content));
        // Creating a team alone must set has_seen_team_tutorial, before continue is pressed.
        waitUntil("the saved flag", () -> flag(server, 2, "has_seen_team_tutorial"));
        // Exactly one team with this name, so the single create click stored one team.
        assertEquals(1, server.find("teams", t -> "Early Birds".equals(t.get("name").getAsString())).size());
        click(prestart, R.id.btnRight); // stay on the team page
        click(prestart, R.id.btnContinue);
        // The main screen is detected through the next activity started from prestart.
        waitUntil("the main screen", () -> TestApp.nextStarted(prestart) != null);
        assertEquals(MainActivity.class.getName(), TestApp.nextStarted(prestart).getComponent().getClassName());
    }

    /** Options over the team page: Back closes Options and leaves the page; a second Back returns to the team intro. */
    @Test
    public void backClosesOptionsOverTheTeamPageBeforeThePage() {
        Activity prestart = teamIntro();
        click(prestart, R.id.btnJoinTeam);
        // Join opens the team page, identified by its viewPager.
        waitUntil("the team page", () -> find(prestart, R.id.viewPager) != null);
        click(prestart, R.id.btnOptions);
        waitFor(prestart, R.id.btnLogout);
        prestart.onBackPressed();
        waitUntil("options closed", () -> find(prestart, R.id.btnLogout) == null);
        // After the first Back the page is still there and the intro's join button is not, so Back
        // closed only Options.
        assertTrue(find(prestart, R.id.viewPager) != null && find(prestart, R.id.btnJoinTeam) == null);
        prestart.onBackPressed();
        waitUntil("the team intro", () -> find(prestart, R.id.btnJoinTeam) != null);
    }

    /** After prestart the studio shows the end-prestart dialog: it saves the flag, and continue closes it for good. */
    @Test
    public void theEndPrestartDialogSavesTheFlagAndContinueClosesIt() {
        // Survey off and has_seen_tutorial true, so login goes straight to MainActivity, where the
        // end-prestart dialog appears.
        server.update(db -> {
            user(db, 2).getAsJsonObject("survey_status").addProperty("survey_available", false);
            user(db, 2).getAsJsonObject("flags").addProperty("has_seen_tutorial", true);
        });
        Activity main = Go.login("ben@example.com", "secret2");
        assertTrue(main instanceof MainActivity);
        waitForText(main, "Your first work");
        waitForText(main, "Log activities to reveal your first painting.");
        // The flag is saved while the dialog is still open, before continue is pressed.
        waitUntil("the saved flag", () -> flag(server, 2, "is_prestart_finished"));
        click(main, R.id.btnContinue);
        waitUntil("the dialog closed", () -> textView(main, "Your first work") == null);
        // Back in the studio it stays closed.
        click(main, R.id.menuButton);
        click(main, R.id.studioButton);
        // The deadline forces a wait of at least 2 seconds before the studio is accepted, giving a
        // returning dialog time to show before the assertion.
        long end = System.currentTimeMillis() + 2000;
        waitUntil("the studio again", () -> System.currentTimeMillis() > end && find(main, R.id.studioButton) != null);
        assertTrue(textView(main, "Your first work") == null);
    }

    /** The user (live, for set-up) in the server's state. */
    private static JsonObject user(JsonObject db, long id) {
        // Linear search of the users array in the given state; the returned object is the live
        // element, not a copy, so callers' edits change db.
        for (com.google.gson.JsonElement u : db.getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("id").getAsLong() == id) return u.getAsJsonObject();
        }
        // Fails the test at once when no user has the id, instead of returning null.
        throw new AssertionError("no user " + id);
    }

    private static boolean flag(StubServer server, long id, String name) {
        // Reads the first user with the id; get(0) throws if there is none.
        JsonObject flags = server.find("users", u -> u.get("id").getAsLong() == id).get(0).getAsJsonObject("flags");
        // A flag that is missing counts as false, so polling stays false until the app stores the
        // flag.
        return flags.has(name) && flags.get(name).getAsBoolean();
    }

    /**
     * Static and only appended to, so class names gathered by earlier calls stay in the list.
     */
    private static final java.util.List<String> STARTED = new java.util.ArrayList<>();

    /** What the activity started so far (each started activity once). */
    private static java.util.List<String> started(Activity a) {
        // Robolectric's getNextStartedActivity removes each intent as it returns it. Each start is
        // therefore recorded once, and the loop ends when it returns null.
        for (android.content.Intent i; (i = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity()) != null; ) {
            STARTED.add(i.getComponent().getClassName());
        }
        return STARTED;
    }

    /**
     * Renders the survey's answers as "[a,b,...]" in question order. For answers 5 and 2 it builds
     * "[5", then "[5,2", then "[5,2]". With no questions, the result is only "]".
     */
    private static String answers(JsonObject survey) {
        StringBuilder out = new StringBuilder();
        for (com.google.gson.JsonElement q : survey.getAsJsonArray("questions")) {
            out.append(out.length() == 0 ? "[" : ",").append(q.getAsJsonObject().get("answer").getAsInt());
        }
        return out.append("]").toString();
    }
}
