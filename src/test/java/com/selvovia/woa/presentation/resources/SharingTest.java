/*
 * Tests sharing and comments on today's recipe. One test shares it to the wall and by e-mail and
 * checks the posts and emails records. Another posts a comment as user 6, likes it and opens the
 * list of likers. The third seeds comments and a report through direct HTTP calls, then has user 4
 * peek at and delete his reported comment, open another commenter's profile, and report and
 * unreport that comment. Every click is followed by polling the UI or the server's collections,
 * and pause() keeps repeated taps on one control more than 300 ms apart.
 */
package com.selvovia.woa.presentation.resources;

import static com.selvovia.woa.TestApp.waitUntil;
import static com.selvovia.woa.presentation.options.Go.click;
import static com.selvovia.woa.presentation.options.Go.find;
import static com.selvovia.woa.presentation.options.Go.menu;
import static com.selvovia.woa.presentation.options.Go.type;
import static com.selvovia.woa.presentation.options.Go.waitFor;
import static com.selvovia.woa.presentation.options.Go.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selvovia.woa.R;
import com.selvovia.woa.TestApp;
import com.selvovia.woa.presentation.options.Go;
import com.selvovia.woa.presentation.wall.Ui;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import woastub.StubServer;

/** Today's recipe: share to the wall and by e-mail; its comments: post, like, who liked, options, peek, the commenter. */
@RunWith(RobolectricTestRunner.class)
public class SharingTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestApp.server();
    }

    /**
     * Wraps the sleep so callers need no throws clause; an interrupt fails the test.
     */
    private static void pause() {
        try {
            Thread.sleep(400); // taps closer than 300 ms count once
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void shareTodaysRecipeToTheWallAndByEmail() {
        Activity main = menu("carla@example.com", "secret3", R.id.itemRecipes);
        TextView title = (TextView) waitFor(main, R.id.txtRecipeTitle);
        // Waits until the shown title matches a server recipe; its id is then read for the post
        // check.
        waitUntil("today's recipe", () -> !server.find("recipes", r -> r.get("title").getAsString()
                .equals(title.getText().toString())).isEmpty());
        long id = server.find("recipes", r -> r.get("title").getAsString().equals(title.getText().toString()))
                .get(0).get("id").getAsLong();

        click(main, R.id.btnShare);
        click(main, R.id.btnShareWall);
        // Send stays disabled until a message is typed.
        assertFalse(waitFor(main, R.id.btnSend).isEnabled());
        type(main, R.id.etMessage, "Try this one");
        waitUntil("send enabled", () -> find(main, R.id.btnSend).isEnabled());
        click(main, R.id.btnSend);
        // The wall post must carry the message and point at the recipe by type "Recipe" and its
        // id.
        waitUntil("the wall post", () -> !server.find("posts", p -> "Try this one".equals(p.get("content").getAsString())
                && "Recipe".equals(p.get("postable_type").getAsString()) && p.get("postable_id").getAsLong() == id).isEmpty());
        waitUntil("the dialog closed", () -> find(main, R.id.etMessage) == null);

        pause();
        click(main, R.id.btnShare);
        click(main, R.id.btnShareEmail);
        type(main, R.id.etMessage, "For you");
        // Sending with no address must store no e-mail; the pause gives any request time to arrive
        // before the check.
        click(main, R.id.btnSend);
        pause();
        assertTrue(server.find("emails", e -> true).isEmpty());
        type(main, R.id.etEmail, "dev@example.com");
        click(main, R.id.btnSend);
        // The server refuses an unknown recipe id; the stored record keeps the addresses and message.
        waitUntil("the e-mail", () -> !server.find("emails", e -> e.toString().contains("dev@example.com")
                && "For you".equals(e.get("message").getAsString()) && "Recipe".equals(e.get("model").getAsString())).isEmpty());
        waitUntil("the dialog closed", () -> find(main, R.id.etEmail) == null);
    }

    @Test
    public void commentOnTodaysRecipeLikeItAndSeeWhoLiked() {
        Activity main = menu("felix@example.com", "secret6", R.id.itemRecipes);
        TextView title = (TextView) waitFor(main, R.id.txtRecipeTitle);
        waitUntil("today's recipe", () -> !server.find("recipes", r -> r.get("title").getAsString()
                .equals(title.getText().toString())).isEmpty());
        click(main, R.id.btnComments);
        // Post stays disabled while the comment box is empty.
        assertFalse(waitFor(main, R.id.btnPost).isEnabled());
        type(main, R.id.etPost, "Made it tonight");
        waitUntil("post enabled", () -> find(main, R.id.btnPost).isEnabled());
        click(main, R.id.btnPost);
        waitUntil("the stored comment", () -> !server.find("posts", p -> "Made it tonight".equals(p.get("content").getAsString())
                && "Recipe".equals(p.get("wallable_type").getAsString())).isEmpty());

        // Like the comment from its row, then open who liked it.
        Ui.click(find(Ui.row(main, "Made it tonight"), R.id.btnLike));
        // The comment exists by now, since the wait above found it, so get(0) is safe to call.
        long post = server.find("posts", p -> "Made it tonight".equals(p.get("content").getAsString())).get(0).get("id").getAsLong();
        waitUntil("the like", () -> !server.find("likes", l -> l.get("likeable_id").getAsLong() == post
                && l.get("user_id").getAsLong() == 6).isEmpty());
        // The like-count button appears only after the like is counted; clicking it opens the
        // likers list.
        waitUntil("the like count", () -> find(Ui.row(main, "Made it tonight"), R.id.btnLikeCount) != null);
        Ui.click(find(Ui.row(main, "Made it tonight"), R.id.btnLikeCount));
        View likers = waitFor(main, R.id.rvPostAttachedUsers);
        waitUntil("Felix listed", () -> Go.byText(likers, "Felix Novak") != null);
    }

    /** A call to the stand-in server's API as the given user ("email:password"); the reply's one item. */
    private JsonObject api(String user, String method, String path, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.apiUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(user.getBytes(StandardCharsets.UTF_8)));
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
        try (Reader r = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject().getAsJsonArray("data").get(0).getAsJsonObject();
        }
    }

    /**
     * True when a post with this content is flagged and its flagged_by is the given user id.
     */
    private boolean flagged(String content, long by) {
        return !server.find("posts", p -> content.equals(p.get("content").getAsString()) && p.get("is_flagged").getAsBoolean()
                && p.get("flagged_by").getAsLong() == by).isEmpty();
    }

    @Test
    public void commentOptionsPeekAndTheCommentersProfile() throws IOException {
        // Carla and Dev comment on today's recipe; Carla reports Dev's comment.
        String carla = "carla@example.com:secret3", dev = "dev@example.com:secret4";
        // A JSON fragment that attaches a post to today's recipe; the id element prints as its
        // number, for example "\"wallable_id\": 7".
        String wall = "\"wallable_type\": \"Recipe\", \"wallable_id\": " + api(carla, "GET", "recipes/daily", null).get("id");
        api(carla, "POST", "posts", "{\"content\": \"Lovely\", " + wall + "}");
        long devs = api(dev, "POST", "posts", "{\"content\": \"Too salty\", " + wall + "}").get("id").getAsLong();
        // Flags the second comment, so that user 4 later sees it as reported.
        api(carla, "PUT", "posts/" + devs, "{\"is_flagged\": true}");

        Activity main = menu("dev@example.com", "secret4", R.id.itemRecipes);
        TextView title = (TextView) waitFor(main, R.id.txtRecipeTitle);
        waitUntil("today's recipe", () -> !server.find("recipes", r -> r.get("title").getAsString()
                .equals(title.getText().toString())).isEmpty());
        click(main, R.id.btnComments);

        // Dev peeks at his reported comment, then deletes it.
        TextView reported = (TextView) find(Ui.row(main, main.getString(R.string.wall_option_peek)), R.id.txtContent);
        Spanned link = (Spanned) reported.getText();
        // Clicking the first clickable span reveals the hidden comment text, which is then found
        // by its row.
        link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(reported);
        Ui.click(find(Ui.row(main, "Too salty"), R.id.btnOptions));
        Ui.click(waitForText(main, "Delete Comment"));
        Ui.click(main, R.id.btnConfirm);
        // Deleting removes the post from the server, not only from the list.
        waitUntil("the comment deleted", () -> server.find("posts", p -> "Too salty".equals(p.get("content").getAsString())).isEmpty());

        // Carla's name opens her profile.
        Ui.click(find(Ui.row(main, "Lovely"), R.id.txtUserName));
        View profile = waitFor(main, R.id.lytUserDialog);
        waitUntil("Carla's profile", () -> Go.byText(profile, "Carla Diaz") != null);
        Ui.click(find(profile, R.id.btnClose));
        waitUntil("the profile closed", () -> find(main, R.id.lytUserDialog) == null);

        // Dev reports Carla's comment, then takes the report back.
        Ui.click(find(Ui.row(main, "Lovely"), R.id.btnOptions));
        Ui.click(waitForText(main, "Report Comment"));
        Ui.click(main, R.id.btnConfirm);
        // Reporting sets is_flagged and records user 4 as flagged_by.
        waitUntil("the report", () -> flagged("Lovely", 4));
        // The reported comment's row now shows the reported text, so it is found by that text, not
        // by its content.
        Ui.click(find(Ui.row(main, main.getString(R.string.post_reported)), R.id.btnOptions));
        Ui.click(waitForText(main, "Unreport Comment"));
        Ui.click(main, R.id.btnConfirm);
        // Unreporting leaves the post in place with is_flagged false.
        waitUntil("the report withdrawn", () -> !server.find("posts", p -> "Lovely".equals(p.get("content").getAsString())
                && !p.get("is_flagged").getAsBoolean()).isEmpty());
        // Looks up the row with the comment's own text again, now that the report is withdrawn.
        Ui.row(main, "Lovely");
    }
}
