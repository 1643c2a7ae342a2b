/*
 * Opens Learn from the menu and waits for the text of its first page. It then selects the second
 * tab, waits for the first resource group's text and the chips, and clicks the Stress chip. The
 * list must then show the stress group's text while the first group's text is gone.
 */
package com.selvovia.woa.presentation.options;

import static com.selvovia.woa.TestApp.waitUntil;
import static com.selvovia.woa.presentation.options.Go.menu;
import static com.selvovia.woa.presentation.options.Go.waitFor;
import static com.selvovia.woa.presentation.options.Go.waitForText;

import android.app.Activity;
import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.selvovia.woa.R;
import com.selvovia.woa.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Learn from the Menu: the why-WOA page, then resources whose chips switch the text. */
@RunWith(RobolectricTestRunner.class)
public class LearnTest {

    @Test
    public void whyWoaAndResourcesByGroup() {
        TestApp.server();
        Activity main = menu("anna@example.com", "secret1", R.id.itemLearn);
        waitForText(main, "Small daily habits, made visible, are easier to keep.");

        ((TabLayout) waitFor(main, R.id.tabLayout)).getTabAt(1).select();
        View chips = waitFor(main, R.id.lytChips);
        // The first group's text is awaited before the chip click, so its later absence proves the
        // chip replaced it.
        waitUntil("the first group", () -> Go.textView(main, "Aim for seven to nine hours.") != null);
        waitUntil("the chips", () -> Go.byText(chips, "Stress") != null);
        Go.byText(chips, "Stress").performClick();
        waitUntil("the stress group", () -> Go.textView(main, "Stand up every hour.") != null
                && Go.textView(main, "Aim for seven to nine hours.") == null);
    }
}
