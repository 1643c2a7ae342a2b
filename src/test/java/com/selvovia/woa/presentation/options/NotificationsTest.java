/*
 * Opens Notifications from the menu as user 1 and checks the server and the screen after each
 * step. Opening the screen marks all of the user's notifications seen. One row's clear button
 * clears notification 2 and moves it from the new tab to the cleared tab. The clear-all action
 * then clears the rest and empties the new tab. The server is fetched before each test and polled
 * through find until its stored fields match.
 */
package com.selvovia.woa.presentation.options;

import static com.selvovia.woa.TestApp.waitUntil;
import static com.selvovia.woa.presentation.options.Go.menu;
import static com.selvovia.woa.presentation.options.Go.waitForText;

import android.app.Activity;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.selvovia.woa.R;
import com.selvovia.woa.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import woastub.StubServer;

/** Notifications from the Menu: the new tab marks all seen, one is cleared with its button. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestApp.server();
    }

    @Test
    public void openingMarksAllSeenClearOneThenAll() {
        Activity main = menu("anna@example.com", "secret1", R.id.itemNotifications);
        waitForText(main, "Carla Diaz invited you to join Sunrise Painters.");
        // Passes when no notification of user 1 still has seen equal to 0.
        waitUntil("all seen", () -> server.find("notifications", n -> n.get("user_id").getAsLong() == 1
                && n.get("seen").getAsInt() == 0).isEmpty());

        // The loop climbs from the text view to the RecyclerView's direct child. That way btnClear
        // is found inside this row and not in another row using the same id.
        View row = waitForText(main, "Emma Lind sent you a friend request.");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        Go.find(row, R.id.btnClear).performClick();
        // Exactly one notification, id 2, must be stored as cleared.
        waitUntil("cleared", () -> server.find("notifications", n -> n.get("id").getAsLong() == 2
                && n.get("cleared").getAsBoolean()).size() == 1);
        waitUntil("gone from the new tab", () -> Go.textView(main, "Emma Lind sent you a friend request.") == null);

        // The cleared tab holds it; back on the new tab, clear all.
        TabLayout tabs = (TabLayout) Go.waitFor(main, R.id.tabLayout);
        // Tab 1 is the cleared tab and tab 0 the new tab.
        tabs.getTabAt(1).select();
        waitForText(main, "Emma Lind sent you a friend request.");
        tabs.getTabAt(0).select();
        // The clear-all control is found by its string resource text, and clicking it must clear
        // every notification of user 1.
        waitForText(main, main.getString(R.string.action_clear_all)).performClick();
        waitUntil("all cleared", () -> server.find("notifications", n -> n.get("user_id").getAsLong() == 1
                && !n.get("cleared").getAsBoolean()).isEmpty());
        waitUntil("an empty new tab", () -> Go.textView(main, "Carla Diaz invited you to join Sunrise Painters.") == null);
    }
}
