/*
 * Tests the recipes hub from the menu: today's recipe, the list tab with its meal and favourites
 * chips and its search, opening details, rating with the keypad, and toggling a favourite. Today's
 * recipe is not fixed in the test. It is identified by matching the shown title against the
 * server's recipes, and its category, ingredient and id are then read from that record. The list
 * checks scroll the recycler with Ui.scrollTo, so that rows off screen are bound before they are
 * looked for.
 */
package com.selvovia.woa.presentation.resources;

import static com.selvovia.woa.TestApp.waitUntil;
import static com.selvovia.woa.presentation.options.Go.click;
import static com.selvovia.woa.presentation.options.Go.find;
import static com.selvovia.woa.presentation.options.Go.menu;
import static com.selvovia.woa.presentation.options.Go.waitFor;
import static com.selvovia.woa.presentation.options.Go.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.selvovia.woa.R;
import com.selvovia.woa.TestApp;
import com.selvovia.woa.presentation.options.Go;
import com.selvovia.woa.presentation.wall.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import woastub.StubServer;

/** Recipes: the hub from the Menu, today's recipe, the list with its filters and search, details, rating, favourites. */
@RunWith(RobolectricTestRunner.class)
public class RecipesTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = TestApp.server();
    }

    /**
     * Waits until a view with the chip's title exists, clicks it, then lets the click settle.
     */
    private static void chip(Activity a, String title) {
        waitUntil("chip " + title, () -> Go.textView(a, title) != null);
        Go.textView(a, title).performClick();
        waitUntil("idle", () -> true);
    }

    /** The seeded recipe whose title shows, or null. */
    private JsonObject shown(TextView title) {
        for (JsonObject r : server.find("recipes", r -> r.get("title").getAsString().equals(title.getText().toString()))) return r;
        return null;
    }

    @Test
    public void theHubShowsTodaysRecipeAndTheListFiltersAndOpensOne() {
        Activity main = menu("anna@example.com", "secret1", R.id.itemRecipes);
        TextView title = (TextView) waitFor(main, R.id.txtRecipeTitle);
        // A one-element array, so the lambda can store the found recipe while the local stays
        // effectively final.
        JsonObject[] today = new JsonObject[1];
        waitUntil("today's recipe", () -> (today[0] = shown(title)) != null);
        String name = today[0].get("title").getAsString();
        // The first category and first ingredient of today's recipe, read from the server, so
        // later checks work whichever recipe is chosen.
        String meal = today[0].getAsJsonArray("recipe_categories").get(0).getAsJsonObject().get("category").getAsString();
        String item = today[0].getAsJsonArray("ingredients").get(0).getAsJsonObject().get("item").getAsString();

        // After today's recipe (stored), the list still comes from the server: all of its recipes.
        ((TabLayout) waitFor(main, R.id.tabLayout)).getTabAt(1).select();
        View list = waitFor(main, R.id.recyclerView);
        // Every recipe on the server must be reachable by scrolling, even after today's recipe was
        // shown.
        for (JsonObject recipe : server.find("recipes", r -> true)) {
            waitUntil(recipe.get("title").getAsString(), () -> Ui.scrollTo(list, recipe.get("title").getAsString()) != null);
        }
        // A meal chip shows that meal's recipes; Favorites the one Anna holds on the server.
        chip(main, "Breakfast");
        // Breakfast must show both breakfast recipes and hide Lentil soup.
        waitUntil("the breakfasts", () -> Ui.scrollTo(list, "Overnight oats") != null
                && Ui.scrollTo(list, "Veggie omelette") != null && Ui.scrollTo(list, "Lentil soup") == null);
        chip(main, "Favorites");
        // Favorites shows only the seeded favourite, Lentil soup.
        waitUntil("the favourite", () -> Ui.scrollTo(list, "Lentil soup") != null && Ui.scrollTo(list, "Overnight oats") == null);
        // Filtering by today's recipe's own first category must keep it in the list.
        chip(main, meal);
        waitUntil("filtered in", () -> Ui.scrollTo(list, name) != null);

        Go.clickRow(list, name);
        // The details are open once the first ingredient read above is shown.
        waitUntil("the details", () -> Go.textView(main, item) != null);
    }

    @Test
    public void searchingNarrowsTheListAndClosingRestoresIt() {
        Activity main = menu("emma@example.com", "secret5", R.id.itemRecipes);
        TextView title = (TextView) waitFor(main, R.id.txtRecipeTitle);
        waitUntil("today's recipe", () -> shown(title) != null);
        String name = title.getText().toString();
        // A second title that differs from today's recipe, so the search can be shown to exclude
        // it.
        String other = name.equals("Lentil soup") ? "Overnight oats" : "Lentil soup";
        ((TabLayout) waitFor(main, R.id.tabLayout)).getTabAt(1).select();
        View list = waitFor(main, R.id.recyclerView);
        waitUntil("the list", () -> Ui.scrollTo(list, name) != null);

        // Title or description, any case; three letters at least.
        TextView search = (TextView) waitFor(main, R.id.etSearch);
        search.requestFocus();
        // The upper-cased title must still match, which checks case-insensitive search.
        search.setText(name.toUpperCase());
        waitUntil("the match", () -> Go.byText(list, name) != null && Go.byText(list, other) == null);
        // A term matching nothing must empty the list and show the empty-search message.
        search.setText("zzz");
        waitUntil("no match", () -> Go.byText(list, name) == null);
        waitForText(main, main.getString(R.string.search_all_recipes_empty));

        click(main, R.id.btnCloseSearch);
        waitUntil("the list again", () -> Ui.scrollTo(list, name) != null);
        // Closing the search must also clear the field.
        assertEquals("", search.getText().toString());
    }

    @Test
    public void rateClearAndFavouriteTodaysRecipe() throws InterruptedException {
        Activity main = menu("dev@example.com", "secret4", R.id.itemRecipes);
        TextView title = (TextView) waitFor(main, R.id.txtRecipeTitle);
        // Holder for today's recipe id, readable inside the lambdas below.
        long[] id = new long[1];
        waitUntil("today's recipe", () -> shown(title) != null);
        id[0] = shown(title).get("id").getAsLong();

        RatingBar bar = (RatingBar) waitFor(main, R.id.ratingBar);
        // Set in code as the starting value; only the key press below acts as the user's change.
        bar.setRating(3f);
        // One star up with the keys, as a user's change.
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        waitUntil("the stored rating", () -> !server.find("ratings", r -> r.get("user_id").getAsLong() == 4
                && r.get("content_id").getAsLong() == id[0] && r.get("score").getAsLong() == 4).isEmpty()
                && find(main, R.id.btnClearRating) != null);
        click(main, R.id.btnClearRating);
        // Clearing must remove every rating of user 4 and hide the clear button.
        waitUntil("the rating gone", () -> server.find("ratings", r -> r.get("user_id").getAsLong() == 4).isEmpty()
                && find(main, R.id.btnClearRating) == null);

        click(main, R.id.btnFavorite);
        waitUntil("the favourite", () -> !server.find("content_likes", r -> r.get("user_id").getAsLong() == 4
                && r.get("content_id").getAsLong() == id[0]).isEmpty());
        // The favourite button shows its selected state once the like is stored.
        assertTrue(find(main, R.id.btnFavorite).isSelected());
        Thread.sleep(400); // taps within 300 ms count once
        // A second click undoes the favourite, so user 4's content_likes become empty.
        click(main, R.id.btnFavorite);
        waitUntil("no favourite", () -> server.find("content_likes", r -> r.get("user_id").getAsLong() == 4).isEmpty());
    }
}
