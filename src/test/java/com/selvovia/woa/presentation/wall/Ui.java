/*
 * View-finding and clicking helpers for Robolectric tests that search every shown window of an
 * activity: showing dialog fragments, then Robolectric's latest dialog, then the activity window.
 * Lookups walk shown views depth-first and return the first match, and the wait variants wrap them
 * in TestApp.waitUntil so a test blocks until the view exists or the wait fails. For lists,
 * scrollTo moves each shown RecyclerView through its positions one at a time, forcing a measure
 * and layout so the rows for that position get bound. Then rowOf climbs from the matching text to
 * the RecyclerView's direct child. Clicks sleep first to get past click throttling.
 */
package com.selvovia.woa.presentation.wall;

import static com.selvovia.woa.TestApp.shown;
import static com.selvovia.woa.TestApp.waitUntil;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvovia.woa.R;
import com.selvovia.woa.presentation.main.MainActivity;
import com.selvovia.woa.presentation.team.Start;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

/** Gallery and wall tests: log in as the app does, open MainActivity, find and click views. */
public final class Ui {
    private Ui() {
    }

    /**
     * Logs in through the team tests' helper so both suites start the same way.
     */
    public static MainActivity main(String email, String password) {
        return Start.main(email, password);
    }

    /** Opens the wall as the user does: the menu tab, then the wall item. */
    public static MainActivity wall(String email, String password) {
        // Reaches the wall by real clicks, so the menu's own navigation is exercised on every wall
        // test.
        MainActivity main = main(email, password);
        click(main, R.id.menuButton);
        click(main, R.id.itemWall);
        return main;
    }

    /** Waits for the first shown view with this id (under an optional root view) and clicks it. */
    public static View click(Activity a, int id) {
        View v = waitFor(a, id);
        pause(); // past the throttles on clicks
        v.performClick();
        waitUntil("idle", () -> true);
        return v;
    }

    public static View click(View v) {
        pause();
        v.performClick();
        waitUntil("idle", () -> true);
        return v;
    }

    /**
     * Sleeps 350 ms on the test thread; an interruption becomes an AssertionError that fails the
     * test, which keeps a checked exception off every caller.
     */
    private static void pause() {
        try {
            Thread.sleep(350);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public static View waitFor(Activity a, int id) {
        View[] v = new View[1];
        // The resource entry name labels the wait, so a timeout message names the missing view.
        waitUntil("view " + a.getResources().getResourceEntryName(id), () -> (v[0] = find(a, id)) != null);
        return v[0];
    }

    public static View find(Activity a, int id) {
        // Roots come in dialog-first order, so an id present in both a dialog and the activity
        // resolves to the dialog's view.
        for (View root : roots(a)) {
            View v = find(root, id);
            if (v != null) return v;
        }
        return null;
    }

    /** The first shown view with this id under the root. */
    public static View find(View v, int id) {
        // isShown also checks the ancestors, so a hidden parent hides its whole subtree; a null
        // root is accepted so an unchecked find result can be passed straight in.
        if (v == null || !v.isShown()) return null;
        if (v.getId() == id) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), id);
                if (f != null) return f;
            }
        }
        return null;
    }

    public static String text(View v) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) v).getText().toString();
    }

    /** The first shown TextView anywhere whose text contains the text. */
    public static TextView textView(Activity a, String text) {
        return textView(roots(a), text);
    }

    private static TextView textView(List<View> roots, String text) {
        for (View root : roots) {
            TextView t = byText(root, text);
            if (t != null) return t;
        }
        return null;
    }

    public static TextView waitForText(Activity a, String text) {
        TextView[] t = new TextView[1];
        waitUntil("text " + text, () -> (t[0] = textView(a, text)) != null);
        return t[0];
    }

    /** Scrolls the shown lists until a list row shows the text; null if none does. */
    public static TextView scrollTo(Activity a, String text) {
        return scrollTo(roots(a), text);
    }

    /** The same under one view (e.g. one page or sheet). */
    public static TextView scrollTo(View root, String text) {
        List<View> roots = new ArrayList<>();
        roots.add(root);
        return scrollTo(roots, text);
    }

    private static TextView scrollTo(List<View> roots, String text) {
        TextView t = textView(roots, text);
        // rowOf gives null when the text is missing or sits outside a list row; only then does
        // scrolling start.
        if (rowOf(t) != null) return t;
        List<RecyclerView> lists = new ArrayList<>();
        for (View root : roots) lists(root, lists);
        for (RecyclerView list : lists) {
            // A list without an adapter has no positions to visit.
            int n = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
            for (int i = 0; i < n; i++) {
                // The idle wait lets the scroll's posted work run; the explicit measure and layout
                // at the list's current size then bind the rows for this position, so the next
                // text search can see them.
                list.scrollToPosition(i);
                waitUntil("idle", () -> true);
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                t = textView(roots, text);
                if (rowOf(t) != null) return t;
            }
        }
        // Null when no position of any shown list gives a row with the text; tests use this to
        // assert that a post is absent.
        return null;
    }

    private static void lists(View v, List<RecyclerView> out) {
        if (!v.isShown()) return;
        // The walk goes on into a RecyclerView's children, so nested lists are collected too.
        if (v instanceof RecyclerView) out.add((RecyclerView) v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) lists(g.getChildAt(i), out);
        }
    }

    /** The list row (a direct child of a RecyclerView) that shows the text, scrolled to. */
    public static View row(Activity a, String text) {
        View[] t = new View[1];
        // scrollTo runs inside the wait, so each poll scans the lists again until the row has
        // loaded.
        waitUntil("row " + text, () -> (t[0] = rowOf(scrollTo(a, text))) != null);
        return t[0];
    }

    public static View row(View root, String text) {
        View[] t = new View[1];
        waitUntil("row " + text, () -> (t[0] = rowOf(scrollTo(root, text))) != null);
        return t[0];
    }

    private static View rowOf(View v) {
        // Stops when the next parent is a RecyclerView; reaching a parent that is not a View, such
        // as the window's root, gives null, as does a null start.
        while (v != null && !(v.getParent() instanceof RecyclerView)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v;
    }

    /** The shown dialogs' windows, then the activity's. */
    public static List<View> roots(Activity a) {
        List<View> out = new ArrayList<>();
        // The cast requires a FragmentActivity; dialog fragments at any depth add their decor view
        // only while their dialog is showing.
        for (Fragment f : all(((FragmentActivity) a).getSupportFragmentManager())) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing()) {
                out.add(((DialogFragment) f).getDialog().getWindow().getDecorView());
            }
        }
        // Dialogs that no fragment owns are found through Robolectric's latest-dialog record, so
        // only the most recent one is seen; a fragment's dialog may be added twice, which only
        // repeats a search.
        android.app.Dialog latest = ShadowDialog.getLatestDialog();
        if (latest != null && latest.isShowing()) out.add(latest.getWindow().getDecorView());
        // The activity window comes last, so dialogs take priority in every lookup.
        out.add(a.getWindow().getDecorView());
        return out;
    }

    private static List<Fragment> all(FragmentManager fm) {
        List<Fragment> out = new ArrayList<>();
        for (Fragment f : fm.getFragments()) {
            out.add(f);
            // Child fragment managers are read only for added fragments.
            if (f.isAdded()) out.addAll(all(f.getChildFragmentManager()));
        }
        return out;
    }

    /** The first shown TextView under the view whose text contains the text. */
    public static TextView byText(View v, String text) {
        if (!v.isShown()) return null;
        // Matches on a substring, so a short text can match a longer label.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return (TextView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView f = byText(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
