/*
 * Tests the gallery tab end to end against the stub server. Each test signs in through Ui.main,
 * taps the gallery button and finds works by their titles in the list. An action in the UI is
 * checked twice: first in the server's tables through the liked and post helpers or find, then in
 * the views. Both checks use waits because each side updates asynchronously. The tests cover the
 * filters, the list and grid switch, likes, details with comments, peeking, reports, and editing
 * and removing one's own work.
 */
package com.selvovia.woa.presentation.gallery;

import static com.selvovia.woa.TestApp.waitUntil;
import static com.selvovia.woa.presentation.wall.Ui.click;
import static com.selvovia.woa.presentation.wall.Ui.find;
import static com.selvovia.woa.presentation.wall.Ui.row;
import static com.selvovia.woa.presentation.wall.Ui.scrollTo;
import static com.selvovia.woa.presentation.wall.Ui.waitFor;
import static com.selvovia.woa.presentation.wall.Ui.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.selvovia.woa.R;
import com.selvovia.woa.TestApp;
import com.selvovia.woa.presentation.main.MainActivity;
import com.selvovia.woa.presentation.wall.Ui;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import woastub.StubServer;

/** The gallery tab: posted works, filters, layouts, likes, details, comments and options. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * Fresh handle per test, read by the helpers below.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestApp.server();
    }

    /**
     * Signs in and switches to the gallery tab; callers wait for rows themselves.
     */
    private static MainActivity gallery(String email, String password) {
        MainActivity main = Ui.main(email, password);
        click(main, R.id.galleryButton);
        return main;
    }

    /**
     * A like is matched on user id and likeable_id together; an empty match means not liked.
     */
    private boolean liked(long user, long post) {
        return !server.find("likes", l -> l.get("user_id").getAsLong() == user
                && l.get("likeable_id").getAsLong() == post).isEmpty();
    }

    /**
     * Returns the first post row with this id; get(0) throws once the post is gone, so call it
     * only while it exists.
     */
    private JsonObject post(long id) {
        return server.find("posts", p -> p.get("id").getAsLong() == id).get(0);
    }

    @Test
    public void theGalleryListsPostedWorksAndFiltersThem() {
        MainActivity main = gallery("anna@example.com", "secret1");
        // Both works show under the default filter before any filter is chosen.
        row(main, "Green hills");
        row(main, "Harbor at dawn");

        // Anna works at the Harbor Office, like Carla; Felix works at the Hill Office.
        click(waitForText(main, "In Office"));
        // A null from scrollTo means no row with that title can be reached, so the wait ends once
        // the other office's work is filtered out.
        waitUntil("Felix's work gone", () -> scrollTo(main, "Green hills") == null);
        row(main, "Harbor at dawn");

        // Anna has posted no work.
        click(waitForText(main, "My Art"));
        // An empty result shows the Nothing here text instead of rows.
        waitForText(main, "Nothing here");
        assertNull(scrollTo(main, "Harbor at dawn"));

        // Carla is Anna's friend.
        click(waitForText(main, "Friends"));
        row(main, "Harbor at dawn");
        assertNull(scrollTo(main, "Green hills"));

        // All Art clears the filter and brings the hidden work back.
        click(waitForText(main, "All Art"));
        row(main, "Green hills");
    }

    @Test
    public void theGalleryShowsAListOrAGrid() {
        MainActivity main = gallery("anna@example.com", "secret1");
        row(main, "Green hills");
        // The same RecyclerView stays in place; only its layout manager changes between list and
        // grid.
        RecyclerView list = (RecyclerView) find(main, R.id.recyclerView);
        click(main, R.id.btnGrid);
        waitUntil("the grid", () -> list.getLayoutManager() instanceof GridLayoutManager);
        assertTrue(find(main, R.id.btnGrid).isSelected());
        // Grid cells have no title view but do have the work image.
        assertNull(find(list, R.id.txtTitle));
        assertTrue(find(list, R.id.imgWork) != null);

        click(main, R.id.btnList);
        waitUntil("the list", () -> !(list.getLayoutManager() instanceof GridLayoutManager));
        row(main, "Green hills");
    }

    @Test
    public void aWorkIsLikedAndUnlikedAndItsLikersShow() {
        MainActivity main = gallery("anna@example.com", "secret1");
        View green = row(main, "Green hills");
        click(find(green, R.id.btnFavorite));
        waitUntil("the like stored", () -> liked(1, 2));
        // The row is looked up again after the like, since the list may rebind its views and the
        // earlier reference could be stale.
        waitUntil("the like shown", () -> find(row(main, "Green hills"), R.id.btnFavorite).isSelected());

        click(find(row(main, "Green hills"), R.id.btnFavorite));
        waitUntil("the like removed", () -> !liked(1, 2));
        waitUntil("the unlike shown", () -> !find(row(main, "Green hills"), R.id.btnFavorite).isSelected());

        // Emma liked Carla's work.
        View harbor = row(main, "Harbor at dawn");
        // The like count is read as text; the seeded data holds one like on this work.
        assertEquals("1", Ui.text(find(harbor, R.id.btnLikeCount)));
        click(find(harbor, R.id.btnLikeCount));
        // Tapping the count opens the list of likers.
        waitFor(main, R.id.rvPostAttachedUsers);
        waitForText(main, "Emma Lind");
    }

    @Test
    public void aWorksDetailsShowItsCommentsAndTakeANewOne() {
        MainActivity main = gallery("anna@example.com", "secret1");
        // The details sheet shows the work's description, and its comments appear as rows.
        click(find(row(main, "Harbor at dawn"), R.id.btnDetails));
        waitForText(main, "My first painting.");
        row(main, "Love the colours!");

        // Buttons are looked up inside the details sheet, so a button with the same id elsewhere
        // is not hit.
        click(find(waitFor(main, R.id.detailsBottomSheet), R.id.btnComment));
        EditText text = (EditText) waitFor(main, R.id.etPost);
        text.setText("Beautiful light");
        click(find(waitFor(main, R.id.detailsBottomSheet), R.id.btnPost));
        // A stored comment is a post whose parent_post_id is the work's post, 1 here.
        waitUntil("the comment stored", () -> !server.find("posts", p -> "Beautiful light".equals(
                p.get("content").getAsString()) && p.get("parent_post_id").getAsLong() == 1).isEmpty());
        row(main, "Beautiful light");
        // The input is cleared after the comment is posted.
        assertEquals("", text.getText().toString());

        // Anna's own comment offers delete.
        click(find(row(main, "Beautiful light"), R.id.btnOptions));
        // Deletion goes through the options menu and then the confirm button.
        click(waitForText(main, "Delete Comment"));
        click(main, R.id.btnConfirm);
        waitUntil("the comment deleted", () -> server.find("posts", p -> "Beautiful light".equals(
                p.get("content").getAsString())).isEmpty());
        waitUntil("the comment gone", () -> scrollTo(main, "Beautiful light") == null);
    }

    @Test
    public void peekingShowsTheOriginalImage() {
        MainActivity main = gallery("anna@example.com", "secret1");
        View green = row(main, "Green hills");
        assertNull(find(green, R.id.imgOriginal));
        click(find(green, R.id.btnPeek));
        // Moves the main looper two seconds ahead, so timed work started by the peek runs before
        // the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil("the original image", () -> find(row(main, "Green hills"), R.id.imgOriginal) != null);
    }

    @Test
    public void artIsReportedAndUnreported() {
        MainActivity main = gallery("anna@example.com", "secret1");
        click(find(row(main, "Green hills"), R.id.btnOptions));
        click(waitForText(main, "Report Art"));
        click(main, R.id.btnConfirm);
        // The report sets is_flagged on the work's post row, post 2.
        waitUntil("the report stored", () -> post(2).get("is_flagged").getAsBoolean());

        // The reported work shows as reported; its reporter opens it from there.
        click(find(row(main, "This work was reported."), R.id.btnViewDetails));
        // The reported row still offers its details, and the description confirms the right work
        // opened.
        waitForText(main, "Painted one step at a time.");
        click(find(waitFor(main, R.id.detailsBottomSheet), R.id.btnOptions));
        click(waitForText(main, "Unreport Art"));
        click(main, R.id.btnConfirm);
        waitUntil("the report withdrawn", () -> !post(2).get("is_flagged").getAsBoolean());
    }

    @Test
    public void ownArtIsEditedAndRemoved() {
        // Signs in as the work's owner, since edit and remove are offered on one's own art.
        MainActivity main = gallery("carla@example.com", "secret3");
        click(find(row(main, "Harbor at dawn"), R.id.btnOptions));
        click(waitForText(main, "Edit Art"));
        ((EditText) waitFor(main, R.id.etTitle)).setText("Harbor at noon");
        ((EditText) waitFor(main, R.id.etDescription)).setText("Painted again.");
        click(main, R.id.btnSave);
        // The work is row 2 in works, while its post is row 1 in posts, so the edit and the
        // removal are checked in different tables.
        waitUntil("the edit stored", () -> "Harbor at noon".equals(server.find("works",
                w -> w.get("id").getAsLong() == 2).get(0).get("title").getAsString()));
        row(main, "Harbor at noon");

        click(find(row(main, "Harbor at noon"), R.id.btnOptions));
        click(waitForText(main, "Remove Art"));
        click(main, R.id.btnConfirm);
        waitUntil("the post removed", () -> server.find("posts", p -> p.get("id").getAsLong() == 1).isEmpty());
        waitUntil("the work gone", () -> scrollTo(main, "Harbor at noon") == null);
    }
}
