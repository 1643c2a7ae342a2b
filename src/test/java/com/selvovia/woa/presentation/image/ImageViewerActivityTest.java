/*
 * Opens the image viewer from the main activity through the global navigation action, captures the
 * started intent and builds the viewer from it. A PNG URL from user 1's profile image goes to the
 * zoomable view with its transition name set. The same URL ending in .gif goes to the fixed view
 * with no transition name, and it is detected through Glide's target tag.
 */
package com.selvovia.woa.presentation.image;

import static com.selvovia.woa.TestApp.nextStarted;
import static com.selvovia.woa.TestApp.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;

import androidx.navigation.Navigation;

import com.selvovia.woa.NavMainDirections;
import com.selvovia.woa.R;
import com.selvovia.woa.TestApp;
import com.selvovia.woa.presentation.main.MainActivity;
import com.selvovia.woa.presentation.main.MainActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import woastub.StubServer;

/** The full-screen image viewer, opened through the global action the wall and gallery use. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerActivityTest {

    /**
     * Navigation only records the start, so the intent is checked for the viewer class and the
     * activity is built and set up by hand; the second argument becomes the transition name.
     */
    private static ImageViewerActivity open(MainActivity main, String url) {
        Navigation.findNavController(main, R.id.navHost)
            .navigate(NavMainDirections.Companion.actionGlobalToImageViewerActivity(url, "image_1"));
        waitUntil("the viewer started", () -> nextStarted(main) != null);
        Intent intent = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ImageViewerActivity.class, intent).setup().get();
    }

    @Test
    public void aPhotoShowsInTheZoomViewAGifInTheFixedOneAndCloseFinishes() {
        StubServer server = TestApp.server();
        MainActivity main = MainActivityTest.openMain("anna@example.com", "secret1");
        // Reads user 1's profile image URL from the server's users table.
        String base = server.find("users", u -> u.get("id").getAsLong() == 1).get(0)
            .getAsJsonObject("profile").getAsJsonObject("image").get("url").getAsString();

        ImageViewerActivity photo = open(main, base);
        ImageView zoom = photo.findViewById(R.id.imgZoomImage);
        assertEquals("image_1", zoom.getTransitionName());
        waitUntil("the photo", () -> zoom.getDrawable() != null);
        // A photo leaves the fixed view empty.
        assertNull(((ImageView) photo.findViewById(R.id.imgFixedImage)).getDrawable());
        photo.findViewById(R.id.imgClose).performClick();
        // The close button finishes the activity at once.
        assertTrue(photo.isFinishing());

        // Only the extension changes, and that alone moves the image to the fixed view.
        ImageViewerActivity gif = open(main, base.replace(".png", ".gif"));
        assertNull(((ImageView) gif.findViewById(R.id.imgZoomImage)).getTransitionName());
        // The check only needs a Glide request attached, shown by Glide's tag on the view, not a
        // decoded drawable.
        waitUntil("the gif request", () -> gif.findViewById(R.id.imgFixedImage)
            .getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag) != null);
    }
}
