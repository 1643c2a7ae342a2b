/*
 * Robolectric tests of the wall that log in through Ui.wall, act on list rows and check both the
 * screen and the StubServer tables. Each test finds a post by its text with row, which scrolls the
 * list until that row is bound. Buttons are then looked up inside that row, so an action hits the
 * intended post. Server effects are polled with waitUntil because requests run asynchronously, and
 * the posts and liked helpers query the posts and likes tables. Activities that the wall starts
 * are checked through their intents; the compose screen is built by hand from that intent with
 * Robolectric.buildActivity and its result is delivered back by hand.
 */
package com.selvovia.woa.presentation.wall;

import static com.selvovia.woa.TestApp.nextStarted;
import static com.selvovia.woa.TestApp.waitUntil;
import static com.selvovia.woa.presentation.wall.Ui.click;
import static com.selvovia.woa.presentation.wall.Ui.find;
import static com.selvovia.woa.presentation.wall.Ui.row;
import static com.selvovia.woa.presentation.wall.Ui.scrollTo;
import static com.selvovia.woa.presentation.wall.Ui.waitFor;
import static com.selvovia.woa.presentation.wall.Ui.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.selvovia.woa.R;
import com.selvovia.woa.TestApp;
import com.selvovia.woa.presentation.image.ImageViewerActivity;
import com.selvovia.woa.presentation.main.MainActivity;
import com.selvovia.woa.presentation.main.MainActivityTest;
import com.selvovia.woa.presentation.wall.compose.ComposePostActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import woastub.StubServer;

/** The wall: posts, likes, comments, compose, filters and following. */
@RunWith(RobolectricTestRunner.class)
public class WallTest {
    /**
     * Taken from TestApp before each test; the post texts and user ids used below come from its
     * seeded data.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = TestApp.server();
    }

    /**
     * Posts and comments both sit in the posts table and are matched here by exact content.
     */
    private List<JsonObject> posts(String content) {
        return server.find("posts", p -> content.equals(p.get("content").getAsString()));
    }

    /**
     * Any likes row with that user and likeable id counts as a like; the kind of likeable is not
     * checked.
     */
    private boolean liked(long user, long post) {
        return !server.find("likes", l -> l.get("user_id").getAsLong() == user
                && l.get("likeable_id").getAsLong() == post).isEmpty();
    }

    @Test
    public void theWallListsAllPosts() {
        MainActivity main = Ui.wall("anna@example.com", "secret1");
        // Each row call scrolls until the text is in a bound list row and fails on timeout, so
        // together these assert that all four posts are listed.
        row(main, "Tip from your wellness coach: small steps add up.");
        row(main, "Lunch walk with Anna today.");
        row(main, "This one is quick and tasty.");
        row(main, "Morning walk done before work!");
    }

    @Test
    public void aPostIsLikedAndUnlikedAndItsLikersShow() {
        MainActivity main = Ui.wall("anna@example.com", "secret1");
        // The row is looked up again before every step instead of being kept, so a rebound list
        // never leaves the test holding an old view.
        click(find(row(main, "Lunch walk with Anna today."), R.id.btnLike));
        // User 1 is the logged-in user and 6 is the post's id.
        waitUntil("the like stored", () -> liked(1, 6));
        // The like shows on screen as the button's selected state.
        waitUntil("the like shown", () -> find(row(main, "Lunch walk with Anna today."), R.id.btnLike).isSelected());
        click(find(row(main, "Lunch walk with Anna today."), R.id.btnLike));
        waitUntil("the like removed", () -> !liked(1, 6));

        // Anna and Dev liked Carla's walk.
        click(find(row(main, "Morning walk done before work!"), R.id.btnLikeCount));
        // The likers list opens over the wall; it is closed before the tags are tapped.
        waitFor(main, R.id.rvPostAttachedUsers);
        waitForText(main, "Dev Patel");
        click(main, R.id.btnClose);

        // Emma tagged Anna.
        click(find(row(main, "Lunch walk with Anna today."), R.id.tvTags));
        waitFor(main, R.id.rvPostAttachedUsers);
        waitForText(main, "Anna Berg");
    }

    @Test
    public void aPostsDetailsShowItsCommentsAndTakeANewOne() {
        MainActivity main = Ui.wall("anna@example.com", "secret1");
        // Opening comments from a post's row leads to that post's details, where the existing
        // comment must be listed.
        click(find(row(main, "Morning walk done before work!"), R.id.btnComment));
        row(main, "Nice one, Carla!");
        // No soft keyboard shows here, so the field folds away; the post's comment button opens it.
        click(main, R.id.btnComment);
        EditText text = (EditText) waitFor(main, R.id.etPost);
        text.setText("See you tomorrow");
        click(main, R.id.btnPost);
        // A comment is stored as a post whose parent_post_id is 4, the commented post's id.
        waitUntil("the comment stored", () -> posts("See you tomorrow").size() == 1
                && posts("See you tomorrow").get(0).get("parent_post_id").getAsLong() == 4);
        row(main, "See you tomorrow");
        // The input field is cleared once the comment is sent.
        assertEquals("", text.getText().toString());
    }

    @Test
    public void aPostIsComposedWithAPhotoAndATaggedFriend() throws Exception {
        MainActivity main = Ui.wall("anna@example.com", "secret1");
        row(main, "Lunch walk with Anna today.");
        click(main, R.id.btnCompose);
        // Robolectric does not launch the next activity, so the test reads the intent the wall
        // started and builds the compose activity from it.
        Intent request = nextStarted(main);
        assertEquals(ComposePostActivity.class.getName(), request.getComponent().getClassName());
        ComposePostActivity compose = Robolectric.buildActivity(ComposePostActivity.class, request).setup().get();

        // The post button starts disabled while the body is empty and turns on once text is typed.
        assertFalse(waitFor(compose, R.id.tvPostButton).isEnabled());
        ((EditText) waitFor(compose, R.id.etBody)).setText("Stairs all day");
        waitUntil("the post button", () -> find(compose, R.id.tvPostButton).isEnabled());

        click(compose, R.id.imgAttachPhoto);
        // The photo pick is answered by hand: the intent started for a result is taken and replied
        // to with a file URI.
        Intent pick = shadowOf(compose).getNextStartedActivityForResult().intent;
        File photo = File.createTempFile("photo", ".png");
        // A 40 by 40 image is fetched from the stub server and copied into a temp file, so the
        // reply can carry a file URI.
        try (java.io.InputStream in = new java.net.URL(server.baseUrl() + "/img/photo.png?w=40&h=40").openStream()) {
            Files.copy(in, photo.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        shadowOf(compose).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The upload is confirmed by a files row for user 1.
        waitUntil("the photo uploaded", () -> !server.find("files", f -> f.get("user_id").getAsLong() == 1).isEmpty());

        click(compose, R.id.imgTag);
        // A row in the tag picker is clicked and Done confirms it; the tagged name must then show
        // on the compose screen.
        click(Ui.row(compose, "Carla Diaz"));
        click(compose, R.id.tvDoneButton);
        waitForText(compose, "Carla Diaz");

        click(compose, R.id.tvPostButton);
        waitUntil("the post stored", () -> posts("Stairs all day").size() == 1);
        JsonObject post = posts("Stairs all day").get(0);
        // User id 3 must be the first tagged user, and the stored photo must not be JSON null.
        assertEquals(3, post.getAsJsonArray("tagged_users").get(0).getAsLong());
        assertFalse(post.get("photo").isJsonNull());
        // Compose finishes itself after posting.
        waitUntil("compose closed", compose::isFinishing);

        // The compose result is handed to the wall by hand as well, after which the new post must
        // show in the list.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
        row(main, "Stairs all day");
    }

    private static int destination(MainActivity main) {
        // Returns 0 when there is no current destination, so comparing it with a destination id is
        // simply false rather than throwing.
        NavController nav = Navigation.findNavController(main, R.id.navHost);
        return nav.getCurrentDestination() == null ? 0 : nav.getCurrentDestination().getId();
    }

    private static void tab(MainActivity main, int index) {
        // Clicks the tab's own view through Ui.click and its pause rather than selecting the tab
        // in code.
        click(((TabLayout) waitFor(main, R.id.tabLayoutWall)).getTabAt(index).view);
    }

    @Test
    public void aNewPostElsewhereShowsTheBannerThatRefreshesTheList() throws Exception {
        MainActivity main = Ui.wall("anna@example.com", "secret1");
        row(main, "Lunch walk with Anna today.");
        // A post made through the API as another user comes from outside this screen; the
        // new-posts banner must appear and, once tapped, list it.
        MainActivityTest.callAs(server, "carla@example.com", "secret3", "POST", "posts", "{\"content\": \"Fresh fruit at the desk\"}");

        click(waitFor(main, R.id.btnNewPosts));
        row(main, "Fresh fruit at the desk");
    }

    /** The filter lists made and closed on the Filter tab leave the All list's banner listening. */
    @Test
    public void theBannerCountsANewPostAfterTheFilterTabWasVisited() throws Exception {
        MainActivity main = Ui.wall("anna@example.com", "secret1");
        row(main, "Lunch walk with Anna today.");
        // Visiting the Filter tab and toggling two chips creates filtered lists and leaves them
        // again before the All tab is reopened; the banner must still react afterwards.
        tab(main, 1);
        waitFor(main, R.id.frameFilterContent);
        click(main, R.id.chipMine);
        click(main, R.id.chipFriends);
        tab(main, 0);
        row(main, "Lunch walk with Anna today.");
        MainActivityTest.callAs(server, "emma@example.com", "secret5", "POST", "posts", "{\"content\": \"Stretch break at noon\"}");

        click(waitFor(main, R.id.btnNewPosts));
        row(main, "Stretch break at noon");
    }

    @Test
    public void anAttachedImageAndTheAuthorOpen() {
        MainActivity main = Ui.wall("anna@example.com", "secret1");
        click(find(row(main, "Morning walk done before work!"), R.id.imgAttached));
        // nextStarted is polled first, then the started intent's class is checked.
        waitUntil("the image viewer", () -> nextStarted(main) != null);
        assertEquals(ImageViewerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        click(find(row(main, "Morning walk done before work!"), R.id.tvUserName));
        // Tapping the author's name must navigate to the user dialog destination.
        waitUntil("the user dialog", () -> destination(main) == R.id.user_dialog);
        waitForText(main, "Carla Diaz");
    }

    @Test
    public void anAttachedRecipeOpens() {
        MainActivity main = Ui.wall("anna@example.com", "secret1");
        click(find(row(main, "This one is quick and tasty."), R.id.lytResource));
        // The attached resource navigates to its details destination, checked first by destination
        // id and then by a text from its content.
        waitUntil("the recipe", () -> destination(main) == R.id.recipeDetailsFragment);
        waitForText(main, "Overnight oats");
    }

    @Test
    public void anAttachedTipOpens() {
        MainActivity main = Ui.wall("anna@example.com", "secret1");
        click(find(row(main, "Tip from your wellness coach: small steps add up."), R.id.lytResource));
        waitUntil("the tip", () -> destination(main) == R.id.tipDetailsFragment);
        waitForText(main, "Small steps add up to big changes.");
    }

    @Test
    public void anAuthorIsFollowedAndUnfollowed() {
        MainActivity main = Ui.wall("anna@example.com", "secret1");
        View carla = row(main, "Morning walk done before work!");
        // The button's text is its state: Follow before and Following after.
        assertEquals("Follow", Ui.text(find(carla, R.id.btnFollow)));
        click(find(carla, R.id.btnFollow));
        // User 1 following user 3, the post's author.
        waitUntil("the follow stored", () -> !server.find("follows", f -> f.get("user_id").getAsLong() == 1
                && f.get("followed_id").getAsLong() == 3).isEmpty());
        waitUntil("following shown", () -> "Following".equals(Ui.text(find(row(main, "Morning walk done before work!"), R.id.btnFollow))));
        click(find(row(main, "Morning walk done before work!"), R.id.btnFollow));
        // The unfollow is confirmed when no follows row for user 3 remains at all.
        waitUntil("the follow removed", () -> server.find("follows", f -> f.get("followed_id").getAsLong() == 3).isEmpty());
    }

    @Test
    public void postsAreReportedPeekedUnreportedAndOwnCommentsDeleted() {
        MainActivity main = Ui.wall("anna@example.com", "secret1");
        click(find(row(main, "Lunch walk with Anna today."), R.id.btnOptions));
        // Menu entries are clicked by their label, and each action goes through the confirm
        // dialog.
        click(waitForText(main, "Report Post"));
        click(main, R.id.btnConfirm);
        // Reporting sets is_flagged on the post's row.
        waitUntil("the report stored", () -> posts("Lunch walk with Anna today.").get(0).get("is_flagged").getAsBoolean());

        // A reported post shows a placeholder row, and its peek button brings the original text
        // back.
        View reported = row(main, "This post has been reported.");
        click(find(reported, R.id.btnPeek));
        row(main, "Lunch walk with Anna today.");
        click(find(row(main, "Lunch walk with Anna today."), R.id.btnOptions));
        click(waitForText(main, "Unreport Post"));
        click(main, R.id.btnConfirm);
        waitUntil("the report withdrawn", () -> !posts("Lunch walk with Anna today.").get(0).get("is_flagged").getAsBoolean());

        // The comment is deleted from the post's details screen, which removes its posts row.
        click(find(row(main, "Morning walk done before work!"), R.id.btnComment));
        click(find(row(main, "Nice one, Carla!"), R.id.btnOptions));
        click(waitForText(main, "Delete Comment"));
        click(main, R.id.btnConfirm);
        waitUntil("the comment deleted", () -> posts("Nice one, Carla!").isEmpty());
    }

    @Test
    public void anOwnPostDeletedFromTheListLeavesTheListAndTheServer() throws Exception {
        // The post is created before login so the wall has it from the start.
        MainActivityTest.callAs(server, "anna@example.com", "secret1", "POST", "posts", "{\"content\": \"Desk yoga at 3\"}");
        MainActivity main = Ui.wall("anna@example.com", "secret1");
        click(find(row(main, "Desk yoga at 3"), R.id.btnOptions));
        click(waitForText(main, "Delete Post"));
        click(main, R.id.btnConfirm);
        waitUntil("the post deleted", () -> posts("Desk yoga at 3").isEmpty());
        // A null from scrollTo means no list position shows the text any more.
        waitUntil("the row gone", () -> scrollTo(main, "Desk yoga at 3") == null);
    }

    @Test
    public void theFilterTabShowsMineFriendsLocationAndTagged() {
        MainActivity main = Ui.wall("anna@example.com", "secret1");
        tab(main, 1);
        View filtered = waitFor(main, R.id.frameFilterContent);
        // For each chip one post must show and another must be missing, all inside the filtered
        // frame.
        click(main, R.id.chipTagged);
        row(filtered, "Lunch walk with Anna today.");
        assertNull(scrollTo(filtered, "Morning walk done before work!"));

        click(main, R.id.chipFriends);
        row(filtered, "Morning walk done before work!");
        assertNull(scrollTo(filtered, "Lunch walk with Anna today."));

        click(main, R.id.chipLocation);
        row(filtered, "Tip from your wellness coach: small steps add up.");
        assertNull(scrollTo(filtered, "This one is quick and tasty."));

        click(main, R.id.chipMine);
        // Mine is checked only by absence, polled until the previous chip's rows are gone.
        waitUntil("nothing of Anna's", () -> scrollTo(filtered, "Morning walk done before work!") == null);
    }

    @Test
    public void followedUsersArePagedUnfollowedAndTheirPostsShown() {
        MainActivity main = Ui.wall("anna@example.com", "secret1");
        tab(main, 1);
        // The View button on a followed user's row opens that user's posts.
        click(find(row(main, "Dev Patel"), R.id.btnView));
        waitUntil("Dev's posts", () -> destination(main) == R.id.followedUserPostsListFragment);
        row(main, "This one is quick and tasty.");
        assertNull(scrollTo(main, "Morning walk done before work!"));
        // Back returns to the wall, so the Filter tab is selected again before each step.
        main.onBackPressed();

        tab(main, 1);
        // This row opens the same destination with the posts of all followed users.
        click(find(row(main, "Everyone you follow"), R.id.btnView));
        waitUntil("followed users' posts", () -> destination(main) == R.id.followedUserPostsListFragment);
        row(main, "This one is quick and tasty.");
        assertNull(scrollTo(main, "Lunch walk with Anna today."));
        main.onBackPressed();

        tab(main, 1);
        click(find(row(main, "Dev Patel"), R.id.btnUnfollow));
        // After this unfollow the check expects no follows row at all for user 1.
        waitUntil("the follow removed", () -> server.find("follows", f -> f.get("user_id").getAsLong() == 1).isEmpty());
    }

    @Test
    public void composingCanBeCancelled() {
        MainActivity main = Ui.wall("anna@example.com", "secret1");
        click(main, R.id.btnCompose);
        Intent request = nextStarted(main);
        ComposePostActivity compose = Robolectric.buildActivity(ComposePostActivity.class, request).setup().get();
        ((EditText) waitFor(compose, R.id.etBody)).setText("   ");
        assertFalse(find(compose, R.id.tvPostButton).isEnabled());
        // Cancel must finish compose with RESULT_CANCELED.
        click(compose, R.id.tvCancelButton);
        assertTrue(compose.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(compose).getResultCode());
    }
}
