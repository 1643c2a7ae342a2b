/*
 * Robolectric tests cover the image selector activity, which the studio's select-work page opens
 * either from its library button or after a device photo is picked. Each test drives the
 * selector's screens by clicks: library filtering, the crop ratios and the styles. It then checks
 * the result intent: its code, aspect, style id and the pixel size of the cropped file. Where a
 * work should be created, that result is fed back to MainActivity and the StubServer is checked
 * for a new works record of user 7. openLibrary, positive and ratio hold the shared steps.
 */
package com.selvovia.woa.presentation.selector;

import static com.selvovia.woa.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.gson.JsonObject;
import com.selvovia.woa.R;
import com.selvovia.woa.TestApp;
import com.selvovia.woa.data.work.Work;
import com.selvovia.woa.presentation.crop.CropRatioView;
import com.selvovia.woa.presentation.main.MainActivity;
import com.selvovia.woa.presentation.studio.SelectWorkFragment;
import com.selvovia.woa.presentation.studio.StudioTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import woastub.StubServer;

/** The image selector, opened from the studio's select-work page (Gina has no work yet). */
@RunWith(RobolectricTestRunner.class)
public class ImageSelectorTest {
    /**
     * Set before each test, so each test reads the stub that TestApp hands out at that point.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestApp.server();
    }

    private static ActivityController<ImageSelectorActivity> openLibrary(MainActivity main) {
        // Waits for the select page, which may only be found once the studio has loaded.
        waitUntil("the select page", () -> StudioTest.find(main, SelectWorkFragment.class) != null);
        StudioTest.find(main, SelectWorkFragment.class).getView().findViewById(R.id.tvLibraryButton).performClick();
        // The started intent is only peeked, so it stays queued. The first test later takes it
        // with getNextStartedActivity to hand the selector's result back to MainActivity.
        Intent intent = shadowOf(main).peekNextStartedActivity();
        // The library button must start ImageSelectorActivity itself.
        assertEquals(ImageSelectorActivity.class.getName(), intent.getComponent().getClassName());
        // setup takes the selector through creation to resumed and visible, using the same intent
        // the app sent.
        ActivityController<ImageSelectorActivity> selector = Robolectric.buildActivity(ImageSelectorActivity.class, intent).setup();
        RecyclerView images = selector.get().findViewById(R.id.rvImages);
        // Waits until the image list has laid out at least one child.
        waitUntil("the library", () -> images != null && images.getChildCount() > 0);
        return selector;
    }

    private static void positive(ImageSelectorActivity selector) {
        View button = selector.findViewById(R.id.tvPositiveButton);
        // The positive button stays disabled until the current screen has a choice, so the click
        // waits for it.
        waitUntil("the button", button::isEnabled);
        button.performClick();
    }

    private static CropRatioView ratio(ViewGroup ratios, int title) {
        for (int i = 0; i < ratios.getChildCount(); i++) {
            // Every child of the ratio layout is cast to CropRatioView. The one with the given
            // title resource is returned, and an AssertionError names the title if none matches.
            CropRatioView ratio = (CropRatioView) ratios.getChildAt(i);
            if (ratio.getTitleRes() == title) return ratio;
        }
        throw new AssertionError("no ratio " + title);
    }

    @Test
    public void choosingALibraryImageCroppedAndStyledStartsANewWork() {
        MainActivity main = StudioTest.openStudio("gina@example.com", "secret7");
        ActivityController<ImageSelectorActivity> opened = openLibrary(main);
        ImageSelectorActivity library = opened.get();

        // Six library images; the City chip leaves two.
        RecyclerView images = library.findViewById(R.id.rvImages);
        // The library holds six images before any filter.
        assertEquals(6, images.getAdapter().getItemCount());
        ChipGroup chips = library.findViewById(R.id.chipGroup);
        Chip city = null;
        for (int i = 0; i < chips.getChildCount(); i++) {
            Chip chip = (Chip) chips.getChildAt(i);
            // If several chips read "City", the last one found is clicked.
            if (chip.getText().toString().equals("City")) city = chip;
        }
        city.performClick();
        // The City filter narrows the adapter to two images.
        waitUntil("the city images", () -> images.getAdapter().getItemCount() == 2);

        // Focus an image, turn the screen (the activity is made again), confirm: it is saved and the
        // crop screen offers the ratios.
        images.getChildAt(0).performClick();
        // Focusing an image enables the positive button.
        waitUntil("the focused image", () -> library.findViewById(R.id.tvPositiveButton).isEnabled());
        // recreate builds the activity anew, as a screen turn does. The focused image must survive
        // this, because positive then waits for the new activity's button to be enabled.
        ImageSelectorActivity selector = opened.recreate().get();
        positive(selector);
        ViewGroup[] ratios = new ViewGroup[1];
        // The array lets the lambda keep the layout it found. The crop screen counts as open only
        // once all three ratio choices are present.
        waitUntil("the crop screen", () -> (ratios[0] = selector.findViewById(R.id.layout_aspect_ratio)) != null
                && ratios[0].getChildCount() == 3);
        ratio(ratios[0], R.string.crop_ratio_landscape).performClick();
        StudioTest.pause();
        positive(selector);

        // The crop result shows, then the styles: pick the second one and finish.
        RecyclerView[] styles = new RecyclerView[1];
        waitUntil("the styles", () -> (styles[0] = selector.findViewById(R.id.rvStyles)) != null
                && styles[0].getChildCount() > 1);
        // The second style is picked, and the result below must carry style id 2.
        styles[0].getChildAt(1).performClick();
        positive(selector);
        // The activity finishes once the last positive click has set its result.
        waitUntil("the result", selector::isFinishing);
        Intent result = shadowOf(selector).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        assertEquals(Work.Aspect.LANDSCAPE, result.getSerializableExtra(ImageSelectorActivityKt.EXTRA_IMAGE_SELECTOR_OUTPUT_ASPECT));
        // 0 is the default when the extra is missing, so a missing style fails this check.
        assertEquals(2L, result.getLongExtra(ImageSelectorActivityKt.EXTRA_IMAGE_SELECTOR_OUTPUT_STYLE_ID, 0));
        Uri cropped = result.getParcelableExtra(ImageSelectorActivityKt.EXTRA_IMAGE_SELECTOR_OUTPUT_URI);
        BitmapFactory.Options size = new BitmapFactory.Options();
        // Only the bounds are decoded, so the width and height can be compared without loading the
        // pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cropped.getPath(), size);
        assertTrue(size.outWidth + "x" + size.outHeight, size.outWidth > size.outHeight);

        // Back in the studio the image is uploaded and the work created.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, result);
        // The studio uploads the image and creates a work for user 7, with the chosen aspect and
        // style.
        waitUntil("the new work", () -> !server.find("works", w -> w.get("user_id").getAsLong() == 7).isEmpty());
        JsonObject work = server.find("works", w -> w.get("user_id").getAsLong() == 7).get(0);
        assertEquals("LANDSCAPE", work.get("aspect").getAsString());
        assertEquals(2L, work.get("style_id").getAsLong());
    }

    @Test
    public void cancellingReturnsNothing() {
        MainActivity main = StudioTest.openStudio("gina@example.com", "secret7");
        ImageSelectorActivity selector = openLibrary(main).get();
        selector.findViewById(R.id.lytNegativeButton).performClick();
        // The negative button finishes the activity with RESULT_CANCELED and sets no result
        // intent.
        assertTrue(selector.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(selector).getResultCode());
        assertNull(shadowOf(selector).getResultIntent());
    }

    @Test
    public void aDeviceImageIsCroppedSquareAndStartsANewWork() throws Exception {
        MainActivity main = StudioTest.openStudio("gina@example.com", "secret7");
        waitUntil("the select page", () -> StudioTest.find(main, SelectWorkFragment.class) != null);
        StudioTest.find(main, SelectWorkFragment.class).getView().findViewById(R.id.tvUploadButton).performClick();
        Intent picker = shadowOf(main).getNextStartedActivity();
        // The upload button starts the system's content picker.
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());

        // The device picker hands back a photo of 120 x 80.
        java.io.File photo = new java.io.File(main.getCacheDir(), "photo.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            // A 120 by 80 PNG is written to the app's cache directory. Being wider than tall, it
            // opens with the landscape ratio selected.
            android.graphics.Bitmap.createBitmap(120, 80, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // After the photo comes back, MainActivity starts the selector on its own. Polling the
        // next started activity shows when that has happened.
        waitUntil("the selector", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        ImageSelectorActivity selector = Robolectric.buildActivity(ImageSelectorActivity.class, intent).setup().get();

        // Straight to the crop screen: once the photo has loaded (landscape first), choose square.
        ViewGroup[] ratios = new ViewGroup[1];
        // The first ratio being selected shows the photo has loaded before the square ratio is
        // chosen.
        waitUntil("the crop screen", () -> (ratios[0] = selector.findViewById(R.id.layout_aspect_ratio)) != null
                && ratios[0].getChildCount() == 3 && ratios[0].getChildAt(0).isSelected());
        ratio(ratios[0], R.string.crop_ratio_square).performClick();
        StudioTest.pause();
        positive(selector);
        RecyclerView[] styles = new RecyclerView[1];
        waitUntil("the styles", () -> (styles[0] = selector.findViewById(R.id.rvStyles)) != null
                && styles[0].getChildCount() > 0);
        styles[0].getChildAt(0).performClick();
        positive(selector);
        waitUntil("the result", selector::isFinishing);
        Intent result = shadowOf(selector).getResultIntent();
        assertEquals(Work.Aspect.SQUARE, result.getSerializableExtra(ImageSelectorActivityKt.EXTRA_IMAGE_SELECTOR_OUTPUT_ASPECT));
        Uri cropped = result.getParcelableExtra(ImageSelectorActivityKt.EXTRA_IMAGE_SELECTOR_OUTPUT_URI);
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(cropped.getPath(), size);
        // A square crop gives a file with equal width and height.
        assertEquals(size.outWidth, size.outHeight);

        // The selector's own launch intent is paired with the result, so the studio creates the
        // work, stored as SQUARE.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, result);
        waitUntil("the new work", () -> !server.find("works", w -> w.get("user_id").getAsLong() == 7).isEmpty());
        assertEquals("SQUARE", server.find("works", w -> w.get("user_id").getAsLong() == 7).get(0).get("aspect").getAsString());
    }
}
