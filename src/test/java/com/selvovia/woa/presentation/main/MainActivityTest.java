package com.selvovia.woa.presentation.main;

import static com.selvovia.woa.TestApp.nextStarted;
import static com.selvovia.woa.TestApp.shown;
import static com.selvovia.woa.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.selvovia.woa.R;
import com.selvovia.woa.TestApp;
import com.selvovia.woa.presentation.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main shell after login: bottom tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Logs in as the given account and opens the screen login starts, with its intent. */
    public static MainActivity openMain(String email, String password) {
        TestApp.server();
        LoginActivity login = TestApp.launch(LoginActivity.class).get();
        // A session the previous test's app stored late may be restored: then login goes on by itself.
        waitUntil("the form", () -> shown(login.findViewById(R.id.lytLoginInputs)) || nextStarted(login) != null);
        if (nextStarted(login) == null) {
            ((EditText) login.findViewById(R.id.tvLoginEmail)).setText(email);
            ((EditText) login.findViewById(R.id.tvLoginPassword)).setText(password);
            login.findViewById(R.id.tvLoginButton).performClick();
        }
        waitUntil("the next screen", () -> nextStarted(login) != null);
        Intent intent = shadowNext(login);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static Intent shadowNext(LoginActivity login) {
        return org.robolectric.Shadows.shadowOf(login).getNextStartedActivity();
    }

    private static int destination(MainActivity main) {
        NavController nav = Navigation.findNavController(main, R.id.navHost);
        return nav.getCurrentDestination() == null ? 0 : nav.getCurrentDestination().getId();
    }

    @Test
    public void eachBottomTabShowsItsScreen() {
        MainActivity main = openMain("anna@example.com", "secret1");
        waitUntil("the studio", () -> destination(main) == R.id.studioContainerFragment);

        int[][] tabs = {
            {R.id.logButton, R.id.recordingFragment},
            {R.id.galleryButton, R.id.galleryFragment},
            {R.id.profileButton, R.id.friendsFragment},
            {R.id.menuButton, R.id.menuFragment},
            {R.id.studioButton, R.id.studioContainerFragment},
        };
        for (int[] tab : tabs) {
            main.findViewById(tab[0]).performClick();
            waitUntil("tab " + main.getResources().getResourceEntryName(tab[1]),
                () -> destination(main) == tab[1]);
            assertEquals(true, main.findViewById(tab[0]).isSelected());
        }
    }
}
