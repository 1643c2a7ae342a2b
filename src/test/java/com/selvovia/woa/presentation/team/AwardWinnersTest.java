package com.selvovia.woa.presentation.team;

import static com.selvovia.woa.TestApp.waitUntil;
import static com.selvovia.woa.presentation.team.Start.click;
import static com.selvovia.woa.presentation.team.Start.waitFor;
import static com.selvovia.woa.presentation.team.Start.waitForText;

import com.google.android.material.tabs.TabLayout;
import com.selvovia.woa.R;
import com.selvovia.woa.TestApp;
import com.selvovia.woa.presentation.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import woastub.StubServer;

/** The weekly award winners tab and a winner's details (Anna, no team). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp") // a tall screen shows the whole list
public class AwardWinnersTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestApp.server();
    }

    @Test
    public void aWeeksWinnersAndAWinnersDetailsAreShown() {
        // With a weekly goal of 10 points a member, every Sunrise Painter logged enough in week 1.
        server.update(db -> db.getAsJsonObject("settings").addProperty("team_member_weekly_max", 10));
        MainActivity main = JoinTeamTest.openTeam("anna@example.com", "secret1");
        TabLayout tabs = (TabLayout) waitFor(main, R.id.tabLayout);
        waitUntil("three tabs", () -> tabs.getTabCount() == 3);
        tabs.getTabAt(2).select();
        TabLayout weeks = (TabLayout) waitFor(main, R.id.lytWeekTabs);
        waitUntil("the weeks", () -> weeks.getTabCount() == 4);
        weeks.getTabAt(0).select();
        click(main, R.id.imgWork);
        waitForText(main, "Sunrise Painters");
        Start.clickRow(main, "Dev Patel");
        waitFor(main, R.id.btnSendRequest);
        waitFor(main, R.id.btnSendRequest); // the user dialog
    }
}
