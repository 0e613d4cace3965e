/*
 * Base class for Robolectric tests of the whole app. A test can fix today's date with today and
 * then call start, which runs MainActivity through its full setup; restart destroys the activity
 * and starts a new one, so saved state is read back. tap, idle and waitFor drive the main looper.
 */
package com.apps.calendar;

import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.mockStatic;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.function.BooleanSupplier;

/**
 * Starts MainActivity as the launcher does and drives it as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    private MockedStatic<Calendar> today;

    @Before
    public void noNewsServer() throws Exception {
        // Points news.feed.url at a local port that was free a moment earlier, so nothing is
        // listening there.
        System.setProperty("news.feed.url", "http://127.0.0.1:" + freePort() + "/");
    }

    @After
    public void realToday() {
        // Closes the static mock so that later tests see the real Calendar.getInstance().
        if (today != null) today.close();
    }

    protected static int freePort() throws Exception {
        // Port 0 lets the system pick an unused port; the socket is closed on return, which frees
        // the port again.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * Makes Calendar.getInstance() on this thread answer the given day (month 0-based).
     */
    protected void today(int year, int month, int day) {
        // CALLS_REAL_METHODS keeps Calendar's other static methods real; today must be called
        // before start so the activity sees the fixed date.
        today = mockStatic(Calendar.class, CALLS_REAL_METHODS);
        // Each call returns a new calendar, so code that changes one cannot alter the later
        // answers.
        today.when(Calendar::getInstance).thenAnswer(invocation -> new GregorianCalendar(year, month, day));
    }

    protected MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    protected MainActivity restart() {
        controller.pause().stop().destroy();
        return start();
    }

    /**
     * Slides the side menu open past 60%, taps the entry and lets the drawer close.
     */
    protected void tap(String entry) {
        tap(activity, entry);
    }

    static void tap(MainActivity activity, String entry) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        ViewGroup menu = activity.findViewById(R.id.left_drawer);
        for (int i = 0; i < menu.getChildCount(); i++) {
            // Clicks every entry whose text equals the label; the cast expects each child of the
            // menu to be a TextView.
            if (((TextView) menu.getChildAt(i)).getText().toString().equals(entry)) menu.getChildAt(i).performClick();
        }
        // Advances the main looper's clock by a second so that work posted within that time runs;
        // computeScroll and idle then settle the drawer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times, 50 ms apart, for about 10 seconds in all, idling the looper each
        // time; it returns quietly on timeout, so callers must assert afterwards.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    protected <T extends View> T find(int id) {
        return activity.findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }
}
