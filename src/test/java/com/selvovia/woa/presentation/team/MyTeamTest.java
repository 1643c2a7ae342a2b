package com.selvovia.woa.presentation.team;

import static com.selvovia.woa.TestApp.waitUntil;
import static com.selvovia.woa.presentation.team.Start.click;
import static com.selvovia.woa.presentation.team.Start.waitFor;
import static com.selvovia.woa.presentation.team.Start.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.selvovia.woa.R;
import com.selvovia.woa.TestApp;
import com.selvovia.woa.presentation.main.MainActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import woastub.StubServer;

/** A team of one's own: create, edit, delete (Anna), and the leader's view of a team (Carla). */
@RunWith(RobolectricTestRunner.class)
public class MyTeamTest {
    private StubServer server;
    private JsonObject saved;

    @Before
    public void setUp() {
        server = TestApp.server();
        saved = server.state();
    }

    @After
    public void tearDown() {
        Start.restore(server, saved);
    }

    private List<JsonObject> teams(String name) {
        return server.find("teams", t -> name.equals(t.get("name").getAsString()));
    }

    @Test
    public void aTeamIsCreatedEditedAndDeleted() {
        MainActivity main = JoinTeamTest.openTeam("anna@example.com", "secret1");
        TabLayout tabs = (TabLayout) waitFor(main, R.id.tabLayout);
        waitUntil("three tabs", () -> tabs.getTabCount() == 3);
        tabs.getTabAt(1).select();
        ((EditText) waitFor(main, R.id.etTeamName)).setText("Brush Bunch");
        ((EditText) waitFor(main, R.id.etTeamMotto)).setText("Paint daily");
        click(main, R.id.btnCreateTeam);
        waitUntil("the team on the server", () -> teams("Brush Bunch").size() == 1);
        long id = teams("Brush Bunch").get(0).get("id").getAsLong();
        assertEquals("Paint daily", teams("Brush Bunch").get(0).get("motto").getAsString());
        assertTrue(server.find("team_members", m -> m.get("team_id").getAsLong() == id
                && m.get("user_id").getAsLong() == 1 && m.get("is_leader").getAsBoolean()).size() == 1);
        waitForText(main, main.getString(R.string.team_created_content));
        click(main, R.id.tvDismissButton);

        waitUntil("my team tab", () -> tabs.getTabCount() == 2);
        waitForText(main, "Brush Bunch");
        click(main, R.id.btnEdit);
        click(main, R.id.btnEdit);
        EditText name = (EditText) waitFor(main, R.id.etTeamName);
        waitUntil("the team in the form", () -> "Brush Bunch".equals(name.getText().toString()));
        name.setText("Brush Club");
        ((EditText) waitFor(main, R.id.etTeamMotto)).setText("Paint more");
        click(main, R.id.btnSave);
        waitUntil("renamed on the server", () -> teams("Brush Club").size() == 1);
        assertEquals("Paint more", teams("Brush Club").get(0).get("motto").getAsString());
        waitForText(main, "Brush Club");

        click(main, R.id.btnEdit);
        click(main, R.id.btnDelete);
        click(main, R.id.btnConfirm);
        waitUntil("deleted on the server", () -> server.find("teams", t -> t.get("id").getAsLong() == id).isEmpty());
        waitUntil("the join tabs again", () -> tabs.getTabCount() == 3);
    }
}
