/*
 * Drives the end-of-promotion screens from the signed-in main activity. Main starts EOPActivity by
 * intent, and each test builds that activity from the captured intent with Robolectric. The first
 * test checks that a submit with no answers is refused and nothing reaches the server, then
 * answers both prompts and checks the stored values. The second marks a survey available for user
 * 1 and answers its four questions. It then checks that the results survive recreation and opens
 * the evaluation from the results.
 */
package com.selvovia.woa.presentation.eop;

import static com.selvovia.woa.TestApp.nextStarted;
import static com.selvovia.woa.TestApp.waitUntil;
import static com.selvovia.woa.presentation.options.Go.click;
import static com.selvovia.woa.presentation.options.Go.find;
import static com.selvovia.woa.presentation.options.Go.textView;
import static com.selvovia.woa.presentation.options.Go.waitFor;
import static com.selvovia.woa.presentation.options.Go.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.selvovia.woa.R;
import com.selvovia.woa.TestApp;
import com.selvovia.woa.presentation.options.Go;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import woastub.StubServer;

/** The end-of-promotion evaluation from the studio's notice: required prompts, then sent. */
@RunWith(RobolectricTestRunner.class)
public class EvaluationTest {
    /**
     * Taken fresh per test; answers are checked in its tables, and the second test edits its users
     * table.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestApp.server();
    }

    @Test
    public void requiredPromptsRefuseAnEmptyEvaluationThenItIsSent() throws InterruptedException {
        Activity main = Go.login("anna@example.com", "secret1");
        click(main, R.id.txtEvalNotification);
        // Robolectric records started activities without running them, so the intent is captured
        // here and the activity is built from it below.
        waitUntil("the evaluation", () -> nextStarted(main) != null);
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(EOPActivity.class.getName(), intent.getComponent().getClassName());
        Activity eop = Robolectric.buildActivity(EOPActivity.class, intent).setup().get();

        waitForText(eop, "Which part did you enjoy most?");
        waitForText(eop, "How do you feel now?");
        // Both prompts are on screen before the submit, so the empty submit is judged on the whole
        // form.
        click(eop, R.id.btnSubmit);
        waitUntil("an error", () -> find(eop, R.id.txtError) != null);
        // A match-all filter on the evaluations table must find nothing after the refused submit.
        assertTrue(server.find("evaluations", e -> true).isEmpty());

        Spinner enjoyed = (Spinner) waitFor(eop, R.id.spinner);
        // The choice is picked by its text rather than a fixed position, so a reorder of the items
        // does not break the test.
        for (int i = 0; i < enjoyed.getCount(); i++) if ("Studio".equals(enjoyed.getItemAtPosition(i))) enjoyed.setSelection(i);
        click(eop, R.id.imgHappy);
        Thread.sleep(400); // taps closer than 300 ms count once
        click(eop, R.id.btnSubmit);
        // Polls until an evaluation for user 1 exists, since sending is asynchronous.
        waitUntil("the stored evaluation", () -> !server.find("evaluations", e -> e.get("user_id").getAsLong() == 1).isEmpty());
        JsonObject answers = server.find("evaluations", e -> true).get(0).getAsJsonObject("answers");
        assertEquals("Studio", answers.get("enjoyed").getAsString());
        // The happy face is stored as the number 1 under mood.
        assertEquals(1, answers.get("mood").getAsInt());
        waitUntil("closed", eop::isFinishing);
        // Back on main, both the stats layout and the end animation must appear after the
        // evaluation closes.
        waitUntil("the stats and the end dialog", () -> find(main, R.id.lytStats) != null && find(main, R.id.imgAnimation) != null);
    }

    @Test
    public void theEndSurveyIsSentThenTheResultsShowAndOpenTheEvaluation() throws InterruptedException {
        // Marks user 1's survey as available before login, so the studio sees it on its first
        // load.
        server.update(db -> {
            for (com.google.gson.JsonElement u : db.getAsJsonArray("users")) {
                if (u.getAsJsonObject().get("id").getAsLong() == 1) u.getAsJsonObject().getAsJsonObject("survey_status").addProperty("survey_available", true);
            }
        });
        Activity main = Go.login("anna@example.com", "secret1");
        // The studio opens the survey by itself the first time it shows one.
        waitUntil("the survey", () -> nextStarted(main) != null);
        // The started intent must carry survey_extra as true.
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        assertTrue(intent.getBooleanExtra("survey_extra", false));
        // The controller is kept so the activity can be recreated later in the test.
        ActivityController<EOPActivity> controller = Robolectric.buildActivity(EOPActivity.class, intent).setup();
        Activity eop = controller.get();

        waitForText(eop, "One more check-in");
        click(eop, R.id.btnContinue);
        // One pass per question, each answered with Always and then advanced; four in the seeded
        // survey.
        for (int i = 0; i < 4; i++) {
            // The matched text may sit deep inside an answer row, so its parents are climbed up to
            // the direct child of lytAnswers, which takes the click.
            View v = waitForText(eop, "Always");
            while (v.getParent() != find(eop, R.id.lytAnswers)) v = (View) v.getParent();
            v.performClick();
            Thread.sleep(400); // taps closer than 300 ms count once
            click(eop, R.id.tvNextButton);
        }
        // Two rows for user 1 are expected: the earlier seeded survey plus this one.
        waitUntil("the stored survey", () -> server.find("user_surveys", s -> s.get("user_id").getAsLong() == 1).size() == 2);

        // GET users/1/eop: the first survey scored 12, this one 20.
        waitForText(eop, eop.getString(R.string.result_title));
        waitForText(eop, "went from 12 to 20");
        waitForText(eop, "Your best category was");
        // A rotation keeps the results that the surviving view model shows.
        controller.recreate();
        // recreate builds a new activity, so the reference has to be read again from the
        // controller.
        eop = controller.get();
        waitForText(eop, "went from 12 to 20");
        // The intro text must not return, which shows the results state was restored rather than
        // the start.
        assertNull(textView(eop, "One more check-in"));
        // The results screen leads on to the evaluation form.
        click(eop, R.id.btnEvaluation);
        waitForText(eop, "Which part did you enjoy most?");
    }
}
