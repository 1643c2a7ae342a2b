/*
 * Tests the feedback screen from the menu and the options subscreens: contact, personal
 * preferences, avatar, high contrast, log out, legal pages, FAQ search, accounts and email
 * preferences. Each test logs in through Go.menu, fills and clicks views through Go's helpers,
 * then polls the server's JSON until it holds the change. When a step starts another activity, the
 * test reads the started intent and builds that activity from it with Robolectric. Screens with
 * spinners run with the DeviceSpinner shadows.
 */
package com.selvovia.woa.presentation.options;

import static com.selvovia.woa.TestApp.nextStarted;
import static com.selvovia.woa.TestApp.waitUntil;
import static com.selvovia.woa.presentation.options.Go.click;
import static com.selvovia.woa.presentation.options.Go.find;
import static com.selvovia.woa.presentation.options.Go.menu;
import static com.selvovia.woa.presentation.options.Go.type;
import static com.selvovia.woa.presentation.options.Go.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selvovia.woa.R;
import com.selvovia.woa.TestApp;
import com.selvovia.woa.data.accounts.Account;
import com.selvovia.woa.data.db.AppDatabase;
import com.selvovia.woa.data.db.QADatabase;
import com.selvovia.woa.presentation.login.LoginActivity;
import com.selvovia.woa.presentation.main.MainActivity;
import com.selvovia.woa.presentation.preferences.EmailPreferencesFragment;
import com.selvovia.woa.presentation.selector.ImageSelectorActivity;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

import org.threeten.bp.Instant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import woastub.StubServer;

/** Menu feedback and the options screen: contact, personal preferences, high contrast, log out. */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
    /**
     * Fetched fresh before each test and used to read stored records through find.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestApp.server();
    }

    /**
     * Waits for the view, then returns its text. The view must be a TextView or the cast fails.
     */
    private static String text(Activity a, int id) {
        return ((TextView) waitFor(a, id)).getText().toString();
    }

    /** Taps closer than 300 ms count once. */
    private static void pause() {
        try {
            // 400 ms is 100 ms past the 300 ms window, so the next tap counts as its own tap. An
            // interrupt fails the test as an AssertionError.
            Thread.sleep(400);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Name and email come filled from the user. Send stays disabled until feedback text is typed.
     * After sending, a feedback record with that text and name must exist and the menu must be
     * shown again.
     */
    @Test
    public void feedbackSendsOnlyWithNameEmailAndText() {
        Activity main = menu("anna@example.com", "secret1", R.id.btnFeedback);
        waitUntil("the user's name", () -> text(main, R.id.etName).equals("Anna Berg"));
        assertEquals("anna@example.com", text(main, R.id.etEmail));
        assertFalse(find(main, R.id.btnToolbar).isEnabled());

        type(main, R.id.etFeedback, "More recipes please");
        waitUntil("send enabled", () -> find(main, R.id.btnToolbar).isEnabled());
        click(main, R.id.btnToolbar);
        waitUntil("the stored feedback", () -> !server.find("feedbacks",
                f -> "More recipes please".equals(f.get("feedback").getAsString())
                        && "Anna Berg".equals(f.get("name").getAsString())).isEmpty());
        // itemOptions belongs to the menu, so finding it shows the feedback screen was left.
        waitUntil("back on the menu", () -> find(main, R.id.itemOptions) != null);
    }

    /**
     * The first name comes filled. With organization and phone typed, send is still disabled;
     * typing comments enables it, and the request must then be stored.
     */
    @Test
    public void contactSendsOnlyWithAllSixFields() {
        Activity main = menu("carla@example.com", "secret3", R.id.itemOptions);
        click(main, R.id.tvContact);
        waitUntil("the user's name", () -> text(main, R.id.etFirstName).equals("Carla"));
        type(main, R.id.etOrganization, "BrightCo");
        type(main, R.id.etPhone, "555 0100");
        assertFalse(find(main, R.id.btnToolbar).isEnabled());
        type(main, R.id.etComments, "Please call me");
        waitUntil("send enabled", () -> find(main, R.id.btnToolbar).isEnabled());
        click(main, R.id.btnToolbar);
        // Matches on the record's serialized JSON, so the comment, phone and email are found
        // whatever fields hold them.
        waitUntil("the stored request", () -> !server.find("contact_requests",
                c -> c.toString().contains("Please call me") && c.toString().contains("555 0100")
                        && c.toString().contains("carla@example.com")).isEmpty());
    }

    /**
     * Mismatched passwords show the password_error string. Matching three-character passwords show
     * the length rule. Clearing both fields lets the last-name change be saved for user 5.
     */
    @Test
    @Config(shadows = {DeviceSpinner.class, DeviceSpinner.OfSpinner.class})
    public void personalPreferencesSaveAndRefuseAWrongPassword() {
        Activity main = menu("emma@example.com", "secret5", R.id.itemOptions);
        click(main, R.id.btnPersonalPreferences);
        waitUntil("the user's name", () -> text(main, R.id.etFirstName).equals("Emma"));
        assertFalse(find(main, R.id.btnToolbar).isEnabled());

        type(main, R.id.etLastName, "Lindqvist");
        type(main, R.id.etPassword, "abc");
        type(main, R.id.etPasswordConfirm, "abd");
        waitUntil("save enabled", () -> find(main, R.id.btnToolbar).isEnabled());
        click(main, R.id.btnToolbar);
        waitUntil("the mismatch", () -> text(main, R.id.txtPasswordError).equals(main.getString(R.string.password_error)));
        type(main, R.id.etPasswordConfirm, "abc");
        // Without the pause, this tap could land within 300 ms of the last one and count as the
        // same tap.
        pause();
        click(main, R.id.btnToolbar);
        // "abc" has 3 characters, fewer than the 6 the shown error requires.
        waitUntil("the rule", () -> text(main, R.id.txtPasswordError).equals("Use at least 6 characters."));

        // With both password fields empty the save goes through, and user 5's last name must be
        // stored.
        type(main, R.id.etPassword, "");
        type(main, R.id.etPasswordConfirm, "");
        pause();
        click(main, R.id.btnToolbar);
        waitUntil("the saved name", () -> !server.find("users", u -> u.get("id").getAsLong() == 5
                && "Lindqvist".equals(u.getAsJsonObject("profile").get("last_name").getAsString())).isEmpty());
    }

    /**
     * Change image starts ImageSelectorActivity, which is built from that intent. The first
     * library image is picked and saved, and the selector must finish with RESULT_OK. Its result
     * is then handed to the options screen, and user 5's stored image path must start with
     * "/files/".
     */
    @Test
    @Config(shadows = {DeviceSpinner.class, DeviceSpinner.OfSpinner.class})
    public void aProfileLibraryImageBecomesTheAvatar() {
        Activity main = menu("emma@example.com", "secret5", R.id.itemOptions);
        click(main, R.id.btnPersonalPreferences);
        waitUntil("the user's name", () -> text(main, R.id.etFirstName).equals("Emma"));
        click(main, R.id.btnChangeImage);
        Intent intent = nextStarted(main);
        assertEquals(ImageSelectorActivity.class.getName(), intent.getComponent().getClassName());

        // The profile library, without crop or style: the focused image is saved at once.
        ImageSelectorActivity selector = Robolectric.buildActivity(ImageSelectorActivity.class, intent).setup().get();
        RecyclerView images = selector.findViewById(R.id.rvImages);
        waitUntil("the profile images", () -> images.getChildCount() > 0);
        images.getChildAt(0).performClick();
        View save = selector.findViewById(R.id.tvPositiveButton);
        waitUntil("save enabled", save::isEnabled);
        save.performClick();
        waitUntil("the result", selector::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());

        // Passing the same intent lets Robolectric match this result to the request the activity
        // started for a result.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
        waitUntil("the uploaded avatar", () -> !server.find("users", u -> u.get("id").getAsLong() == 5
                && u.getAsJsonObject("profile").getAsJsonObject("image").get("path").getAsString()
                        .startsWith("/files/")).isEmpty());
    }

    /**
     * Toggling the switch must store show_high_contrast for user 6 and start a new intent for the
     * same activity class.
     */
    @Test
    public void highContrastIsSavedAndTheScreenRecreated() {
        Activity main = menu("felix@example.com", "secret6", R.id.itemOptions);
        click(main, R.id.switchHC);
        waitUntil("the stored flag", () -> !server.find("users", u -> u.get("id").getAsLong() == 6
                && u.getAsJsonObject("flags").get("show_high_contrast").getAsBoolean()).isEmpty());
        // MainActivity recreates itself by starting its own intent.
        waitUntil("the recreated screen", () -> nextStarted(main) != null);
        assertEquals(main.getClass().getName(), nextStarted(main).getComponent().getClassName());
    }

    /**
     * Log out must start LoginActivity and finish the main activity. A fresh LoginActivity must
     * then show its input form.
     */
    @Test
    public void logoutGoesBackToLoginWithNoStoredSession() {
        Activity main = menu("gina@example.com", "secret7", R.id.itemOptions);
        click(main, R.id.btnLogout);
        waitUntil("the login screen", () -> nextStarted(main) != null);
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
        // The next start shows the form instead of restoring a session.
        LoginActivity again = TestApp.launch(LoginActivity.class).get();
        waitUntil("the form", () -> find(again, R.id.lytLoginInputs) != null);
    }

    /**
     * Reads the signed-in user's id from AppDatabase. The query runs on the io scheduler and the
     * test thread blocks until it returns.
     */
    private static long signedIn() {
        return AppDatabase.Companion.getInstance(RuntimeEnvironment.getApplication()).userDao().getAuthData()
                .subscribeOn(Schedulers.io()).blockingGet().getId();
    }

    /**
     * The same HTTP Basic value callAs sends: "Basic " plus Base64 of "email:password" in UTF-8.
     */
    private static String key(String email, String password) {
        return "Basic " + Base64.getEncoder().encodeToString((email + ":" + password).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Stores an account for user 6, then opens Accounts as the dev user. Impersonating a typed key
     * for user 5 must start login and store user 5 as signed in. After the restored session opens,
     * clicking the stored row for user 6 must switch the signed-in user to 6.
     */
    @Test
    public void accountsImpersonateAKeyAndSwitchToAStoredOne() {
        Account felix = new Account(6, key("felix@example.com", "secret6"), "felix@example.com", Instant.now());
        // The account is written before login, so the Accounts list already has a row for it.
        Completable.fromAction(() -> QADatabase.Companion.getInstance(RuntimeEnvironment.getApplication())
                .accountDao().insertAccount(felix)).subscribeOn(Schedulers.io()).blockingAwait();
        Activity dev = menu("dev@example.com", "secret4", R.id.itemAccounts);
        Go.waitForText(dev, "felix@example.com");
        type(dev, R.id.tvAuthInput, key("emma@example.com", "secret5"));
        click(dev, R.id.tvImpersonateButton);
        waitUntil("the login screen", () -> nextStarted(dev) != null);
        assertEquals(LoginActivity.class.getName(), nextStarted(dev).getComponent().getClassName());
        assertEquals(5, signedIn());

        // The next start is Emma's; her account is now stored beside Felix's, whose row switches.
        LoginActivity login = TestApp.launch(LoginActivity.class).get();
        waitUntil("the restored session", () -> nextStarted(login) != null);
        // The intent the restored login started is used to build the main activity for user 5.
        Activity emma = Robolectric.buildActivity(MainActivity.class, nextStarted(login)).setup().get();
        click(emma, R.id.menuButton);
        click(emma, R.id.itemAccounts);
        Go.waitForText(emma, "emma@example.com");
        while (shadowOf(emma).getNextStartedActivity() != null) ; // what the restored main started itself
        Go.clickRow(emma.getWindow().getDecorView(), "felix@example.com");
        waitUntil("the login screen", () -> nextStarted(emma) != null);
        assertEquals(LoginActivity.class.getName(), nextStarted(emma).getComponent().getClassName());
        assertEquals(6, signedIn());
    }

    /**
     * Opens privacy, terms and the FAQ in turn and waits for known text from each. Back returns to
     * options between them.
     */
    @Test
    public void privacyTermsAndFaqShowTheirContent() {
        Activity main = menu("dev@example.com", "secret4", R.id.itemOptions);
        click(main, R.id.tvPrivacy);
        Go.waitForText(main, "We keep your data private.");
        main.onBackPressed();
        click(main, R.id.tvTerms);
        Go.waitForText(main, "Be kind on the wall and in comments.");
        main.onBackPressed();
        click(main, R.id.tvFaq);
        Go.waitForText(main, "How do I earn points?");
    }

    /** A word of an FAQ's text, in another case, finds that FAQ and no other. */
    @Test
    public void faqSearchFindsAWordOfAnFaqsText() {
        // "PAINTING" differs in case from the FAQ's text, yet it must show the studio FAQ and hide
        // the points FAQ.
        Activity main = menu("dev@example.com", "secret4", R.id.itemOptions);
        click(main, R.id.tvFaq);
        Go.waitForText(main, "How do I earn points?");
        TextView search = (TextView) waitFor(main, R.id.etSearch);
        search.requestFocus();
        search.setText("PAINTING");
        waitUntil("the match", () -> Go.textView(main, "How does the studio work?") != null
                && Go.textView(main, "How do I earn points?") == null);
    }

    @Test
    public void thePrivacyPagesContactLinkOpensTheContactScreen() {
        Activity main = menu("dev@example.com", "secret4", R.id.itemOptions);
        click(main, R.id.tvPrivacy);
        TextView content = Go.waitForText(main, "Contact us");
        ((android.text.Spanned) content.getText()).getSpans(0, content.length(), android.text.style.URLSpan.class)[0].onClick(content);
        Intent link = shadowOf(main).getNextStartedActivity();
        // Resolving the link through the package manager must land on MainActivity.
        android.content.pm.ResolveInfo target = main.getPackageManager().resolveActivity(link, 0);
        assertEquals(MainActivity.class.getName(), target.activityInfo.name);
        // setClassName makes the intent explicit for the resolved class before the activity is
        // built from it.
        Activity opened = Robolectric.buildActivity(MainActivity.class, link.setClassName(main, target.activityInfo.name)).setup().get();
        waitUntil("the contact screen", () -> find(opened, R.id.etComments) != null);
    }

    /**
     * The badge box starts unchecked; checking and saving must store email_badges for user 4.
     * Frequency index 2 must then be stored as email_daily 2. Unsubscribe must set
     * email_unsubscribe_all to 1, email_daily to 0 and email_badges to false.
     */
    @Test
    @Config(shadows = {DeviceSpinner.class, DeviceSpinner.OfSpinner.class})
    public void emailPreferencesToggleFrequencyAndUnsubscribe() {
        Activity main = menu("dev@example.com", "secret4", R.id.itemOptions);
        click(main, R.id.btnEmailPreferences);
        waitUntil("the loaded choices", () -> find(main, R.id.cbBadge) != null);
        assertFalse(((android.widget.CheckBox) find(main, R.id.cbBadge)).isChecked());
        click(main, R.id.cbBadge);
        waitUntil("save enabled", () -> find(main, R.id.btnToolbar).isEnabled());
        click(main, R.id.btnToolbar);
        // The screen takes the server's reply too, before the next change, as the reply resets it.
        waitUntil("the stored choice", () -> subscription(4).get("email_badges").getAsBoolean()
                && ((EmailPreferencesFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.navHost)
                        .getChildFragmentManager().getPrimaryNavigationFragment()).getViewModel().getUserSubscriptionData().getValue().getEmailBadges());

        // The daily frequency, then unsubscribing from everything.
        android.widget.Spinner frequency = (android.widget.Spinner) find(main, R.id.selectorEmailFrequency);
        // With DeviceSpinner, this runs the platform's setSelection, so the listener fires only if
        // the choice changed.
        frequency.setSelection(2);
        waitUntil("save enabled", () -> find(main, R.id.btnToolbar).isEnabled());
        // Keeps this save tap from counting as one with the earlier save.
        pause();
        click(main, R.id.btnToolbar);
        waitUntil("the stored frequency", () -> subscription(4).get("email_daily").getAsInt() == 2);
        click(main, R.id.tvUnsubscribe);
        waitUntil("unsubscribed", () -> subscription(4).get("email_unsubscribe_all").getAsInt() == 1
                && subscription(4).get("email_daily").getAsInt() == 0 && !subscription(4).get("email_badges").getAsBoolean());
    }

    /**
     * Returns the subscription object of the first user with the given id, and throws if no user
     * matches.
     */
    private JsonObject subscription(long user) {
        return server.find("users", u -> u.get("id").getAsLong() == user).get(0).getAsJsonObject("subscription");
    }
}
