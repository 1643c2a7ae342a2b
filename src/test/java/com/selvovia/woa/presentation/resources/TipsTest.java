/*
 * Logs in through the tips menu and checks the tips screen against the stub server's stored data.
 * The test waits until the hub title matches a stored tip, then switches to the list tab and the
 * favourites chip, and opens the favourited tip. It then unfavourites that tip and checks the like
 * is gone from the server and from the button. Every step waits on a polled condition before
 * acting, because the views fill in asynchronously.
 */
package com.selvovia.woa.presentation.resources;

import static com.selvovia.woa.TestApp.waitUntil;
import static com.selvovia.woa.presentation.options.Go.menu;
import static com.selvovia.woa.presentation.options.Go.waitFor;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.selvovia.woa.R;
import com.selvovia.woa.TestApp;
import com.selvovia.woa.presentation.options.Go;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import woastub.StubServer;

/** Tips: today's tip in the hub, the list with all and favourites, opening and favouriting a tip. */
@RunWith(RobolectricTestRunner.class)
public class TipsTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestApp.server();
    }

    @Test
    public void todaysTipTheListsAndAFavourite() {
        Activity main = menu("anna@example.com", "secret1", R.id.itemTips);
        TextView title = (TextView) waitFor(main, R.id.txtTitle);
        // The title is read inside the poll and compared with every stored tip title, so the wait
        // ends only once the title holds a real tip rather than whatever it showed first.
        waitUntil("today's tip", () -> !server.find("tips", t -> t.get("title").getAsString()
                .equals(title.getText().toString())).isEmpty());

        // Read only after the wait, so it holds the loaded tip's title.
        String today = title.getText().toString();

        // Newest first: today's tip heads the list; the favourites chip shows Anna's favourite only.
        ((TabLayout) waitFor(main, R.id.tabLayout)).getTabAt(1).select();
        // The list is looked up after the tab at index 1 is selected.
        View list = waitFor(main, R.id.recyclerView);
        waitUntil("all tips", () -> Go.byText(list, today) != null);
        Go.textView(main, main.getString(R.string.favorites)).performClick();
        // Both conditions must hold, so a list that still shows all tips, with today's tip in it,
        // does not pass.
        waitUntil("the favourites", () -> Go.byText(list, today) == null && Go.byText(list, "Drink first") != null);

        // Found before the row is clicked; the tip's text and favourite button are then looked up
        // inside this container.
        View tab = waitFor(main, R.id.lytContainer);
        Go.clickRow(list, "Drink first");
        waitUntil("the tip", () -> Go.byText(tab, "Start the day with a glass of water.") != null);
        waitUntil("shown as a favourite", () -> Go.find(tab, R.id.btnFavorite).isSelected());
        Go.find(tab, R.id.btnFavorite).performClick();
        // The server must hold no tips like for user id 1, so the assertion below runs only after
        // the removal was stored.
        waitUntil("no favourite", () -> server.find("content_likes", l -> l.get("user_id").getAsLong() == 1
                && "tips".equals(l.get("content_type").getAsString())).isEmpty());
        assertFalse(Go.find(tab, R.id.btnFavorite).isSelected());
    }
}
