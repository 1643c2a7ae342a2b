/*
 * Exercises the profile tab's friend features as user id 1 against the stub server. It covers
 * accepting and declining a request, resending and removing an outgoing request, inviting an
 * address that has no account, and dismissing the friends tutorial. Each test logs in through
 * Start, opens the profile and clicks rows or buttons. It then polls the server's friendships or
 * users records until the change arrives. setUp snapshots the server state, so a test can restore
 * it and log in again to try a second branch on the same seeded data. openProfile is
 * package-visible and is reused by UserDialogTest.
 */
package com.selvovia.woa.presentation.profile;

import static com.selvovia.woa.TestApp.waitUntil;
import static com.selvovia.woa.presentation.team.Start.click;
import static com.selvovia.woa.presentation.team.Start.inRow;
import static com.selvovia.woa.presentation.team.Start.textView;
import static com.selvovia.woa.presentation.team.Start.waitFor;
import static com.selvovia.woa.presentation.team.Start.waitForText;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.selvovia.woa.R;
import com.selvovia.woa.TestApp;
import com.selvovia.woa.presentation.main.MainActivity;
import com.selvovia.woa.presentation.team.Start;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import woastub.StubServer;

/** The profile tab (Anna): friends and requests, outgoing requests, the tutorial. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp") // a tall screen shows the whole list
public class FriendsTest {
    private StubServer server;
    /**
     * Snapshot of the server state taken before each test, used by Start.restore.
     */
    private JsonObject saved;

    @Before
    public void setUp() {
        server = TestApp.server();
        saved = server.state();
    }

    /**
     * Logs in, switches to the profile tab and waits for the all-friends chip, which marks the
     * friends list as shown.
     */
    static MainActivity openProfile() {
        MainActivity main = Start.main("anna@example.com", "secret1");
        click(main, R.id.profileButton);
        waitFor(main, R.id.chipAllFriends);
        return main;
    }

    /**
     * Returns the friendship record with the id, or null once the server no longer holds it, which
     * lets the removal be observed.
     */
    private JsonObject friendship(long id) {
        List<JsonObject> found = server.find("friendships", f -> f.get("id").getAsLong() == id);
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void friendsAndRequestsAreListedAndAnswered() {
        MainActivity main = openProfile();
        waitForText(main, "Anna Berg");
        waitForText(main, "Carla Diaz");
        inRow(main, "Emma Lind", R.id.btnAccept).performClick();
        // The Accept click on that row must turn friendship 3's status into "A".
        waitUntil("accepted on the server", () -> "A".equals(friendship(3).get("status").getAsString()));
        // The row stays in the list, and no Accept button remains anywhere on screen.
        waitUntil("no more buttons", () -> textView(main, "Emma Lind") != null
                && Start.find(main, R.id.btnAccept, v -> true) == null);

        // Puts back the state saved in setUp, so the decline below acts on the same seeded request
        // rather than on the accepted one.
        Start.restore(server, saved);
        MainActivity again = openProfile();
        inRow(again, "Emma Lind", R.id.btnDecline).performClick();
        waitUntil("declined on the server", () -> "D".equals(friendship(3).get("status").getAsString()));
    }

    @Test
    public void anOutgoingRequestIsResentAndRemoved() {
        MainActivity main = openProfile();
        // Switches the list to outgoing requests, where the row is shown by address.
        click(main, R.id.chipSentRequests);
        Start.clickRow(main, "sam@example.org");
        click(main, R.id.btnResend);
        waitUntil("resent on the server", () -> friendship(4).get("resend").getAsBoolean());
        waitForText(main, main.getString(R.string.invite_resent_short));

        Start.clickRow(main, "sam@example.org");
        click(main, R.id.btnRemoveRequest);
        // Removing deletes the record outright, so friendship() returns null.
        waitUntil("removed on the server", () -> friendship(4) == null);
        waitUntil("gone from the list", () -> textView(main, "sam@example.org") == null);
    }

    @Test
    public void anEmailWithNoUserIsInvitedWithAMessage() {
        MainActivity main = openProfile();
        // The search field gets focus before its text is set.
        waitFor(main, R.id.etSearch).requestFocus();
        ((EditText) waitFor(main, R.id.etSearch)).setText("newcomer@example.org");
        Start.clickLink(main, R.id.txtInviteByEmail);
        ((EditText) waitFor(main, R.id.etMessage)).setText("Come paint with me");
        click(main, R.id.btnSend);
        // Matches the quoted address and message anywhere in the record's JSON, so the test does
        // not depend on which field names hold them.
        waitUntil("the invite on the server", () -> !server.find("friendships", f -> f.get("sender_id").getAsLong() == 1
                && f.toString().contains("\"newcomer@example.org\"") && f.toString().contains("\"Come paint with me\"")).isEmpty());
    }

    @Test
    public void theTutorialIsDismissedOnce() {
        // Edits the first user in the array; the check below reads the flag back by id 1, so that
        // entry must be user 1.
        server.update(db -> db.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonObject("flags")
                .addProperty("has_seen_friends", false));
        MainActivity main = openProfile();
        click(main, R.id.btnDismissFriendsTutorial);
        waitUntil("seen on the server", () -> server.find("users", u -> u.get("id").getAsLong() == 1).get(0)
                .getAsJsonObject("flags").get("has_seen_friends").getAsBoolean());
        // After dismissal the tutorial layout is gone, not just hidden behind other views.
        assertNull(Start.find(main, R.id.lytFriendsTutorial, v -> true));
    }
}
