/*
 * Logs in as user 1 and opens the stats page and the badges list from the menu. It compares the
 * shown text with the app's own format strings and the seeded badges.
 */
package com.selvovia.woa.presentation.profile;

import static com.selvovia.woa.TestApp.waitUntil;
import static com.selvovia.woa.presentation.team.Start.click;
import static com.selvovia.woa.presentation.team.Start.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.selvovia.woa.R;
import com.selvovia.woa.TestApp;
import com.selvovia.woa.presentation.main.MainActivity;
import com.selvovia.woa.presentation.team.Start;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Anna's stats and badges, from the menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp") // a tall screen shows the whole list
public class StatsTest {
    @Before
    public void setUp() {
        // Called for the server it prepares; no reference is kept, because these tests only read
        // the screen.
        TestApp.server();
    }

    @Test
    public void statsShowTheServersFigures() {
        MainActivity main = Start.main("anna@example.com", "secret1");
        click(main, R.id.menuButton);
        click(main, R.id.itemStats);
        TextView days = (TextView) waitFor(main, R.id.txtLoggedDays);
        // The view exists before its figures arrive, so the test waits for non-empty text.
        waitUntil("the stats", () -> days.getText().length() > 0);
        // The expected text comes from the app's format resource filled with 2, so it tracks the
        // resource's wording.
        assertEquals(main.getString(R.string.stats_logged_days, 2), days.getText().toString());
        assertEquals(main.getString(R.string.stats_badges_earned, 2), ((TextView) waitFor(main, R.id.txtBadgesEarned)).getText().toString());
    }

    @Test
    public void badgesShowEarnedAndLockedAndOnlyAnEarnedOneOpens() {
        MainActivity main = Start.main("anna@example.com", "secret1");
        click(main, R.id.menuButton);
        click(main, R.id.itemBadges);
        Start.waitForText(main, "Quiz whiz");
        // Hidden until earned, and Anna has tagged nobody.
        assertNull(Start.textView(main, "Tagger"));
        // Clicking this badge row must open no detail text; the next click shows that an earned
        // badge does.
        Start.clickRow(main, "Quiz whiz");
        assertNull(Start.textView(main, "Three quizzes answered!"));
        Start.clickRow(main, "Buddy");
        Start.waitForText(main, "You made a friend!");
    }
}
