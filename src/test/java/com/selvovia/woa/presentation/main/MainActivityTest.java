/*
 * Tests the bottom-tab shell that login opens, under Robolectric, against the StubServer whose
 * JSON database the app talks to. Each test gets the server from TestApp.server() and may edit its
 * data with setFlag or update. It then logs in through openMain and clicks views, polling with
 * waitUntil until the current navigation destination or a view's visibility matches. Two tests
 * restore the data they changed in a finally block. The tutorial and snackbar tests leave the
 * flags they set as the app left them.
 */
package com.selvovia.woa.presentation.main;

import static com.selvovia.woa.TestApp.shown;
import static com.selvovia.woa.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;

import com.google.gson.JsonObject;
import com.selvovia.woa.R;
import com.selvovia.woa.TestApp;
import com.selvovia.woa.presentation.log.LogTest;
import com.selvovia.woa.presentation.log.recording.HowItWorksFragment;
import com.selvovia.woa.presentation.team.Start;
import com.selvovia.woa.presentation.profile.activity.AllActivityFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import woastub.StubServer;

/** The main shell after login: bottom tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Logs in as the given account and opens the screen login starts, with its intent. */
    public static MainActivity openMain(String email, String password) {
        // The returned server is not used here; the call only has to happen before Start.main
        // performs the login.
        TestApp.server();
        return Start.main(email, password);
    }

    /**
     * Gives the id of the current destination, or 0 when there is none. Android resource ids are
     * never 0, so a 0 never equals an expected id and waitUntil keeps polling.
     */
    private static int destination(MainActivity main) {
        NavController nav = Navigation.findNavController(main, R.id.navHost);
        return nav.getCurrentDestination() == null ? 0 : nav.getCurrentDestination().getId();
    }

    /**
     * The studio is awaited first as the screen shown after login. Every tab is then clicked in
     * table order, and each wait ends only when that tab's destination is current.
     */
    @Test
    public void eachBottomTabShowsItsScreen() {
        MainActivity main = openMain("anna@example.com", "secret1");
        waitUntil("the studio", () -> destination(main) == R.id.studioContainerFragment);

        // Each row is {button id, destination id}. Studio comes last, so its button is also
        // checked after another tab has been current.
        int[][] tabs = {
            {R.id.logButton, R.id.recordingFragment},
            {R.id.galleryButton, R.id.galleryFragment},
            {R.id.profileButton, R.id.friendsFragment},
            {R.id.menuButton, R.id.menuFragment},
            {R.id.studioButton, R.id.studioContainerFragment},
        };
        for (int[] tab : tabs) {
            main.findViewById(tab[0]).performClick();
            // The timeout message carries the destination's resource name, such as "tab
            // galleryFragment", so a failure names the tab that never appeared.
            waitUntil("tab " + main.getResources().getResourceEntryName(tab[1]),
                () -> destination(main) == tab[1]);
            // The selected state is checked only after navigation has settled, because the
            // destination wait comes first.
            assertEquals(true, main.findViewById(tab[0]).isSelected());
        }
    }

    /** Whether the screen shown is the given destination or lies inside the given graph. */
    private static boolean at(MainActivity main, int id) {
        NavController nav = Navigation.findNavController(main, R.id.navHost);
        // Walks from the current destination up through its parent graphs. For example, with
        // target equal to a nested graph's id, any screen inside that graph returns true.
        for (NavDestination d = nav.getCurrentDestination(); d != null; d = d.getParent()) {
            if (d.getId() == id) return true;
        }
        return false;
    }

    /**
     * For each item, the menu tab is reopened and the item clicked. The test then waits until the
     * screen reached is, or lies inside, the destination of the matching action in the nav graph.
     */
    @Test
    public void eachMenuItemOpensItsScreen() {
        MainActivity main = openMain("anna@example.com", "secret1");
        NavController nav = Navigation.findNavController(main, R.id.navHost);
        // Each row is {menu item view id, action id on menuFragment}. Recipes and Tips share one
        // action, so both must reach the same resource hub destination.
        int[][] items = {
            {R.id.itemOptions, R.id.action_menuFragment_to_optionsFragment},
            {R.id.itemBadges, R.id.action_menuFragment_to_badgesFragment},
            {R.id.itemStats, R.id.action_menuFragment_to_statsFragment},
            {R.id.itemRecipes, R.id.action_menuFragment_to_resourceHubFragment},
            {R.id.itemTips, R.id.action_menuFragment_to_resourceHubFragment},
            {R.id.itemTeam, R.id.action_menuFragment_to_teamHubFragment},
            {R.id.itemWall, R.id.action_menuFragment_to_wallFragment},
            {R.id.itemNotifications, R.id.action_menuFragment_to_notificationsHubFragment},
            {R.id.itemLearn, R.id.action_menuFragment_to_learnHubFragment},
            {R.id.btnFeedback, R.id.action_menuFragment_to_feedbackFragment},
        };
        for (int[] item : items) {
            // The previous item's screen replaced the menu, so the tab is clicked again before
            // each item.
            main.findViewById(R.id.menuButton).performClick();
            waitUntil("the menu", () -> destination(main) == R.id.menuFragment && shown(main.findViewById(item[0])));
            // The expected destination is read from the graph rather than written in the table. It
            // may be a nested graph's id, which is why the wait uses at() and not destination().
            int target = nav.getGraph().findNode(R.id.menuFragment).getAction(item[1]).getDestinationId();
            main.findViewById(item[0]).performClick();
            waitUntil(main.getResources().getResourceEntryName(item[0]) + " opens " + main.getResources().getResourceEntryName(target),
                () -> at(main, target));
        }
    }

    /** Sets a flag of anna's (users[0].flags or promotion.flags) on the server; returns the old value. */
    public static boolean setFlag(StubServer server, boolean promotion, String name, boolean value) {
        // A one-element array lets the lambda passed to update hand the old value back out.
        boolean[] old = new boolean[1];
        server.update(db -> {
            // With promotion true the flags come from db.promotion; otherwise they come from the
            // first element of db.users, which flag() expects to be the user with id 1.
            JsonObject flags = (promotion ? db.getAsJsonObject("promotion")
                : db.getAsJsonArray("users").get(0).getAsJsonObject()).getAsJsonObject("flags");
            // A flag missing from the object counts as old value false.
            old[0] = flags.has(name) && flags.get(name).getAsBoolean();
            flags.addProperty(name, value);
        });
        return old[0];
    }

    /**
     * Reads the flag of the first user whose id is 1. A missing user or flag throws instead of
     * returning false.
     */
    public static boolean flag(StubServer server, String name) {
        return server.find("users", u -> u.get("id").getAsLong() == 1).get(0).getAsJsonObject("flags").get(name).getAsBoolean();
    }

    /**
     * Turns off the wall through the promotion flags and stats through the user's flags before
     * login. The menu must then hide those two items but still show Team. The finally block sets
     * both flags back to true whatever they were before.
     */
    @Test
    public void menuItemsHideByPromotionAndUserFlags() {
        StubServer server = TestApp.server();
        setFlag(server, true, "is_wall_enabled", false);
        setFlag(server, false, "stats_available", false);
        try {
            MainActivity main = openMain("anna@example.com", "secret1");
            main.findViewById(R.id.menuButton).performClick();
            // Waiting for Badges first means the menu is on screen, so the next check sees hidden
            // items and not a menu that has not appeared yet.
            waitUntil("the menu", () -> shown(main.findViewById(R.id.itemBadges)));
            waitUntil("wall and stats hidden", () -> !shown(main.findViewById(R.id.itemWall)) && !shown(main.findViewById(R.id.itemStats)));
            assertTrue(shown(main.findViewById(R.id.itemTeam)));
        } finally {
            setFlag(server, true, "is_wall_enabled", true);
            setFlag(server, false, "stats_available", true);
        }
    }

    /**
     * Each opener is clicked from the log screen. The sheet's content fragment must match its
     * kind, and back must close the sheet and remove that fragment without leaving the log
     * destination.
     */
    @Test
    public void bottomSheetsOpenFromTheLogAndBackDismissesThem() {
        MainActivity main = openMain("anna@example.com", "secret1");
        main.findViewById(R.id.logButton).performClick();
        waitUntil("the log", () -> destination(main) == R.id.recordingFragment);
        // Each row is {button id, kind}: kind 0 expects a HowItWorksFragment and kind 1 an
        // AllActivityFragment.
        int[][] openers = {{R.id.btnHowItWorks, 0}, {R.id.btnSummary, 1}};
        for (int[] opener : openers) {
            // More than two log rows and a visible opener show the log has loaded before the
            // click. The same wait runs again for the second opener after the first sheet closes.
            waitUntil("the opener", () -> LogTest.rows(main).size() > 2 && shown(main.findViewById(opener[0])));
            main.findViewById(opener[0]).performClick();
            waitUntil("the sheet", () -> shown(main.findViewById(R.id.bottomSheet)));
            Fragment sheet = main.getSupportFragmentManager().findFragmentById(R.id.bottomSheetContent);
            // The message is the fragment's string form, so a failure shows which fragment, or
            // "null", was found instead.
            assertTrue(String.valueOf(sheet), opener[1] == 0 ? sheet instanceof HowItWorksFragment : sheet instanceof AllActivityFragment);
            // Back goes through the activity's OnBackPressedDispatcher, and the sheet must consume
            // it without navigating away from the log.
            main.getOnBackPressedDispatcher().onBackPressed();
            waitUntil("the sheet gone", () -> !shown(main.findViewById(R.id.bottomSheet))
                && main.getSupportFragmentManager().findFragmentById(R.id.bottomSheetContent) == null);
            assertEquals(R.id.recordingFragment, destination(main));
        }
    }

    /**
     * With new activities pending and the tutorial unseen, login shows the tutorial and the
     * new-activities indicator. Dismissing hides the layout at once, since the assertFalse runs
     * without waiting. The server then has both flags flipped.
     */
    @Test
    public void theNewActivitiesTutorialMarksThemSeen() {
        StubServer server = TestApp.server();
        setFlag(server, false, "has_new_activities", true);
        setFlag(server, false, "has_seen_activities_tutorial", false);
        MainActivity main = openMain("anna@example.com", "secret1");
        waitUntil("the tutorial", () -> shown(main.findViewById(R.id.lytActivitiesTutorial)));
        assertTrue(shown(main.findViewById(R.id.imgNewActivitiesIndicator)));
        main.findViewById(R.id.btnDismissActivitiesTutorial).performClick();
        assertFalse(shown(main.findViewById(R.id.lytActivitiesTutorial)));
        waitUntil("the flags stored", () -> !flag(server, "has_new_activities") && flag(server, "has_seen_activities_tutorial"));
    }

    /**
     * With new activities pending, a snackbar appears and the server flag is cleared before any
     * tap. The snackbar's action then opens the log destination.
     */
    @Test
    public void newActivitiesShowASnackbarThatOpensTheLog() {
        StubServer server = TestApp.server();
        setFlag(server, false, "has_new_activities", true);
        MainActivity main = openMain("anna@example.com", "secret1");
        // The action view is looked up by the Material library's snackbar_action id, and null
        // means no snackbar is on screen yet.
        waitUntil("the snackbar", () -> main.findViewById(com.google.android.material.R.id.snackbar_action) != null);
        waitUntil("the flag stored", () -> !flag(server, "has_new_activities"));
        main.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        waitUntil("the log", () -> destination(main) == R.id.recordingFragment);
    }

    /** Calls the stand-in's API as another user would (their own app), e.g. to send anna something. */
    public static void callAs(StubServer server, String email, String password, String method, String path, String body) throws Exception {
        // The path is appended to apiUrl() as given, such as "friendships".
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.apiUrl() + path).openConnection();
        c.setRequestMethod(method);
        // HTTP Basic credentials: Base64 of "email:password" in UTF-8.
        c.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder()
            .encodeToString((email + ":" + password).getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        c.setRequestProperty("Content-Type", "application/json");
        // setDoOutput must be set before getOutputStream to send a body. getResponseCode finishes
        // the exchange, and any status other than 200 fails the test.
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
    }

    /**
     * Marks all of user 1's unseen notifications as seen and records their ids, so the menu's
     * unseen indicator starts off. Another user then sends a friend request over HTTP, and the
     * indicator must light while the menu stays open.
     */
    @Test
    public void aNotificationOnTheSocketLightsTheMenuIndicator() throws Exception {
        StubServer server = TestApp.server();
        java.util.List<Long> unseen = new java.util.ArrayList<>();
        server.update(db -> db.getAsJsonArray("notifications").forEach(n -> {
            JsonObject o = n.getAsJsonObject();
            // The seen field is stored as an int, 0 for unseen and 1 for seen.
            if (o.get("user_id").getAsLong() == 1 && o.get("seen").getAsInt() == 0) {
                unseen.add(o.get("id").getAsLong());
                o.addProperty("seen", 1);
            }
        }));
        try {
            MainActivity main = openMain("anna@example.com", "secret1");
            main.findViewById(R.id.menuButton).performClick();
            waitUntil("the menu", () -> shown(main.findViewById(R.id.itemNotifications)));
            // Lets 1500 ms pass after the menu appears, so the indicator is checked as off after
            // start-up loading and not before it.
            long opened = System.currentTimeMillis();
            waitUntil("the start settled", () -> System.currentTimeMillis() > opened + 1500);
            assertFalse(shown(main.findViewById(R.id.imgUnseenNotifications)));

            // friendee_id 1 addresses the request to user 1, the user logged in.
            callAs(server, "gina@example.com", "secret7", "POST", "friendships", "{\"friendee_id\": 1, \"message\": \"Hi Anna\"}");
            waitUntil("the notifications indicator", () -> shown(main.findViewById(R.id.imgUnseenNotifications)));
            // The tab's indicator is lit too (anna's pending team invite lights it from the start).
            assertTrue(shown(main.findViewById(R.id.imgNotificationsIndicator)));
        } finally {
            // Sets only the recorded notifications back to unseen. It removes the last friendship,
            // expecting that to be the one the POST appended.
            server.update(db -> {
                db.getAsJsonArray("notifications").forEach(n -> {
                    JsonObject o = n.getAsJsonObject();
                    if (unseen.contains(o.get("id").getAsLong())) o.addProperty("seen", 0);
                });
                db.getAsJsonArray("friendships").remove(db.getAsJsonArray("friendships").size() - 1);
            });
        }
    }
}
