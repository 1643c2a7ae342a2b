/*
 * Robolectric tests drive MainActivity through the team hub as Anna, a user with no team, and
 * check each tap against the StubServer's stored tables. setUp takes the shared server from
 * TestApp and snapshots its state before each test. The invite-flow test later restores that
 * snapshot to run a second scenario. Requests are rows of type "R" and invites rows of type "I" in
 * team_invites, and the invites helper filters them.
 */
package com.selvovia.woa.presentation.team;

import static com.selvovia.woa.TestApp.waitUntil;
import static com.selvovia.woa.presentation.team.Start.click;
import static com.selvovia.woa.presentation.team.Start.textView;
import static com.selvovia.woa.presentation.team.Start.waitFor;
import static com.selvovia.woa.presentation.team.Start.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.Navigation;

import com.google.gson.JsonObject;
import com.google.android.material.tabs.TabLayout;
import com.selvovia.woa.R;
import com.selvovia.woa.TestApp;
import com.selvovia.woa.presentation.main.MainActivity;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import woastub.StubServer;

/** Team hub without a team (Anna): tabs, joinable teams, search, join requests and invites. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp") // a tall screen shows the whole list
public class JoinTeamTest {
    private StubServer server;

    /**
     * Snapshot taken before any step of the test; the invite test hands it to Start.restore so its
     * decline path starts from the same data as its accept path.
     */
    private JsonObject saved;

    @Before
    public void setUp() {
        server = TestApp.server();
        saved = server.state();
    }

    /**
     * Rows with a JSON null user_id are skipped before getAsLong, since Gson's JsonNull throws on
     * getAsLong rather than returning a number.
     */
    private List<JsonObject> invites(long team, long user, String type) {
        return server.find("team_invites", i -> i.get("team_id").getAsLong() == team && !i.get("user_id").isJsonNull()
                && i.get("user_id").getAsLong() == user && type.equals(i.get("invite_type").getAsString()));
    }

    /**
     * Logs in, opens the side menu, picks the team item and waits for the tab layout, so callers
     * get a hub that is already on screen.
     */
    static MainActivity openTeam(String email, String password) {
        MainActivity main = Start.main(email, password);
        click(main, R.id.menuButton);
        click(main, R.id.itemTeam);
        waitFor(main, R.id.tabLayout);
        return main;
    }

    @Test
    public void hubListsJoinableTeamsAndSearchesPastTwoCharacters() {
        MainActivity main = openTeam("anna@example.com", "secret1");
        TabLayout tabs = (TabLayout) waitFor(main, R.id.tabLayout);
        // The tab count is polled because the tabs can fill in after the layout appears; a user
        // without a team gets exactly three.
        waitUntil("three tabs", () -> tabs.getTabCount() == 3);
        assertEquals(main.getString(R.string.tab_join_team), tabs.getTabAt(0).getText().toString());
        assertEquals(main.getString(R.string.tab_create_team), tabs.getTabAt(1).getText().toString());
        assertEquals(main.getString(R.string.tab_award_winners), tabs.getTabAt(2).getText().toString());
        waitForText(main, "Sunrise Painters");
        waitForText(main, "Night Owls");

        click(main, R.id.etSearch);
        EditText search = (EditText) waitFor(main, R.id.etSearch);
        // Neither "Sunrise" nor "Painters" contains "ni", so Sunrise Painters staying visible
        // after two characters shows no filtering has started yet.
        search.setText("Ni");
        waitUntil("both teams still", () -> textView(main, "Sunrise Painters") != null);
        // With three characters the filter applies and Sunrise Painters drops out, while Night
        // Owls matches.
        search.setText("Nig");
        waitUntil("only Night Owls", () -> textView(main, "Sunrise Painters") == null);
        assertNotNull(textView(main, "Night Owls"));

        // A request sent from the search results shows there as sent.
        Start.inRow(main, "Night Owls", R.id.btnSendRequest).performClick();
        click(main, R.id.btnSend);
        // Night Owls is team 2 and Anna is user 1, so exactly one request row must appear for that
        // pair.
        waitUntil("the request on the server", () -> invites(2, 1, "R").size() == 1);
        // The unused lookup acts as the check that the row now offers options instead of a send
        // button.
        Start.inRow(main, "Night Owls", R.id.btnOptions);
    }

    @Test
    public void aJoinRequestWithAMessageIsSentResentAndRemoved() {
        MainActivity main = openTeam("anna@example.com", "secret1");
        Start.inRow(main, "Night Owls", R.id.btnSendRequest).performClick();
        ((EditText) waitFor(main, R.id.etMessage)).setText("May I join?");
        click(main, R.id.btnSend);
        waitUntil("the request on the server", () -> invites(2, 1, "R").size() == 1);
        assertEquals("May I join?", invites(2, 1, "R").get(0).get("message").getAsString());

        Start.inRow(main, "Night Owls", R.id.btnOptions).performClick();
        click(main, R.id.btnResend);
        // Resending updates the same row's resend flag rather than adding a second request.
        waitUntil("resent on the server", () -> invites(2, 1, "R").get(0).get("resend").getAsBoolean());
        waitForText(main, main.getString(R.string.invite_resent_short));

        Start.inRow(main, "Night Owls", R.id.btnOptions).performClick();
        click(main, R.id.btnRemoveRequest);
        waitUntil("removed on the server", () -> invites(2, 1, "R").isEmpty());
        // After removal the row falls back to offering a fresh request.
        Start.inRow(main, "Night Owls", R.id.btnSendRequest);
    }

    @Test
    public void anInviteIsDeclinedOrAccepted() {
        MainActivity main = openTeam("anna@example.com", "secret1");
        Start.inRow(main, "Sunrise Painters", R.id.btnAcceptInvite).performClick();
        // Accepting marks Anna's invite to team 1 as ACCEPTED, and the next lines expect exactly
        // one membership row and a two-tab hub headed by My Team.
        waitUntil("accepted on the server", () -> "ACCEPTED".equals(invites(1, 1, "I").get(0).get("status").getAsString()));
        assertEquals(1, server.find("team_members", m -> m.get("user_id").getAsLong() == 1 && m.get("team_id").getAsLong() == 1).size());
        TabLayout tabs = (TabLayout) waitFor(main, R.id.tabLayout);
        waitUntil("my team tab", () -> tabs.getTabCount() == 2
                && main.getString(R.string.tab_my_team).equals(String.valueOf(tabs.getTabAt(0).getText())));

        // Restoring the snapshot brings back the pending invite, so a fresh hub can test the
        // decline path.
        Start.restore(server, saved);
        MainActivity again = openTeam("anna@example.com", "secret1");
        Start.inRow(again, "Sunrise Painters", R.id.btnDeclineInvite).performClick();
        waitUntil("declined on the server", () -> "DECLINED".equals(invites(1, 1, "I").get(0).get("status").getAsString()));
        Start.inRow(again, "Sunrise Painters", R.id.btnSendRequest);
    }

    @Test
    public void aHubWhoseRequestsFailOnlyLogsTheError() {
        List<Throwable> raised = new ArrayList<>();
        // Errors that reach RxJava's global handler are collected here; the finally block resets
        // the plugins so later tests keep the default handler.
        RxJavaPlugins.setErrorHandler(raised::add);
        try {
            MainActivity main = Start.main("anna@example.com", "secret1");
            // Anna (the first user) is gone from the server, so the hub's promotion and user requests fail.
            server.update(db -> db.getAsJsonArray("users").remove(0));
            click(main, R.id.menuButton);
            click(main, R.id.itemTeam);
            NavBackStackEntry hub = Navigation.findNavController(main, R.id.navHost).getBackStackEntry(R.id.teamGraph);
            // The view model is scoped to the team graph's back stack entry, which is the same
            // instance the hub uses; IDLE means its load has ended.
            waitUntil("the hub's load ended", () -> new ViewModelProvider(hub).get(TeamHubViewModel.class).getState().getValue() == TeamHubViewModel.State.IDLE);
            // An empty list shows that the failures were handled inside the hub's streams and none
            // escaped as undeliverable errors.
            assertEquals(List.of(), raised);
        } finally {
            RxJavaPlugins.reset();
        }
    }
}
