/*
 * Robolectric tests of the studio tab, each logging in and reaching MainActivity, then driving the
 * screens the stored state leads to. State changes go through withWork or withState, which edit
 * the stub server's JSON before the app loads it. Helpers find fragments recursively and poll with
 * waitUntil until views show or stored values change. Stored works and bonuses are then read back
 * to check what the app saved. Activities the main screen starts are taken from its shadow's
 * queue, built and driven here, and their results are fed back with receiveResult. Permission
 * answers and the SDK level are set through reflection.
 */
package com.selvovia.woa.presentation.studio;

import static com.selvovia.woa.TestApp.shown;
import static com.selvovia.woa.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.selvovia.woa.R;
import com.selvovia.woa.TestApp;
import com.selvovia.woa.presentation.alert.SimpleAlertDialog;
import com.selvovia.woa.presentation.login.LoginActivity;
import com.selvovia.woa.presentation.main.MainActivity;
import com.selvovia.woa.presentation.selector.ImageSelectorActivityKt;
import com.selvovia.woa.presentation.team.Start;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvovia.woa.presentation.studio.gift.GiftPointsFragment;
import com.selvovia.woa.presentation.studio.gift.GiftPointsSelectorActivity;
import com.selvovia.woa.presentation.studio.post.PostWorkActivity;

import java.time.LocalDate;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import woastub.StubServer;

/** The studio tab, reached from login through MainActivity (its start destination). */
@RunWith(RobolectricTestRunner.class)
public class StudioTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestApp.server();
    }

    /** Logs in as the user and opens MainActivity as LoginActivity starts it. */
    public static MainActivity openStudio(String email, String password) {
        // The assertion checks that the activity was started with an intent naming MainActivity.
        MainActivity main = Start.main(email, password);
        assertEquals(MainActivity.class.getName(), main.getIntent().getComponent().getClassName());
        return main;
    }

    /**
     * Depth-first over the activity's top-level fragments and their descendants; gives the first
     * match that has a view, or null when none does.
     */
    public static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            T found = find(f, type);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * A fragment of the type that has no view yet does not match, but its children are still
     * searched. Callers can therefore call getView() on any result without a null check.
     */
    private static <T extends Fragment> T find(Fragment f, Class<T> type) {
        if (type.isInstance(f) && f.getView() != null) return type.cast(f);
        for (Fragment c : f.getChildFragmentManager().getFragments()) {
            T found = find(c, type);
            if (found != null) return found;
        }
        return null;
    }

    /** Runs the test on the stored work after the change (each test starts from the seed). */
    private void withWork(long id, Consumer<JsonObject> change, Runnable test) {
        // The change receives the work with that id, looked up inside the server's data, rather
        // than the whole data.
        withState(db -> change.accept(work(db, id)), test);
    }

    private void withState(Consumer<JsonObject> change, Runnable test) {
        // The change is applied before the body runs, so the app sees the changed state when the
        // body logs in.
        server.update(change);
        test.run();
    }

    /**
     * Linear scan of "works"; a missing id fails setup with an AssertionError instead of returning
     * null.
     */
    private static JsonObject work(JsonObject db, long id) {
        for (JsonElement w : db.getAsJsonArray("works")) {
            if (w.getAsJsonObject().get("id").getAsLong() == id) return w.getAsJsonObject();
        }
        throw new AssertionError("no work " + id);
    }

    private JsonObject stored(long workId) {
        // Reads the server's current copy, so each call reflects what the app has stored so far;
        // get(0) throws if no work has the id.
        return server.find("works", w -> w.get("id").getAsLong() == workId).get(0);
    }

    /** Anna's work with every segment revealed, waiting for her choices. */
    private static void finished(JsonObject w) {
        // Ten segments revealed and completion dated today.
        w.addProperty("segments_revealed", 10);
        w.addProperty("completed_on", LocalDate.now().toString());
    }

    private long revealed(long workId) {
        return server.find("works", w -> w.get("id").getAsLong() == workId).get(0).get("segments_revealed").getAsLong();
    }

    private View currentWork(MainActivity main) {
        // Waits for the fragment and its paint button to be shown, since the page is loaded
        // asynchronously; returns the fragment's root view.
        waitUntil("the current work", () -> find(main, CurrentWorkFragment.class) != null
                && shown(find(main, CurrentWorkFragment.class).getView().findViewById(R.id.tvPaintButton)));
        return find(main, CurrentWorkFragment.class).getView();
    }

    @Test
    public void studioShowsTheCurrentWork() {
        MainActivity main = openStudio("anna@example.com", "secret1");
        View page = currentWork(main);
        // Anna has 60 of 100 points: 6 segments to show, 3 revealed.
        assertEquals("60/100", ((TextView) page.findViewById(R.id.tvWorkProgress)).getText().toString());
    }

    @Test
    public void paintingRevealsTheAvailableSegments() {
        // An empty change keeps the seeded work as it is.
        withWork(1, w -> { }, () -> {
            MainActivity main = openStudio("anna@example.com", "secret1");
            currentWork(main).findViewById(R.id.tvPaintButton).performClick();
            // Six matches the 60/100 progress checked in studioShowsTheCurrentWork.
            waitUntil("the segments stored", () -> revealed(1) == 6);
        });
    }

    @Test
    public void skippingTheAnimationRevealsTheSegments() {
        withWork(1, w -> { }, () -> {
            MainActivity main = openStudio("anna@example.com", "secret1");
            View page = currentWork(main);
            page.findViewById(R.id.tvPaintButton).performClick();
            // The wait also ends if the reveal is already stored, in case the skip button is never
            // seen shown.
            waitUntil("the skip button", () -> shown(page.findViewById(R.id.tvSkipButton)) || revealed(1) == 6);
            // Skip is clicked only when the segments are not yet stored.
            if (revealed(1) != 6) page.findViewById(R.id.tvSkipButton).performClick();
            waitUntil("the segments stored", () -> revealed(1) == 6);
        });
    }

    /** Gina's new work (40 points), painted before the server has processed it, paints once the server says it is. */
    @Test
    public void aNewWorkPaintedBeforeItIsProcessedPaintsOnceItIs() throws Exception {
        server.update(db -> {
            // A 6000 ms processing delay keeps the new work unprocessed while it is painted.
            db.getAsJsonObject("settings").addProperty("processing_delay_ms", 6000);
            // The user at index 6 of "users" gets 40 carried points; the works for user_id 7 are
            // queried below.
            db.getAsJsonArray("users").get(6).getAsJsonObject().addProperty("carried_points", 40);
        });
        MainActivity main = openStudio("gina@example.com", "secret7");
        waitUntil("the select page", () -> find(main, SelectWorkFragment.class) != null);
        // The library button starts the image selector; its intent is taken off the queue by
        // getNextStartedActivity below.
        find(main, SelectWorkFragment.class).getView().findViewById(R.id.tvLibraryButton).performClick();
        // A real 64x64 PNG is written to the cache, so the file Uri handed back points to a
        // readable image.
        java.io.File image = new java.io.File(main.getCacheDir(), "chosen.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(image)) {
            android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // What the image selector hands back: the cropped image, its aspect and the style.
        Intent chosen = new Intent().putExtra(ImageSelectorActivityKt.EXTRA_IMAGE_SELECTOR_OUTPUT_URI, Uri.fromFile(image))
                .putExtra(ImageSelectorActivityKt.EXTRA_IMAGE_SELECTOR_OUTPUT_ASPECT, com.selvovia.woa.data.work.Work.Aspect.SQUARE)
                .putExtra(ImageSelectorActivityKt.EXTRA_IMAGE_SELECTOR_OUTPUT_STYLE_ID, 1L);
        // Hands the chosen image back as the RESULT_OK answer to the activity the main screen
        // started.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, chosen);
        waitUntil("the new work", () -> !server.find("works", w -> w.get("user_id").getAsLong() == 7).isEmpty());
        // The first stored work of user_id 7 is taken as the new one.
        long id = server.find("works", w -> w.get("user_id").getAsLong() == 7).get(0).get("id").getAsLong();

        currentWork(main).findViewById(R.id.tvPaintButton).performClick();
        // Checked right after the click, while the 6000 ms delay still holds the work unprocessed.
        assertFalse(stored(id).get("processed").getAsBoolean());
        // Any positive count passes, since only the fact that painting happened is checked.
        waitUntil("the segments painted", () -> revealed(id) > 0);
    }

    @Test
    public void aPostedWorkOpensInTheGallery() {
        MainActivity main = openStudio("carla@example.com", "secret3");
        waitUntil("the posted work", () -> find(main, PostedWorkFragment.class) != null);

        View page = find(main, PostedWorkFragment.class).getView();
        page.findViewById(R.id.tvViewWorkButton).performClick();
        waitUntil("the gallery details", () -> find(main, com.selvovia.woa.presentation.gallery.GalleryDetailsFragment.class) != null);
        // The gallery details fragment must receive postId 1 in its arguments.
        assertEquals(1L, find(main, com.selvovia.woa.presentation.gallery.GalleryDetailsFragment.class).requireArguments().getLong("postId"));
    }

    @Test
    public void theTutorialShowsWithTwoPagesAndIsDismissed() {
        // Carla's posted work and the page to start a new one.
        MainActivity main = openStudio("carla@example.com", "secret3");
        waitUntil("the tutorial", () -> shown(main.findViewById(R.id.lytTutorial)));
        // The tutorial must first be shown; the wait below then checks the dismiss hides it.
        main.findViewById(R.id.btnDismissTutorial).performClick();
        waitUntil("the tutorial gone", () -> !shown(main.findViewById(R.id.lytTutorial)));
    }

    /** The next activity of that type the main screen starts (skipping any other it started). */
    static Intent started(MainActivity main, Class<?> type) {
        // A one-element array carries the intent out of the lambda, which can only capture
        // effectively final locals.
        Intent[] found = new Intent[1];
        // Each poll drains the queue; intents for other activities are consumed and lost to later
        // calls. The wait ends only on a non-null intent of the requested type.
        waitUntil(type.getSimpleName(), () -> {
            Intent next = shadowOf(main).getNextStartedActivity();
            while (next != null && !next.getComponent().getClassName().equals(type.getName())) next = shadowOf(main).getNextStartedActivity();
            found[0] = next;
            return next != null;
        });
        return found[0];
    }

    /** A user's next tap comes later than the app's double-tap guard (300 ms). */
    public static void pause() {
        // 350 ms is 50 ms past the 300 ms guard. The wait polls the clock until then.
        long end = System.currentTimeMillis() + 350;
        waitUntil("a moment", () -> System.currentTimeMillis() > end);
    }

    /** Drives PostWorkActivity as the user does: a frame, Next, a title and description, Post. */
    private static PostWorkActivity postWork(Intent intent) {
        // The intent must target PostWorkActivity before it is built.
        assertEquals(PostWorkActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records started activities, so the activity is built and set up by hand
        // from the recorded intent.
        PostWorkActivity post = Robolectric.buildActivity(PostWorkActivity.class, intent).setup().get();
        RecyclerView frames = post.findViewById(R.id.rvFrames);
        // More than one child is needed because the row at index 1, the second frame, is clicked.
        waitUntil("the frames", () -> frames.getChildCount() > 1);
        frames.getChildAt(1).performClick();
        // Next on the frame page opens the form.
        post.findViewById(R.id.tvPositiveButton).performClick();
        waitUntil("the form", () -> shown(post.findViewById(R.id.lytPostForm)));
        // With the fields still empty, Post starts disabled.
        assertFalse(post.findViewById(R.id.tvPositiveButton).isEnabled());
        ((EditText) post.findViewById(R.id.etTitle)).setText("Sunrise");
        // Spaces the two inputs past the double-tap guard.
        pause();
        ((EditText) post.findViewById(R.id.etDescription)).setText("Calm water.");
        post.findViewById(R.id.tvPositiveButton).performClick();
        // Finishing, followed by RESULT_OK, shows that Post completed.
        waitUntil("the post", post::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
        return post;
    }

    @Test
    public void skippingTheFinalPostThenPostingTheCompletedWork() {
        // The work starts finished, so the finalize screen shows.
        withWork(1, StudioTest::finished, () -> {
            MainActivity main = openStudio("anna@example.com", "secret1");
            waitUntil("the finalize screen", () -> find(main, FinalizeWorkFragment.class) != null
                    && shown(find(main, FinalizeWorkFragment.class).getView().findViewById(R.id.tvSkipPostButton)));
            find(main, FinalizeWorkFragment.class).getView().findViewById(R.id.tvSkipPostButton).performClick();
            // Skipping the post must store the gallery choice before the completed work page
            // appears.
            waitUntil("the choice stored", () -> stored(1).get("made_final_gallery_choice").getAsBoolean());
            waitUntil("the completed work", () -> find(main, CompletedWorkFragment.class) != null);

            find(main, CompletedWorkFragment.class).getView().findViewById(R.id.tvGalleryButton).performClick();
            Intent started = started(main, PostWorkActivity.class);
            postWork(started);
            JsonObject work = stored(1);
            assertTrue(work.get("public_gallery").getAsBoolean());
            assertEquals("Sunrise", work.get("title").getAsString());
            assertEquals("Calm water.", work.get("description").getAsString());
            // The frame picked in postWork is stored as a frame image whose name contains
            // "frame-square-1".
            assertTrue(work.get("frame_image").getAsString().contains("frame-square-1"));

            // The finished post's result goes back to the main screen with no data, which leads to
            // the posted work page.
            shadowOf(main).receiveResult(started, Activity.RESULT_OK, null);
            waitUntil("the posted work", () -> find(main, PostedWorkFragment.class) != null);
        });
    }

    @Test
    public void postingFromTheFinalizeScreen() {
        withWork(1, StudioTest::finished, () -> {
            MainActivity main = openStudio("anna@example.com", "secret1");
            waitUntil("the finalize screen", () -> find(main, FinalizeWorkFragment.class) != null
                    && shown(find(main, FinalizeWorkFragment.class).getView().findViewById(R.id.tvPostButton)));
            find(main, FinalizeWorkFragment.class).getView().findViewById(R.id.tvPostButton).performClick();
            Intent started = started(main, PostWorkActivity.class);
            postWork(started);
            assertTrue(stored(1).get("public_gallery").getAsBoolean());

            shadowOf(main).receiveResult(started, Activity.RESULT_OK, null);
            // Here the result first raises a success alert, which must be dismissed before the
            // posted work page shows.
            waitUntil("the success alert", () -> find(main, SimpleAlertDialog.class) != null);
            find(main, SimpleAlertDialog.class).getView().findViewById(R.id.tvDismissButton).performClick();
            waitUntil("the posted work", () -> find(main, PostedWorkFragment.class) != null);
        });
    }

    @Test
    public void onApi28ADownloadAsksForStorageRefusedThenGranted() {
        // Kept so the finally block can restore the real SDK level for later tests.
        int sdk = android.os.Build.VERSION.SDK_INT;
        // Finished, with the gallery choice already made, so login lands on the completed work
        // page and its download button.
        withWork(1, w -> {
            finished(w);
            w.addProperty("made_final_gallery_choice", true);
        }, () -> {
            // Only API 23 to 28 ask for the write permission.
            ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", 28);
            try {
                MainActivity main = openStudio("anna@example.com", "secret1");
                waitUntil("the download button", () -> find(main, CompletedWorkFragment.class) != null
                        && shown(find(main, CompletedWorkFragment.class).getView().findViewById(R.id.btnDownload)));
                find(main, CompletedWorkFragment.class).getView().findViewById(R.id.btnDownload).performClick();
                // Polls until the click has led to a permission request.
                waitUntil("the request", () -> shadowOf(main).getLastRequestedPermission() != null);
                ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
                // Only the first requested permission is checked.
                assertEquals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
                answer(main, request, android.content.pm.PackageManager.PERMISSION_DENIED);
                waitUntil("the refusal", () -> showsText(main, main.getString(R.string.work_download_no_permission)));

                // Asked again and granted: the work is saved.
                Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
                java.io.ByteArrayOutputStream image = new java.io.ByteArrayOutputStream();
                shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(
                        Uri.withAppendedPath(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "0"), image);
                // The second tap must come after the double-tap guard or it would be ignored.
                pause();
                find(main, CompletedWorkFragment.class).getView().findViewById(R.id.btnDownload).performClick();
                // Compared by identity, so the wait ends only when a new request object appears.
                waitUntil("the second request", () -> shadowOf(main).getLastRequestedPermission() != request);
                ShadowActivity.PermissionsRequest again = shadowOf(main).getLastRequestedPermission();
                answer(main, again, android.content.pm.PackageManager.PERMISSION_GRANTED);
                waitUntil("the download", () -> showsText(main, main.getString(R.string.work_download_success)));
                // A non-empty stream shows the image was actually written.
                assertTrue(image.size() > 0);
            } finally {
                ReflectionHelpers.setStaticField(android.os.Build.VERSION.class, "SDK_INT", sdk);
            }
        });
    }

    /** The system's answer to a permission request, handed over as the platform does. */
    private static void answer(Activity activity, ShadowActivity.PermissionsRequest request, int result) {
        // Builds the result intent carrying the permission names and results. One result is given,
        // so it answers a single requested permission.
        Intent data = new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[] {result});
        // dispatchRequestPermissionsResult is not public, so reflection calls it on Activity with
        // the request's code. This passes the answer to the activity as a real result would be.
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ReflectionHelpers.ClassParameter.from(int.class, request.requestCode),
                ReflectionHelpers.ClassParameter.from(Intent.class, data));
    }

    /** Anna's finished and posted work earned bonus points she has not chosen what to do with. */
    private void withBonus(Runnable test) {
        // The work is finished with its gallery choice made, then a bonus is added on top. The
        // bonus has id 90, user 1 earned and owns it, its parent is work 1 and its flags are
        // empty. The app therefore reaches the gift points screen.
        withWork(1, w -> {
            finished(w);
            w.addProperty("made_final_gallery_choice", true);
        }, () -> {
            server.update(db -> {
                JsonObject bonus = new JsonObject();
                bonus.addProperty("id", 90);
                bonus.addProperty("earned_by_id", 1);
                bonus.addProperty("owned_by_id", 1);
                bonus.addProperty("parent_work_id", 1);
                bonus.add("flags", new JsonObject());
                db.getAsJsonArray("bonuses").add(bonus);
            });
            test.run();
        });
    }

    private JsonObject bonus() {
        // Reads the bonus's current stored copy, to see what the app changed.
        return server.find("bonuses", b -> b.get("id").getAsLong() == 90).get(0);
    }

    private static View giftPoints(MainActivity main) {
        // Waits for the gift button to be shown before the screen's view is handed back.
        waitUntil("the gift points screen", () -> find(main, GiftPointsFragment.class) != null
                && shown(find(main, GiftPointsFragment.class).getView().findViewById(R.id.tvGiftPointsButton)));
        return find(main, GiftPointsFragment.class).getView();
    }

    @Test
    public void keepingTheBonusPoints() {
        withBonus(() -> {
            MainActivity main = openStudio("anna@example.com", "secret1");
            giftPoints(main).findViewById(R.id.tvKeepPointsButton).performClick();
            waitUntil("the choice stored", () -> stored(1).get("made_final_bonus_choice").getAsBoolean());
            // Keeping marks the bonus applied.
            assertTrue(bonus().get("applied").getAsBoolean());
            waitUntil("the completed work", () -> find(main, CompletedWorkFragment.class) != null);
        });
    }

    @Test
    public void discardingTheBonusPoints() {
        withBonus(() -> {
            MainActivity main = openStudio("anna@example.com", "secret1");
            giftPoints(main).findViewById(R.id.tvDiscardPointsButton).performClick();
            waitUntil("the choice stored", () -> stored(1).get("made_final_bonus_choice").getAsBoolean());
            // Discarding also stores the choice but leaves the bonus unapplied.
            assertFalse(bonus().get("applied").getAsBoolean());
        });
    }

    @Test
    public void giftingTheBonusPointsToARecipient() {
        withBonus(() -> {
            MainActivity main = openStudio("anna@example.com", "secret1");
            giftPoints(main).findViewById(R.id.tvGiftPointsButton).performClick();
            Intent started = started(main, GiftPointsSelectorActivity.class);
            assertEquals(GiftPointsSelectorActivity.class.getName(), started.getComponent().getClassName());
            GiftPointsSelectorActivity selector = Robolectric.buildActivity(GiftPointsSelectorActivity.class, started).setup().get();
            RecyclerView rows = selector.findViewById(R.id.rvGiftRecipients);
            waitUntil("the recipients", () -> rows.getChildCount() > 0);
            // No recipient is selected yet, so the gift button is disabled.
            assertFalse(selector.findViewById(R.id.tvPositiveButton).isEnabled());
            // Carla has no painting in progress: her row is not eligible; a random participant is.
            View random = null;
            // Keeps the last visible row whose name lacks "Carla".
            for (int i = 0; i < rows.getChildCount(); i++) {
                TextView name = rows.getChildAt(i).findViewById(R.id.tvUserName);
                if (!name.getText().toString().contains("Carla")) random = rows.getChildAt(i);
            }
            random.performClick();
            // Selecting a row enables the gift button.
            waitUntil("the gift button", () -> selector.findViewById(R.id.tvPositiveButton).isEnabled());
            selector.findViewById(R.id.tvPositiveButton).performClick();
            waitUntil("the gift sent", selector::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
            // Ownership of the bonus has moved from user 1 to the chosen recipient.
            assertTrue(bonus().get("owned_by_id").getAsLong() != 1);
            assertTrue(stored(1).get("made_final_bonus_choice").getAsBoolean());

            // The selector's own result intent is passed back, so the main screen gets the data it
            // set.
            shadowOf(main).receiveResult(started, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
            waitUntil("the gift sent alert", () -> find(main, SimpleAlertDialog.class) != null);
        });
    }

    /** Some text shown anywhere in the activity's window. */
    private static boolean showsText(Activity activity, String text) {
        // Searches from the decor view, so text in dialogs attached to the window counts as well
        // as text in the content view.
        return showsText(activity.getWindow().getDecorView(), text);
    }

    private static boolean showsText(View view, String text) {
        // Needs a TextView that is shown and whose text matches exactly; hidden or partial matches
        // do not count.
        if (view instanceof TextView && shown(view) && ((TextView) view).getText().toString().equals(text)) return true;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            // Depth-first; stops at the first match.
            for (int i = 0; i < group.getChildCount(); i++) if (showsText(group.getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void afterLoggingEndsTheWorkIsRevealedFreelyAndDownloaded() {
        withState(db -> {
            JsonObject promotion = db.getAsJsonObject("promotion");
            // Start and end dates put today after the promotion's end, which leads to the free
            // reveal page.
            promotion.addProperty("starts_on", LocalDate.now().minusWeeks(5).toString());
            promotion.addProperty("ends_on", LocalDate.now().minusDays(2).toString());
        }, () -> {
            MainActivity main = openStudio("anna@example.com", "secret1");
            waitUntil("the free reveal", () -> find(main, FreeRevealWorkFragment.class) != null
                    && shown(find(main, FreeRevealWorkFragment.class).getView().findViewById(R.id.btnFreeReveal)));
            View page = find(main, FreeRevealWorkFragment.class).getView();
            page.findViewById(R.id.btnFreeReveal).performClick();
            waitUntil("the segments stored", () -> revealed(1) == 6);

            // Same provider and stream as in the API 28 test. getContentUri("external") names the
            // same collection as EXTERNAL_CONTENT_URI.
            Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
            java.io.ByteArrayOutputStream image = new java.io.ByteArrayOutputStream();
            shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStream(
                    Uri.withAppendedPath(android.provider.MediaStore.Images.Media.getContentUri("external"), "0"), image);
            waitUntil("the download button", () -> shown(page.findViewById(R.id.btnDownload)));
            page.findViewById(R.id.btnDownload).performClick();
            // The wait also ends on the error text, so a failed download stops the wait early and
            // the assertion below reports it.
            waitUntil("the download message", () -> showsText(main, main.getString(R.string.work_download_success))
                    || showsText(main, main.getString(R.string.work_download_error)));
            assertTrue(showsText(main, main.getString(R.string.work_download_success)));
            assertTrue(image.size() > 0);
        });
    }

    @Test
    public void theEvaluationAndTeamBannersOpenTheirScreens() {
        MainActivity main = openStudio("anna@example.com", "secret1");
        waitUntil("the studio", () -> find(main, StudioFragment.class) != null);
        View studio = find(main, StudioFragment.class).getView();
        // Anna has an evaluation to answer and no team while teams enroll.
        waitUntil("the banners", () -> shown(studio.findViewById(R.id.txtEvalNotification))
                && shown(studio.findViewById(R.id.txtTeamNotification)));
        studio.findViewById(R.id.txtEvalNotification).performClick();
        Intent eop = started(main, com.selvovia.woa.presentation.eop.EOPActivity.class);
        assertEquals(com.selvovia.woa.presentation.eop.EOPActivity.class.getName(), eop.getComponent().getClassName());
        // The default is true, so false shows the extra was explicitly set to false.
        assertFalse(eop.getBooleanExtra("survey_extra", true));

        studio.findViewById(R.id.txtTeamNotification).performClick();
        // The team banner navigates inside MainActivity rather than starting an activity, so the
        // nav controller's current destination is checked.
        waitUntil("the team screen", () -> androidx.navigation.Navigation.findNavController(main, R.id.navHost)
                .getCurrentDestination().getId() == R.id.teamHubFragment);
    }
}
