package com.selvovia.woa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.selvovia.woa.application.RealtimeService;
import com.selvovia.woa.application.SingletonHolder;
import com.selvovia.woa.data.db.AppDatabase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import io.reactivex.schedulers.Schedulers;

import kotlin.jvm.functions.Function1;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import woastub.StubServer;

/** Test helpers: the stand-in server the app is pointed at, and waiting for the app's work. */
public final class TestApp {
    private static StubServer server;
    private static Application app;

    private TestApp() {
    }

    /**
     * One stand-in server for the whole run; the app's hosts point at it. Each test is a new app
     * process: on a test's first call the database the last test's app opened is let go and the
     * server goes back to its seed state.
     */
    public static synchronized StubServer server() {
        try {
            // Port 0 lets the system pick a free port. The server is started once and reused by
            // later tests.
            if (server == null) server = StubServer.start(0);
            // Robolectric gives each test a new Application, so a change of instance marks the
            // first call in a test.
            if (app != RuntimeEnvironment.getApplication()) {
                app = RuntimeEnvironment.getApplication();
                Field database = AppDatabase.class.getDeclaredField("INSTANCE");
                database.setAccessible(true);
                // The last app's database is closed, so work it still runs cannot write into this one.
                AppDatabase last = (AppDatabase) database.get(null);
                // Cleared before getInstance so a new database is opened for this app. The old one
                // is closed only after that.
                database.set(null, null);
                AppDatabase.Companion.getInstance(app);
                if (last != null) last.close();
                newRealtimeService();
                // Work the last test's app left running (timers, retries) stops here.
                Schedulers.shutdown();
                Schedulers.start();
                // Reset after the old work has been stopped, so no leftover request writes into
                // the fresh seed data.
                server.reset();
                // View models are made by a factory kept for the process; it would hand them the
                // first test's application (its preferences and files) instead of this one.
                Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
                factory.setAccessible(true);
                factory.set(null, null);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return server.useForApp();
    }

    /** The last app's socket is closed; the next listener makes the new app's own. */
    private static void newRealtimeService() throws ReflectiveOperationException {
        Field instance = SingletonHolder.class.getDeclaredField("instance");
        Field creator = SingletonHolder.class.getDeclaredField("creator");
        instance.setAccessible(true);
        creator.setAccessible(true);
        // Both fields are read on the Companion object, which is the holder.
        RealtimeService old = (RealtimeService) instance.get(RealtimeService.Companion);
        // No service has been made yet, so there is nothing to replace.
        if (old == null) return;
        old.disconnect();
        Constructor<RealtimeService> make = RealtimeService.class.getDeclaredConstructor(Context.class);
        make.setAccessible(true);
        // Clearing instance makes the next caller create a new service, through a constructor
        // reached by reflection.
        instance.set(RealtimeService.Companion, null);
        creator.set(RealtimeService.Companion, (Function1<Context, RealtimeService>) context -> {
            try {
                return make.newInstance(context);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Runs the main looper until the condition holds (background Rx work runs on real threads). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // 20 seconds in all, checking every 25 ms.
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            // Runs what has been posted to the main thread, including results background work
            // delivers there.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity the given one started, or null. */
    public static Intent nextStarted(Activity activity) {
        // Only peeks, so the intent stays queued. StartApp calls this several times for the same
        // start.
        return shadowOf(activity).peekNextStartedActivity();
    }

    public static <T extends Activity> ActivityController<T> launch(Class<T> type) {
        return Robolectric.buildActivity(type).setup();
    }

    public static boolean shown(View view) {
        return view != null && view.isShown();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
