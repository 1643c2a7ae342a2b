/*
 * Robolectric tests that drive the team screens through MainActivity against a StubServer,
 * checking both what the screen shows and what the server's JSON tables hold afterwards. Each test
 * takes the server from TestApp in setUp, may seed extra rows with server.update before logging
 * in, then opens the team section with JoinTeamTest.openTeam and finds views with the Start
 * helpers. Server checks go through server.find with a predicate over a named table. The app
 * writes asynchronously, so nearly every such check sits inside waitUntil instead of being
 * asserted straight after a click. The helpers teams and invites narrow those lookups to team
 * names and to invites for team 1.
 */
package com.selvovia.woa.presentation.team;

import static com.selvovia.woa.TestApp.waitUntil;
import static com.selvovia.woa.presentation.team.Start.click;
import static com.selvovia.woa.presentation.team.Start.waitFor;
import static com.selvovia.woa.presentation.team.Start.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.selvovia.woa.R;
import com.selvovia.woa.TestApp;
import com.selvovia.woa.presentation.main.MainActivity;
import com.selvovia.woa.presentation.options.DeviceSpinner;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import woastub.StubServer;

/** A team of one's own: create, edit, delete (Anna), and the leader's view of a team (Carla). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp") // a tall screen shows the whole list
public class MyTeamTest {
    /**
     * Taken from TestApp before each test; tests seed it with update and read it back with find.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestApp.server();
    }

    /**
     * Exact name match, returned as a list so callers can check both existence and uniqueness, as
     * in size() == 1 after creation.
     */
    private List<JsonObject> teams(String name) {
        return server.find("teams", t -> name.equals(t.get("name").getAsString()));
    }

    @Test
    public void aTeamIsCreatedEditedAndDeleted() {
        MainActivity main = JoinTeamTest.openTeam("anna@example.com", "secret1");
        TabLayout tabs = (TabLayout) waitFor(main, R.id.tabLayout);
        waitUntil("three tabs", () -> tabs.getTabCount() == 3);
        // With no team the screen has three tabs and index 1 holds the create form; once a team
        // exists the count drops to two, which the test checks below.
        tabs.getTabAt(1).select();
        ((EditText) waitFor(main, R.id.etTeamName)).setText("Brush Bunch");
        ((EditText) waitFor(main, R.id.etTeamMotto)).setText("Paint daily");
        click(main, R.id.btnCreateTeam);
        // Creation runs asynchronously, so the test polls until exactly one team has the name
        // instead of reading it once.
        waitUntil("the team on the server", () -> teams("Brush Bunch").size() == 1);
        // The id is kept so the membership check and the final delete check are keyed by it rather
        // than by the name, which the edit step changes.
        long id = teams("Brush Bunch").get(0).get("id").getAsLong();
        assertEquals("Paint daily", teams("Brush Bunch").get(0).get("motto").getAsString());
        // User id 1 is the logged-in user here; the creator must be stored as leader of the new
        // team, and exactly one such membership row is expected.
        assertTrue(server.find("team_members", m -> m.get("team_id").getAsLong() == id
                && m.get("user_id").getAsLong() == 1 && m.get("is_leader").getAsBoolean()).size() == 1);
        // The confirmation text must show before it is dismissed, and the switch to the team view
        // is only checked once the dialog is gone.
        waitForText(main, main.getString(R.string.team_created_content));
        click(main, R.id.tvDismissButton);

        waitUntil("my team tab", () -> tabs.getTabCount() == 2);
        waitForText(main, "Brush Bunch");
        // Two clicks on views with the btnEdit id come before the form; the form is then awaited
        // until the name field holds the saved name, so the new text is not typed into a field
        // that is still loading.
        click(main, R.id.btnEdit);
        click(main, R.id.btnEdit);
        EditText name = (EditText) waitFor(main, R.id.etTeamName);
        waitUntil("the team in the form", () -> "Brush Bunch".equals(name.getText().toString()));
        name.setText("Brush Club");
        ((EditText) waitFor(main, R.id.etTeamMotto)).setText("Paint more");
        click(main, R.id.btnSave);
        // The rename is confirmed by the new name appearing on the server, and the motto is
        // checked on that same row.
        waitUntil("renamed on the server", () -> teams("Brush Club").size() == 1);
        assertEquals("Paint more", teams("Brush Club").get(0).get("motto").getAsString());
        waitForText(main, "Brush Club");

        click(main, R.id.btnEdit);
        // Deleting takes the delete button and then the confirm click.
        click(main, R.id.btnDelete);
        click(main, R.id.btnConfirm);
        // Looked up by the saved id because the name has changed; an empty list means the row is
        // gone.
        waitUntil("deleted on the server", () -> server.find("teams", t -> t.get("id").getAsLong() == id).isEmpty());
        // A return to three tabs means the screen is back in the no-team view.
        waitUntil("the join tabs again", () -> tabs.getTabCount() == 3);
    }

    /**
     * Invites of team 1 for one user id; rows whose user_id is JSON null are skipped before
     * getAsLong, which would throw on them.
     */
    private List<JsonObject> invites(long user) {
        return server.find("team_invites", i -> i.get("team_id").getAsLong() == 1 && !i.get("user_id").isJsonNull()
                && i.get("user_id").getAsLong() == user);
    }

    @Test
    public void theLeaderSeesTheTeamAnswersRequestsAndManagesInvites() {
        // Seeds a join request by deep-copying the first invite row, so its other fields such as
        // team_id carry over while the stored original stays unchanged; the id, user and
        // invite_type R are then overwritten.
        server.update(db -> {
            JsonObject request = db.getAsJsonArray("team_invites").get(0).getAsJsonObject().deepCopy();
            request.addProperty("id", 901);
            request.addProperty("user_id", 2);
            request.addProperty("invite_type", "R");
            db.getAsJsonArray("team_invites").add(request);
        });
        MainActivity main = JoinTeamTest.openTeam("carla@example.com", "secret3");
        waitForText(main, "Sunrise Painters");
        waitForText(main, "Every stroke counts");
        waitForText(main, "Dev Patel");
        waitForText(main, "Emma Lind");

        click(main, R.id.btnInstructions);
        waitForText(main, "Teams have up to four members");
        click(main, R.id.btnClose);

        // The options button is taken from the row showing that invitee's name, so the menu
        // belongs to that invite and not to another row.
        Start.inRow(main, "Anna Berg", R.id.btnOptions).performClick();
        click(main, R.id.btnResend);
        // Resending sets the resend flag on the invite row rather than adding a new row.
        waitUntil("resent on the server", () -> invites(1).get(0).get("resend").getAsBoolean());
        // The menu is opened again for the second action.
        Start.inRow(main, "Anna Berg", R.id.btnOptions).performClick();
        click(main, R.id.btnRemoveRequest);
        // Removal deletes the invite row outright, so invites(1) becomes empty.
        waitUntil("removed on the server", () -> invites(1).isEmpty());

        // Accepting the seeded request from user 2 sets its status to ACCEPTED and adds a
        // team_members row; exactly one is expected, so a duplicate row would fail.
        Start.inRow(main, "Ben Okafor", R.id.btnAccept).performClick();
        waitUntil("accepted on the server", () -> "ACCEPTED".equals(invites(2).get(0).get("status").getAsString()));
        assertEquals(1, server.find("team_members", m -> m.get("user_id").getAsLong() == 2).size());
    }

    @Test
    @Config(shadows = {DeviceSpinner.class, DeviceSpinner.OfSpinner.class})
    public void theLeaderEmailsOneTeammate() {
        MainActivity main = JoinTeamTest.openTeam("carla@example.com", "secret3");
        waitForText(main, "Emma Lind");
        click(main, R.id.btnEmail);
        Spinner recipients = (Spinner) waitFor(main, R.id.recipientSelector);
        // All teammates, then everyone but Carla.
        waitUntil("the teammates", () -> recipients.getAdapter() != null && recipients.getAdapter().getCount() == 3);
        // Position 2's label is checked before it is selected, so the choice targets that
        // teammate.
        assertEquals("Emma Lind", recipients.getAdapter().getItem(2).toString());
        recipients.setSelection(2);
        ((EditText) waitFor(main, R.id.etMessage)).setText("Paint with me on Sunday");
        click(main, R.id.btnSend);
        // The recipients array is compared as JSON text, so it must be exactly [5]: that one user
        // id and no others.
        waitUntil("the e-mail to Emma", () -> !server.find("emails", e -> "Paint with me on Sunday".equals(e.get("message").getAsString())
                && e.getAsJsonArray("recipients").toString().equals("[5]")).isEmpty());
    }

    @Test
    public void theLeaderSearchesUsersAndInvitesByNameOrEmail() {
        MainActivity main = JoinTeamTest.openTeam("carla@example.com", "secret3");
        click(main, R.id.etSearch);
        EditText search = (EditText) waitFor(main, R.id.etSearch);
        // Typing a surname filters the user list; the invite button is then taken from the
        // matching row.
        search.setText("Okafor");
        Start.inRow(main, "Ben Okafor", R.id.btnSendInvite).performClick();
        ((EditText) waitFor(main, R.id.etMessage)).setText("Join us, Ben");
        click(main, R.id.btnSend);
        waitUntil("the invite on the server", () -> invites(2).size() == 1);
        // The message typed in the dialog is stored on the invite row.
        assertEquals("Join us, Ben", invites(2).get(0).get("message").getAsString());
        // Waits until the row shows the invite-sent view; inRow fails the test if it never
        // appears.
        Start.inRow(main, "Ben Okafor", R.id.txtInviteSent);

        search = (EditText) waitFor(main, R.id.etSearch);
        // An address that matches no user brings up the invite-by-email link, and clickLink fires
        // that text's first clickable span.
        search.setText("newcomer@example.org");
        Start.clickLink(main, R.id.txtInviteByEmail);
        ((EditText) waitFor(main, R.id.etMessage)).setText("Come paint with us");
        click(main, R.id.btnSend);
        // The email column is JSON null on user invites, so it is mapped to null first; calling
        // equals on the literal copes with that null.
        waitUntil("the e-mail invite on the server", () -> !server.find("team_invites",
                i -> "newcomer@example.org".equals(i.get("email").isJsonNull() ? null : i.get("email").getAsString())).isEmpty());
    }

    @Test
    public void aFullTeamPicksAWeekAndOpensAMembersProfile() {
        // Adds user 2 as a non-leader member of team 1 before login, so the team view lists that
        // member.
        server.update(db -> {
            JsonObject ben = new JsonObject();
            ben.addProperty("id", 901);
            ben.addProperty("team_id", 1);
            ben.addProperty("user_id", 2);
            ben.addProperty("is_leader", false);
            db.getAsJsonArray("team_members").add(ben);
        });
        MainActivity main = JoinTeamTest.openTeam("carla@example.com", "secret3");
        TabLayout weeks = (TabLayout) waitFor(main, R.id.lytWeekTabs);
        waitUntil("the weeks", () -> weeks.getTabCount() == 4);
        waitForText(main, "Ben Okafor");
        // A snapshot of all shown text: no single view marks the new week's points as loaded, so
        // the switch is detected by this text changing.
        String current = Start.dump(main);
        weeks.getTabAt(0).select();
        waitUntil("week 1's points", () -> !Start.dump(main).equals(current));
        // The leader's unanswered invite stays listed under the members once the week's points show.
        Start.inRow(main, "Anna Berg", R.id.btnOptions);

        // Tapping a member row opens the user dialog, which is recognised by its send-request
        // button.
        Start.clickRow(main, "Dev Patel");
        waitFor(main, R.id.btnSendRequest); // the user dialog
    }
}
