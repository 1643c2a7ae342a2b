/*
 * Opens the shared alert from the main screen through the global navigation action and reads its
 * title and body. It then checks that the back key leaves the alert open and only its dismiss
 * button closes it. The alert helper finds the dialog among the nav host's child fragments, and
 * the waits poll until views appear or go away.
 */
package com.selvovia.woa.presentation.alert;

import static com.selvovia.woa.TestApp.shown;
import static com.selvovia.woa.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.selvovia.woa.NavMainDirections;
import com.selvovia.woa.R;
import com.selvovia.woa.presentation.main.MainActivity;
import com.selvovia.woa.presentation.main.MainActivityTest;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shared alert, opened through the global action the studio and team screens use. */
@RunWith(RobolectricTestRunner.class)
public class SimpleAlertDialogTest {

    /**
     * Returns the alert fragment hosted by the nav host once its view exists, or null; a fragment
     * whose view is not created yet counts as absent.
     */
    private static SimpleAlertDialog alert(MainActivity main) {
        List<Fragment> all = main.getSupportFragmentManager().findFragmentById(R.id.navHost).getChildFragmentManager().getFragments();
        // The first match wins, so only one shown alert is expected at a time.
        for (Fragment f : all) if (f instanceof SimpleAlertDialog && f.getView() != null) return (SimpleAlertDialog) f;
        return null;
    }

    @Test
    public void theAlertShowsTitleAndBodyAndClosesOnlyByItsButton() {
        MainActivity main = MainActivityTest.openMain("anna@example.com", "secret1");
        // The arguments are title, body, then null and false; the checks below read only the first
        // two.
        Navigation.findNavController(main, R.id.navHost).navigate(
            NavMainDirections.Companion.actionGlobalToSimpleAlertDialog("Team pending", "Your team waits for approval.", null, false));
        // Waiting for the dismiss button to show, not just for the fragment, makes sure the layout
        // is ready before its texts are read.
        waitUntil("the alert", () -> alert(main) != null && shown(alert(main).getView().findViewById(R.id.tvDismissButton)));
        SimpleAlertDialog dialog = alert(main);
        assertEquals("Team pending", ((TextView) dialog.getView().findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Your team waits for approval.", ((TextView) dialog.getView().findViewById(R.id.tvSubtitle)).getText().toString());

        // Back goes straight to the dialog; a wait whose condition is already true comes before
        // the check, and the dialog must still be showing after it.
        dialog.getDialog().onBackPressed();
        waitUntil("a moment", () -> true);
        assertTrue(dialog.getDialog().isShowing());

        dialog.getView().findViewById(R.id.tvDismissButton).performClick();
        // Once closed, the fragment leaves the nav host and alert returns null.
        waitUntil("the alert closed", () -> alert(main) == null);
    }
}
