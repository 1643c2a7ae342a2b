/*
 * Opens other users' profiles in the user dialog from the friends list, logged in as user 1. One
 * test e-mails friend 3 and removes that friend after confirmation. The other searches for user 4
 * and sends a friend request with a message. The tests check the server's emails and friendships
 * records by polling.
 */
package com.selvovia.woa.presentation.profile;

import static com.selvovia.woa.TestApp.waitUntil;
import static com.selvovia.woa.presentation.team.Start.click;
import static com.selvovia.woa.presentation.team.Start.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.selvovia.woa.R;
import com.selvovia.woa.TestApp;
import com.selvovia.woa.presentation.main.MainActivity;
import com.selvovia.woa.presentation.team.Start;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import woastub.StubServer;

/** A user's profile in the user dialog, opened from the friends list (Anna). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp") // a tall screen shows the whole list
public class UserDialogTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestApp.server();
    }

    /**
     * True when a friendship record runs from sender a to friendee b; direction matters.
     * friendee_id is tested for JSON null first, because getAsLong on a JsonNull throws.
     */
    private boolean friends(long a, long b) {
        return !server.find("friendships", f -> !f.get("friendee_id").isJsonNull()
                && f.get("sender_id").getAsLong() == a && f.get("friendee_id").getAsLong() == b).isEmpty();
    }

    @Test
    public void aFriendIsEmailedAndRemovedWithConfirmation() {
        MainActivity main = FriendsTest.openProfile();
        Start.clickRow(main, "Carla Diaz");
        click(main, R.id.btnEmail);
        // Send stays disabled while the message is empty.
        assertFalse(waitFor(main, R.id.btnSendEmail).isEnabled());
        ((EditText) waitFor(main, R.id.etEmailContent)).setText("See you at the studio");
        waitUntil("send enabled", () -> waitFor(main, R.id.btnSendEmail).isEnabled());
        click(main, R.id.btnSendEmail);
        // The e-mail record must be of kind "friend", with 3 as its first recipient and the typed
        // text as its message.
        waitUntil("the e-mail on the server", () -> !server.find("emails", e -> "friend".equals(e.get("kind").getAsString())
                && e.get("recipients").getAsJsonArray().get(0).getAsLong() == 3
                && "See you at the studio".equals(e.get("message").getAsString())).isEmpty());

        click(main, R.id.btnRemoveFriend);
        // The first click only asks for confirmation, so the friendship must still exist here.
        assertTrue(friends(1, 3));
        click(main, R.id.btnConfirmFriendRemove);
        waitUntil("removed on the server", () -> !friends(1, 3));
    }

    @Test
    public void aRequestWithAMessageIsSentFromASearchedUsersProfile() {
        MainActivity main = FriendsTest.openProfile();
        waitFor(main, R.id.etSearch).requestFocus();
        ((EditText) waitFor(main, R.id.etSearch)).setText("Patel");
        Start.clickRow(main, "Dev Patel");
        click(main, R.id.btnSendRequest);
        ((EditText) waitFor(main, R.id.etMessage)).setText("Let's be friends");
        click(main, R.id.btnSend);
        // The request record must go from 1 to 4 and carry the typed message.
        waitUntil("the request on the server", () -> !server.find("friendships", f -> !f.get("friendee_id").isJsonNull()
                && f.get("sender_id").getAsLong() == 1 && f.get("friendee_id").getAsLong() == 4
                && "Let's be friends".equals(f.get("message").getAsString())).isEmpty());
    }
}
