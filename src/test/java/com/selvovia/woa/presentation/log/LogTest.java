/*
 * Robolectric tests drive the log tab of MainActivity through clicks and tab selections, then
 * check both the screen and the records held by the StubServer from TestApp. Shared helpers read
 * the screen as text. rows lays out the RecyclerView one position at a time and flattens each
 * row's visible TextViews into one "|"-joined string. top finds the newest fragment of the nav
 * host, and on and click wait for a view of a given fragment type before using it. Server checks
 * filter the stub's tables to user 1 and today's date. Every test opens MainActivity anew with an
 * email and password, through openLog or MainActivityTest.openMain.
 */
package com.selvovia.woa.presentation.log;

import static com.selvovia.woa.TestApp.shown;
import static com.selvovia.woa.TestApp.text;
import static com.selvovia.woa.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.selvovia.woa.R;
import com.selvovia.woa.TestApp;
import com.selvovia.woa.presentation.log.activities.ActivityDetailsFragment;
import com.selvovia.woa.presentation.log.activities.SimpleContentDialog;
import com.selvovia.woa.presentation.log.quiz.QuizDialogFragment;
import com.selvovia.woa.presentation.log.recording.DeleteActivityDialogFragment;
import com.selvovia.woa.presentation.base.recyclerview.ViewModelListAdapter;
import com.selvovia.woa.presentation.log.recording.RecordingFragment;
import com.selvovia.woa.presentation.log.recording.RecordingViewModel;
import com.selvovia.woa.presentation.log.recording.binders.ActivityFiltersListItem;
import com.selvovia.woa.presentation.log.recording.SelectFeelsDialogFragment;
import com.selvovia.woa.presentation.main.MainActivity;
import com.selvovia.woa.presentation.main.MainActivityTest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import static org.junit.Assert.assertFalse;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import woastub.StubServer;

/** The log tab: the day's log, activity details, quiz, feels, note, bookmark, gift. */
@RunWith(RobolectricTestRunner.class)
public class LogTest {

    /**
     * Many tests end once the server holds a change; the app's handling of its reply comes back
     * before the test ends, so it does not run during the next test's start (seen after the
     * how-it-works test).
     */
    @After
    public void letTheLastReplyArrive() {
        // The end time is taken when the test has finished, so the condition below holds only once
        // at least 500 ms have passed after that.
        long end = System.currentTimeMillis();
        waitUntil("the last reply", () -> System.currentTimeMillis() > end + 500);
    }

    private static MainActivity openLog() {
        // openMain returns the activity once its main screen is up. The log button then switches
        // to the log tab.
        MainActivity main = MainActivityTest.openMain("anna@example.com", "secret1");
        main.findViewById(R.id.logButton).performClick();
        // Returns only once the list holds at least three rows, not just its first ones.
        waitUntil("the log list", () -> rows(main).size() > 2);
        return main;
    }

    /** The texts of every row of the log list, one string a row. */
    public static List<String> rows(MainActivity main) {
        return rows((RecyclerView) main.findViewById(R.id.recyclerView));
    }

    static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // A list that is missing or has no adapter yet gives an empty list, so callers polling
        // through waitUntil see "no rows" rather than a crash.
        if (list == null || list.getAdapter() == null) return out;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            // A row whose holder could not be found still adds an empty string. This keeps each
            // index equal to its adapter position, which tapRow and the summary test rely on when
            // they turn a found text back into a position.
            out.add(row == null ? "" : texts(row));
        }
        return out;
    }

    static View row(RecyclerView list, int i) {
        // scrollToPosition only takes effect at the next layout. So the list is measured and laid
        // out by hand at a fixed 1080 by 1920 size before the holder for position i is looked up.
        list.scrollToPosition(i);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
        // The result is null when no holder is attached for that position after the layout.
        return holder == null ? null : holder.itemView;
    }

    static String texts(View view) {
        // A view that is INVISIBLE or GONE yields nothing, and neither do its children, so hidden
        // parts of a row never match a search.
        if (view.getVisibility() != View.VISIBLE) return "";
        // TextView and its subclasses, such as buttons and edit fields, end the descent with their
        // text plus "|". For example, a row holding the TextViews "Drink water" and "5" reads
        // "Drink water|5|".
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (view instanceof ViewGroup) {
            // Children are visited in order, depth first, so the string follows the order of the
            // layout.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) b.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return b.toString();
    }

    /** The fragment on top of the nav host (a dialog destination when one is open). */
    static Fragment top(MainActivity main) {
        // Fragments of the nav host's child manager come in the order they were added, so the last
        // one is the destination on top, including an open dialog destination.
        List<Fragment> all = main.getSupportFragmentManager().findFragmentById(R.id.navHost).getChildFragmentManager().getFragments();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** A view of the fragment on top, once that fragment is of the given type and shows the view. */
    static View on(MainActivity main, Class<?> type, int id) {
        try {
            // The wait message names the fragment type and the view's resource entry name, for
            // example "QuizDialogFragment btnAnswerFirst".
            waitUntil(type.getSimpleName() + " " + main.getResources().getResourceEntryName(id), () -> {
                Fragment f = top(main);
                return type.isInstance(f) && f.getView() != null && shown(f.getView().findViewById(id));
            });
        } catch (AssertionError e) {
            Fragment f = top(main);
            // On timeout the error is rethrown with the fragment that is actually on top and its
            // visible texts, to show what the screen held instead.
            throw new AssertionError(e.getMessage() + " (shown: " + f + " " + (f != null && f.getView() != null ? texts(f.getView()) : "") + ")");
        }
        // top is read again after the wait, the same check that just passed, so the returned view
        // belongs to the fragment of the requested type.
        return top(main).getView().findViewById(id);
    }

    /** Clicks a view of the top fragment, at a person's pace (buttons drop a second click within 300 ms). */
    static void click(MainActivity main, Class<?> type, int id) {
        View view = on(main, type, id);
        try {
            // 350 ms is longer than the 300 ms window in which a button drops a second click, so
            // back-to-back calls to click both register.
            Thread.sleep(350);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
    }

    /** Taps the row of the log list whose texts contain the given one. */
    static void tapRow(MainActivity main, String contains) {
        // Waits for the row first, because the list may still be loading or refreshing.
        waitUntil("row " + contains, () -> rows(main).stream().anyMatch(r -> r.contains(contains)));
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // rows is read again here. indexOf returns the first row whose whole text equals the first
        // matching one, so if two rows read the same, the earlier one is tapped.
        int i = rows(main).indexOf(rows(main).stream().filter(r -> r.contains(contains)).findFirst().get());
        // row lays the list out at position i again before the click, so the tapped view is the
        // bound one.
        row(list, i).performClick();
    }

    private static EditText note(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            // Goes through every position and returns the first row that holds an etNote field, or
            // null if no bound row has one.
            if (row != null && row.findViewById(R.id.etNote) != null) return row.findViewById(R.id.etNote);
        }
        return null;
    }

    private static String today() {
        // LocalDate.toString gives the ISO form, such as 2024-05-01, which is the format compared
        // with the server's recorded_on field.
        return org.threeten.bp.LocalDate.now().toString();
    }

    private static JsonObject todaysEntry(StubServer server) {
        // Only entries of user 1 recorded on the device's current date count. If several match,
        // the first in the stub's order is used.
        List<JsonObject> es = server.find("entries", e -> e.get("user_id").getAsLong() == 1 && today().equals(str(e, "recorded_on")));
        return es.isEmpty() ? null : es.get(0);
    }

    private static String str(JsonObject o, String key) {
        // Both a missing key and a JSON null give null, so callers can compare with equals without
        // checking the key first.
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static JsonObject userActivity(StubServer server, long activity) {
        // Looks up the row linking user 1 to the given activity id. It is null until the app has
        // stored something for that pair.
        List<JsonObject> x = server.find("user_activities", u -> u.get("user_id").getAsLong() == 1 && u.get("activity_id").getAsLong() == activity);
        return x.isEmpty() ? null : x.get(0);
    }

    @Test
    public void theDaysLogShowsPointsWeeksAndFilters() {
        MainActivity main = openLog();
        // The points label must be "Points: " followed by digits only, for example "Points: 40".
        assertTrue(text(main, R.id.txtTotalPoints).matches("Points: \\d+"));
        TabLayout weeks = main.findViewById(R.id.lytWeekTabs);
        // The log shows four week tabs.
        assertEquals(4, weeks.getTabCount());
        assertTrue(rows(main).stream().anyMatch(r -> r.contains("Gratitude note")));

        // Week 1 (a tap on a tab ends in its select()): nothing of week 2 on offer.
        weeks.getTabAt(0).select();
        // After week 1 is selected, no row may mention the week 2 activity any more.
        waitUntil("week 1", () -> rows(main).stream().noneMatch(r -> r.contains("Gratitude note")));
        // Back to week 2.
        weeks.getTabAt(1).select();
        waitUntil("week 2", () -> rows(main).stream().anyMatch(r -> r.contains("Gratitude note")));

        // The bookmarked filter, once the day's refreshes have landed: only "Drink water" is bookmarked.
        List<String> before = new ArrayList<>();
        // since is a one-element array so the lambda below can change it. before likewise holds
        // the last seen rows.
        long[] since = {System.currentTimeMillis()};
        waitUntil("a steady list", () -> {
            List<String> now = rows(main);
            // Any change to the rows resets the clock, so the wait ends only after 1.5 s with no
            // change at all.
            if (!now.equals(before)) { before.clear(); before.addAll(now); since[0] = System.currentTimeMillis(); }
            return System.currentTimeMillis() - since[0] > 1500;
        });
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // The filter chips live in the row that reads "How it works". If no such row exists, get
        // throws.
        row(list, rows(main).indexOf(rows(main).stream().filter(r -> r.contains("How it works")).findFirst().get()))
            .findViewById(R.id.chipBookmarked).performClick();
        // The list is not laid out again (which rebinds rows) until the filtered list has arrived.
        waitUntil("the filtered list", () -> ((ViewModelListAdapter) list.getAdapter()).getCurrentList().stream().anyMatch(item ->
            item instanceof ActivityFiltersListItem && ((ActivityFiltersListItem) item).getFilter() == RecordingViewModel.ActivityFilter.BOOKMARKED));
        // Both sides must hold: the week 2 activity gone and the bookmarked activity still listed.
        waitUntil("the bookmarked", () -> rows(main).stream().noneMatch(r -> r.contains("Gratitude note"))
            && rows(main).stream().anyMatch(r -> r.contains("Drink water")));
    }

    private static String day(MainActivity main) {
        // The date label's content description starts with the weekday name, which the tests below
        // match. A missing description reads as "null".
        return String.valueOf(main.findViewById(R.id.txtDate).getContentDescription());
    }

    /** Opens an activity and comes back to the log, whose tabs are built and selected anew. */
    private static void openAndBack(MainActivity main, String activity) {
        tapRow(main, activity);
        // Waiting for the activity name makes sure the details screen is on top before back is
        // pressed.
        on(main, ActivityDetailsFragment.class, R.id.txtActivityName);
        main.getOnBackPressedDispatcher().onBackPressed();
        // The log counts as back only when RecordingFragment is on top and its list has refilled
        // past two rows.
        waitUntil("the log again", () -> top(main) instanceof RecordingFragment && rows(main).size() > 2);
    }

    /** Back from an activity the code selects week 1 and Monday again; the first other day and week tapped show. */
    @Test
    public void theFirstDayAndWeekTappedAfterWeek1AndMondayShow() {
        MainActivity main = openLog();
        ((TabLayout) main.findViewById(R.id.lytWeekTabs)).getTabAt(0).select();
        waitUntil("week 1", () -> rows(main).stream().noneMatch(r -> r.contains("Gratitude note")));
        ((TabLayout) main.findViewById(R.id.lytDayTabs)).getTabAt(0).select();
        waitUntil("Monday", () -> day(main).startsWith("Monday"));
        openAndBack(main, "Three deep breaths");

        ((TabLayout) main.findViewById(R.id.lytDayTabs)).getTabAt(1).select();
        waitUntil("Tuesday", () -> day(main).startsWith("Tuesday"));
        // Back again: the strips being built anew move neither the day nor, below, the week.
        openAndBack(main, "Three deep breaths");
        // After the second return, the day strip still has the second tab, Tuesday, selected.
        assertEquals(1, ((TabLayout) main.findViewById(R.id.lytDayTabs)).getSelectedTabPosition());
        assertTrue(day(main).startsWith("Tuesday"));
        ((TabLayout) main.findViewById(R.id.lytWeekTabs)).getTabAt(1).select();
        // The first other week tapped after the return must also show, and stay selected after a
        // further return.
        waitUntil("week 2", () -> rows(main).stream().anyMatch(r -> r.contains("Gratitude note")));
        openAndBack(main, "Gratitude note");
        assertEquals(1, ((TabLayout) main.findViewById(R.id.lytWeekTabs)).getSelectedTabPosition());
    }

    @Test
    public void answeringTheQuizEarnsTriviaPointsOnlyWhenRight() {
        // The server is taken before the app opens so the same stub can be queried during the
        // test.
        StubServer server = TestApp.server();
        MainActivity main = openLog();
        tapRow(main, "Three deep breaths");
        assertEquals("Three deep breaths", ((TextView) on(main, ActivityDetailsFragment.class, R.id.txtActivityName)).getText().toString());
        click(main, ActivityDetailsFragment.class, R.id.btnQuiz);
        TextView first = (TextView) on(main, QuizDialogFragment.class, R.id.btnAnswerFirst);
        // The first answer button reads "Digestive", which is a wrong answer for this activity.
        assertEquals("Digestive", first.getText().toString());
        first.performClick();
        on(main, QuizDialogFragment.class, R.id.txtAnswerWrong);
        // A wrong answer stores nothing for activity 3. This holds whether no user_activities row
        // exists yet or its date_answered is empty.
        assertEquals(null, userActivity(server, 3) == null ? null : str(userActivity(server, 3), "date_answered"));

        // click waits past the button's double-click window. A direct performClick this soon after
        // the first answer could be dropped.
        click(main, QuizDialogFragment.class, R.id.btnAnswerSecond);
        on(main, QuizDialogFragment.class, R.id.lytAnswerCorrect);
        // Only the right answer sets date_answered for activity 3 to today.
        waitUntil("the answer stored", () -> userActivity(server, 3) != null && today().equals(str(userActivity(server, 3), "date_answered")));
    }

    @Test
    public void loggingChangingAndDeletingAnActivityWithItsFeel() {
        StubServer server = TestApp.server();
        MainActivity main = openLog();
        tapRow(main, "Drink water");
        // Logging opens the feel picker, and the happy choice then stores today's entry.
        click(main, ActivityDetailsFragment.class, R.id.btnLog);
        click(main, SelectFeelsDialogFragment.class, R.id.lytHappy);
        waitUntil("the entry stored", () -> feels(server, 2) != null);
        // The first stored feel value is kept so the edit below can be told apart from it.
        long happy = feels(server, 2);
        // Once logged, the activity's row no longer shows the "Keep a glass of water" text.
        waitUntil("the logged row", () -> top(main) instanceof RecordingFragment
            && rows(main).stream().noneMatch(r -> r.contains("Keep a glass of water")));

        tapRow(main, "Drink water");
        // Editing reopens the same feel picker. The sad choice must replace the stored value.
        click(main, ActivityDetailsFragment.class, R.id.lytEdit);
        click(main, SelectFeelsDialogFragment.class, R.id.lytSad);
        waitUntil("the feel changed", () -> feels(server, 2) != happy);

        // The details screen closes after the change, so the log is reached again before the next
        // tap.
        waitUntil("back on the log", () -> top(main) instanceof RecordingFragment);
        tapRow(main, "Drink water");
        click(main, ActivityDetailsFragment.class, R.id.btnDelete);
        click(main, DeleteActivityDialogFragment.class, R.id.btnDelete);
        // Deleting removes the activity from today's entry, so feels finds nothing for activity 2.
        waitUntil("the activity removed", () -> feels(server, 2) == null);
        // The log comes back before the test ends, so its view is not made during the next test's start.
        waitUntil("back on the log", () -> top(main) instanceof RecordingFragment && top(main).getView() != null);
    }

    @Test
    public void aFeelPickedOrADeleteJustBeforeTheAppGoesToTheBackgroundStillClosesTheDialog() {
        StubServer server = TestApp.server();
        MainActivity main = openLog();
        tapRow(main, "Drink water");
        click(main, ActivityDetailsFragment.class, R.id.btnLog);
        click(main, SelectFeelsDialogFragment.class, R.id.lytHappy);
        // The app leaves the foreground right after the feel is picked and returns once the entry
        // is stored.
        toTheBackgroundAndBack(main, () -> feels(server, 2) != null);
        // Of the two back events sent while in the background only the last arrives, so the details stay.
        click(main, ActivityDetailsFragment.class, R.id.btnDelete);
        click(main, DeleteActivityDialogFragment.class, R.id.btnDelete);
        toTheBackgroundAndBack(main, () -> feels(server, 2) == null);
        // After the second round the delete dialog must be gone and whatever is on top must have a
        // view.
        waitUntil("the dialog closed", () -> !(top(main) instanceof DeleteActivityDialogFragment) && top(main).getView() != null);
    }

    /** The app goes to the background before a dialog's delayed close, and comes back once the server holds the change. */
    private static void toTheBackgroundAndBack(MainActivity main, BooleanSupplier stored) {
        Instrumentation screen = InstrumentationRegistry.getInstrumentation();
        // Pause then stop puts the activity where fragment transactions and navigation can no
        // longer run.
        screen.callActivityOnPause(main);
        screen.callActivityOnStop(main);
        // The server must hold the change before the app comes back. Otherwise the test would not
        // show that the close survived the background.
        waitUntil("the change stored", stored);
        long at = System.currentTimeMillis();
        // A further 500 ms lets the app handle the server's reply while still in the background.
        waitUntil("the reply handled", () -> System.currentTimeMillis() > at + 500);
        // Advancing the main looper's clock by one second runs any close that was posted with a
        // delay while the activity was stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Start then resume bring the activity back in the order Android uses.
        screen.callActivityOnStart(main);
        screen.callActivityOnResume(main);
    }

    /** The feel the server holds for an activity logged today, or null. */
    private static Long feels(StubServer server, long activity) {
        JsonObject entry = todaysEntry(server);
        if (entry == null) return null;
        // Returns the first entry activity with a matching id. If today's entry has none, the
        // result is null, the same as when there is no entry at all.
        for (com.google.gson.JsonElement ea : entry.getAsJsonArray("entry_activities")) {
            JsonObject x = ea.getAsJsonObject();
            if (x.get("activity_id").getAsLong() == activity) return x.get("feels_value").getAsLong();
        }
        return null;
    }

    @Test
    public void bookmarkingAnActivityIsStored() {
        StubServer server = TestApp.server();
        MainActivity main = openLog();
        tapRow(main, "Morning stretch");
        click(main, ActivityDetailsFragment.class, R.id.btnBookmark);
        // is_active on the user_activities row of activity 1 reflects the bookmark. The second tap
        // below must turn it back off.
        waitUntil("the bookmark stored", () -> userActivity(server, 1).get("is_active").getAsBoolean());
        // The stored flag alone is not enough: the bookmark button must also show as selected
        // before it is tapped again.
        waitUntil("the bookmark shown", () -> on(main, ActivityDetailsFragment.class, R.id.btnBookmark).isSelected());
        click(main, ActivityDetailsFragment.class, R.id.btnBookmark);
        waitUntil("the bookmark removed", () -> !userActivity(server, 1).get("is_active").getAsBoolean());
    }

    @Test
    public void aJournalNoteIsSavedOnlyWhenChanged() {
        StubServer server = TestApp.server();
        MainActivity main = openLog();
        tapRow(main, "Morning stretch");
        click(main, ActivityDetailsFragment.class, R.id.btnLog);
        // Logging with the neutral feel creates today's entry, which brings the journal note field
        // into the log.
        click(main, SelectFeelsDialogFragment.class, R.id.lytNeutral);
        waitUntil("back on the log", () -> top(main) instanceof RecordingFragment);
        waitUntil("the note", () -> rows(main).size() > 0 && note(main) != null);
        EditText note = note(main);
        // Save starts disabled because the note has not changed.
        assertFalse(main.findViewById(R.id.btnSaveNoteEdit).isEnabled());
        note.requestFocus();
        // Focusing the field before setting its text makes the change look typed.
        note.setText("A calm start.");
        waitUntil("save enabled", () -> main.findViewById(R.id.btnSaveNoteEdit).isEnabled());
        note(main).requestFocus(); // the field being typed in has the focus when save is tapped
        main.findViewById(R.id.btnSaveNoteEdit).performClick();
        // The note is stored on today's entry under "notes".
        waitUntil("the note stored", () -> "A calm start.".equals(str(todaysEntry(server), "notes")));
        long saved = System.currentTimeMillis();
        // Waits 1.5 s so the reload of the saved day lands before the field is used again.
        waitUntil("the saved day reloaded", () -> System.currentTimeMillis() > saved + 1500);

        // The reload may have rebound the list, so the field is looked up again instead of reusing
        // the earlier view.
        EditText again = note(main);
        again.requestFocus();
        again.setText("Not kept");
        waitUntil("save enabled", () -> main.findViewById(R.id.btnSaveNoteEdit).isEnabled());
        note(main).requestFocus();
        // Cancel must bring back the stored text rather than keep the typed one.
        main.findViewById(R.id.btnCancelNoteEdit).performClick();
        waitUntil("the text restored", () -> "A calm start.".equals(note(main).getText().toString()));
    }

    @Test
    public void acceptingAGiftAppliesTheBonus() {
        // Both gift tests share one path and differ only in the button and the stored outcome they
        // expect.
        answerTheGift(R.id.btnGiftAccept, true);
    }

    @Test
    public void decliningAGiftLeavesTheBonusUnapplied() {
        answerTheGift(R.id.btnGiftDecline, false);
    }

    private static void answerTheGift(int button, boolean applied) {
        StubServer server = TestApp.server();
        MainActivity main = openLog();
        waitUntil("the gift", () -> shown(main.findViewById(R.id.lytGiftReceived)));
        main.findViewById(button).performClick();
        // Bonus 1 counts as answered only once applied is non-null and equals the expected value.
        // A still-null field keeps the wait going.
        waitUntil("the bonus answered", () -> !server.find("bonuses", b -> b.get("id").getAsLong() == 1
                && !b.get("applied").isJsonNull() && b.get("applied").getAsBoolean() == applied).isEmpty());
        // The gift panel must disappear after the answer.
        waitUntil("the gift gone", () -> !shown(main.findViewById(R.id.lytGiftReceived)));
    }

    @Test
    public void theDetailTutorialsAreDismissedAndRemembered() {
        StubServer server = TestApp.server();
        // Both tutorial flags are reset on the server before the app opens, so the first load
        // shows the tutorials.
        MainActivityTest.setFlag(server, false, "has_seen_read_quiz_tutorial", false);
        MainActivityTest.setFlag(server, false, "has_seen_logging_tutorial", false);
        MainActivity main = openLog();
        tapRow(main, "Call a friend");
        on(main, ActivityDetailsFragment.class, R.id.btnDismissActivityQuizTutorial);
        pause(1500); // the user reads it while the start's refreshes land
        click(main, ActivityDetailsFragment.class, R.id.btnDismissActivityQuizTutorial);
        waitUntil("the quiz tutorial seen", () -> MainActivityTest.flag(server, "has_seen_read_quiz_tutorial"));
        // The flag and the hidden panel are checked separately, because storing one does not prove
        // the other.
        waitUntil("the tutorial hidden", () -> !shown(top(main).getView().findViewById(R.id.lytActivityQuizTutorial)));

        // Back returns to the log for a second activity, whose quiz leads on to the logging
        // tutorial.
        main.getOnBackPressedDispatcher().onBackPressed();
        tapRow(main, "Eat a fruit");
        click(main, ActivityDetailsFragment.class, R.id.btnQuiz);
        // The second answer is given, then the quiz is closed with done. After that the details
        // screen shows the logging tutorial.
        click(main, QuizDialogFragment.class, R.id.btnAnswerSecond);
        click(main, QuizDialogFragment.class, R.id.btnDone);
        waitUntil("the log tutorial", () -> top(main) instanceof ActivityDetailsFragment
            && shown(top(main).getView().findViewById(R.id.lytLogActivityTutorial)));
        // Tapping the transparent overlay dismisses the logging tutorial and stores its flag.
        top(main).getView().findViewById(R.id.viewOverlayTransparent).performClick();
        waitUntil("the log tutorial seen", () -> MainActivityTest.flag(server, "has_seen_logging_tutorial"));
    }

    @Test
    public void theHowItWorksOverlayIsDismissedAndRemembered() {
        StubServer server = TestApp.server();
        // The flag is cleared before the app opens, so the overlay appears on the log.
        MainActivityTest.setFlag(server, false, "has_seen_how_it_works_tutorial", false);
        MainActivity main = openLog();
        waitUntil("the overlay", () -> shown(main.findViewById(R.id.lytHowItWorksTutorial)));
        main.findViewById(R.id.btnDismissHowItWorksTutorial).performClick();
        waitUntil("the overlay gone", () -> !shown(main.findViewById(R.id.lytHowItWorksTutorial)));
        waitUntil("the flag stored", () -> MainActivityTest.flag(server, "has_seen_how_it_works_tutorial"));
    }

    @Test
    public void paintOpensTheStudio() {
        MainActivity main = openLog();
        waitUntil("paint", () -> shown(main.findViewById(R.id.btnPaint)));
        main.findViewById(R.id.btnPaint).performClick();
        // Both the studio button being selected and the nav controller being on the studio
        // container are required, so a highlighted button alone does not pass.
        waitUntil("the studio", () -> main.findViewById(R.id.studioButton).isSelected()
            && Navigation.findNavController(main, R.id.navHost).getCurrentDestination().getId() == R.id.studioContainerFragment);
    }

    @Test
    public void withNoWorkInProgressAnActivityOffersTheStudio() {
        StubServer server = TestApp.server();
        // Anna's only work is finished.
        server.update(db -> db.getAsJsonArray("works").get(0).getAsJsonObject().addProperty("segments_revealed", 1000));
        MainActivity main = openLog();
        tapRow(main, "Drink water");
        // With no work in progress, the details screen offers the studio button, which leads to
        // the studio container.
        click(main, ActivityDetailsFragment.class, R.id.btnStudio);
        waitUntil("the studio", () -> main.findViewById(R.id.studioButton).isSelected()
            && Navigation.findNavController(main, R.id.navHost).getCurrentDestination().getId() == R.id.studioContainerFragment);
    }

    @Test
    public void aDayPickedInTheSummaryOpensInTheLog() {
        MainActivity main = openLog();
        main.findViewById(R.id.btnSummary).performClick();
        // The sheet's list must hold more than two rows before it is read.
        waitUntil("the summary", () -> summary(main) != null && rows(summary(main)).size() > 2);
        // The first day anna logged: the earliest day of week 1 with points (days run newest first).
        List<String> days = rows(summary(main));
        int pick = -1;
        // Starts just after the "Week 1|" header row and keeps the last later row whose text does
        // not end in "|0|". For example, with rows "Week 1|", "Sun|0|", "Sat|5|", "Fri|3|",
        // "Thu|0|" after it, pick ends on "Fri|3|". If no row qualifies, pick stays -1 and get
        // fails.
        for (int i = days.indexOf("Week 1|") + 1; i < days.size(); i++) if (!days.get(i).endsWith("|0|")) pick = i;
        // The text before the first "|" is the first TextView of the row, its date, which the
        // log's date label must show afterwards.
        String date = days.get(pick).substring(0, days.get(pick).indexOf('|'));
        row(summary(main), pick).performClick();

        // The bottom sheet closes before the log switches to the picked day.
        waitUntil("the sheet gone", () -> !shown(main.findViewById(R.id.bottomSheet)));
        // The log's date label must equal the picked date, and a note from that day must be
        // listed.
        waitUntil("the day in the log", () -> date.equals(text(main, R.id.txtDate))
            && rows(main).stream().anyMatch(r -> r.contains("Felt good after the stretch.")));
        assertTrue(rows(main).toString(), rows(main).stream().anyMatch(r -> r.contains("Morning stretch")));
    }

    @Test
    public void aQuizAnsweredOnAPastDayShowsItsPointsInASnackbar() {
        StubServer server = TestApp.server();
        MainActivity main = openLog();
        ((TabLayout) main.findViewById(R.id.lytWeekTabs)).getTabAt(0).select();
        waitUntil("week 1", () -> rows(main).stream().noneMatch(r -> r.contains("Gratitude note")));
        tapRow(main, "Call a friend");
        click(main, ActivityDetailsFragment.class, R.id.btnQuiz);
        click(main, QuizDialogFragment.class, R.id.btnAnswerFirst);
        click(main, QuizDialogFragment.class, R.id.btnDone);
        // The quiz dialog has closed and the details screen is on top again.
        on(main, ActivityDetailsFragment.class, R.id.btnLog);
        long closed = System.currentTimeMillis();
        // One second lets the points be counted before leaving the details screen.
        waitUntil("the points counted", () -> System.currentTimeMillis() > closed + 1000);
        main.getOnBackPressedDispatcher().onBackPressed();
        waitUntil("the snackbar", () -> main.findViewById(com.google.android.material.R.id.snackbar_text) != null);
        String message = ((TextView) main.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
        // The snackbar's text must mention 5, and the answer must be stored for activity 4.
        assertTrue(message, message.contains("5"));
        assertTrue(userActivity(server, 4) != null && str(userActivity(server, 4), "date_answered") != null);
    }

    @Test
    public void theTeamGuidelinesShowInTheSimpleContentDialog() {
        // This test signs in as another user, whose menu leads to a team page.
        MainActivity main = MainActivityTest.openMain("carla@example.com", "secret3");
        main.findViewById(R.id.menuButton).performClick();
        waitUntil("the menu", () -> shown(main.findViewById(R.id.itemTeam)));
        main.findViewById(R.id.itemTeam).performClick();
        View root = main.getWindow().getDecorView();
        try {
            waitUntil("the guidelines button", () -> {
                // The decor view is measured and laid out on every check, so the button can be
                // found as shown.
                root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, 1080, 1920);
                return shown(root.findViewById(R.id.btnInstructions));
            });
        } catch (AssertionError e) {
            // On timeout, all visible texts of the window are added to the message.
            throw new AssertionError(e.getMessage() + ": " + texts(root));
        }
        root.findViewById(R.id.btnInstructions).performClick();
        // The content must start with the known first sentence of the guidelines.
        waitUntil("the dialog", () -> dialog(main) != null && dialog(main).getView() != null
            && ((TextView) dialog(main).getView().findViewById(R.id.txtContent)).getText().toString().startsWith("Teams have up to four members."));
        assertEquals(main.getString(R.string.title_team), ((TextView) dialog(main).getView().findViewById(R.id.txtTitle)).getText().toString());
        SimpleContentDialog shownDialog = dialog(main);
        shownDialog.getView().findViewById(R.id.btnClose).performClick();
        // The close button must remove the dialog from the activity's fragment manager.
        waitUntil("the dialog closed", () -> dialog(main) == null);
    }

    private static SimpleContentDialog dialog(MainActivity main) {
        // The dialog is looked for among the activity's own fragments, not the nav host's
        // children. The first match is returned, or null.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof SimpleContentDialog) return (SimpleContentDialog) f;
        return null;
    }

    /** Lets the app run for a while, as a person reading the screen would. */
    static void pause(long millis) {
        long start = System.currentTimeMillis();
        // The condition turns true only after the given milliseconds since the call, so
        // pause(1500) returns no sooner than 1.5 s later.
        waitUntil("a pause", () -> System.currentTimeMillis() > start + millis);
    }

    /** The list inside the summary sheet's EmptyStateRecyclerView. */
    private static RecyclerView summary(MainActivity main) {
        View view = main.findViewById(R.id.rvActivity);
        while (view instanceof ViewGroup && !(view instanceof RecyclerView)) view = ((ViewGroup) view).getChildAt(0);
        return (RecyclerView) view;
    }
}
