package com.selvovia.woa.presentation.resources;

import static com.selvovia.woa.TestApp.waitUntil;
import static com.selvovia.woa.presentation.options.Go.click;
import static com.selvovia.woa.presentation.options.Go.find;
import static com.selvovia.woa.presentation.options.Go.menu;
import static com.selvovia.woa.presentation.options.Go.type;
import static com.selvovia.woa.presentation.options.Go.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selvovia.woa.R;
import com.selvovia.woa.TestApp;
import com.selvovia.woa.presentation.options.Go;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import woastub.StubServer;

/** Today's recipe: share to the wall and by e-mail, then comment on it. */
@RunWith(RobolectricTestRunner.class)
public class SharingTest {
    private StubServer server;
    private JsonObject saved;

    @Before
    public void setUp() {
        server = TestApp.server();
        saved = server.state();
    }

    @After
    public void tearDown() {
        Go.restore(server, saved);
    }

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
        waitUntil("today's recipe", () -> !server.find("recipes", r -> r.get("title").getAsString()
                .equals(title.getText().toString())).isEmpty());
        long id = server.find("recipes", r -> r.get("title").getAsString().equals(title.getText().toString()))
                .get(0).get("id").getAsLong();

        click(main, R.id.btnShare);
        click(main, R.id.btnShareWall);
        assertFalse(waitFor(main, R.id.btnSend).isEnabled());
        type(main, R.id.etMessage, "Try this one");
        waitUntil("send enabled", () -> find(main, R.id.btnSend).isEnabled());
        click(main, R.id.btnSend);
        waitUntil("the wall post", () -> !server.find("posts", p -> "Try this one".equals(p.get("content").getAsString())
                && "Recipe".equals(p.get("postable_type").getAsString()) && p.get("postable_id").getAsLong() == id).isEmpty());
        waitUntil("the dialog closed", () -> find(main, R.id.etMessage) == null);

        pause();
        click(main, R.id.btnShare);
        click(main, R.id.btnShareEmail);
        type(main, R.id.etMessage, "For you");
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
    public void commentOnTodaysRecipe() {
        Activity main = menu("felix@example.com", "secret6", R.id.itemRecipes);
        TextView title = (TextView) waitFor(main, R.id.txtRecipeTitle);
        waitUntil("today's recipe", () -> !server.find("recipes", r -> r.get("title").getAsString()
                .equals(title.getText().toString())).isEmpty());
        click(main, R.id.btnComments);
        assertFalse(waitFor(main, R.id.btnPost).isEnabled());
        type(main, R.id.etPost, "Made it tonight");
        waitUntil("post enabled", () -> find(main, R.id.btnPost).isEnabled());
        click(main, R.id.btnPost);
        waitUntil("the stored comment", () -> !server.find("posts", p -> "Made it tonight".equals(p.get("content").getAsString())
                && "Recipe".equals(p.get("wallable_type").getAsString())).isEmpty());
        android.view.View list = waitFor(main, R.id.recyclerView);
        waitUntil("the comment shown", () -> Go.byText(list, "Made it tonight") != null);

        // Like the comment from its row.
        android.view.View row = Go.byText(list, "Made it tonight");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (android.view.View) row.getParent();
        Go.find(row, R.id.btnLike).performClick();
        long post = server.find("posts", p -> "Made it tonight".equals(p.get("content").getAsString())).get(0).get("id").getAsLong();
        waitUntil("the like", () -> !server.find("likes", l -> l.get("likeable_id").getAsLong() == post
                && l.get("user_id").getAsLong() == 6).isEmpty());
    }
}
