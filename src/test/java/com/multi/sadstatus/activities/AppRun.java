/*
 * Base of the app tests: before each test it starts a fresh StubServer and resets storage state,
 * and after each test it stops the server. The static helpers walk the app as a user would. Each
 * one opens a screen with the intent the previous screen started, so every deeper helper replays
 * the whole path from the launcher.
 */
package com.multi.sadstatus.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.multi.sadstatus.R;
import com.multi.sadstatus.stubs.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Runs the app from its start against the stand-in server, as a user goes from screen to screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppRun {
    /**
     * Static so the static helpers can read statuses from the server of the running test.
     */
    static StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start();
        // A device has one external storage root and a fresh process: give the host the same.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // FileProvider caches its path roots per authority across tests; clearing the cache makes
        // it resolve them again against the storage root set above.
        Field pathCache = FileProvider.class.getDeclaredField("sCache");
        pathCache.setAccessible(true);
        ((Map<?, ?>) pathCache.get(null)).clear();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        // Each pass runs the queued main-looper tasks, where APIClient posts reply callbacks, then
        // sleeps 10 ms; after 20 seconds the assertion fails the test.
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The text of the status at pos that the server holds for a table. */
    static String status(String table, int pos) {
        // The server keeps each table's statuses as a JSON array of objects with a "status" field.
        return server.statuses(table).get(pos).getAsJsonObject().get("status").getAsString();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start and resume, as a real launch would.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Intent next(Activity activity) {
        // Takes the next started intent off the queue; a later call returns the one after it, or
        // null.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The launcher, once it lists the server's categories. */
    static CategoryActivity start() {
        final CategoryActivity home = open(CategoryActivity.class, null);
        waitFor(() -> home.lvCategory.getAdapter() != null);
        return home;
    }

    static Intent categoryIntent(int index) {
        CategoryActivity home = start();
        shadowOf((ListView) home.findViewById(R.id.lvCategory)).performItemClick(index);
        return next(home);
    }

    static StatusActivity openCategory(int index) {
        return open(StatusActivity.class, categoryIntent(index));
    }

    static Intent statusIntent(int category, int pos) {
        StatusActivity statuses = openCategory(category);
        RecyclerView rvStatus = statuses.findViewById(R.id.rvStatus);
        // Lets the RecyclerView lay out; before that it has no view holder for pos and the click
        // would fail.
        shadowOf(Looper.getMainLooper()).idle();
        rvStatus.findViewHolderForAdapterPosition(pos).itemView.performClick();
        return next(statuses);
    }

    static StatusPagerActivity openStatus(int category, int pos) {
        return open(StatusPagerActivity.class, statusIntent(category, pos));
    }

    static SubmitStatusActivity openForm(int category) {
        StatusActivity statuses = openCategory(category);
        statuses.findViewById(R.id.llActionSubmit).performClick();
        return open(SubmitStatusActivity.class, next(statuses));
    }
}
