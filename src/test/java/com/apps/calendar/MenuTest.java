/*
 * Checks the main activity's navigation through the AppTestBase helpers, starting a fresh activity
 * in each test. The first test reads the side menu's entries, switches through every screen and
 * ends on the home month view. The second picks the dark theme in settings and checks that it
 * survives a restart. The third fires each toolbar overflow action and inspects the intent it
 * starts, or, for exit, that the activity finishes.
 */
package com.apps.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.apps.calendar.fragment.HomeFragment;
import com.apps.calendar.fragment.Manage;
import com.apps.calendar.utils.NewsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class MenuTest extends AppTestBase {

    @Test
    public void sideMenuListsTheEntriesAndSwitchesScreens() {
        start();
        DrawerLayout drawer = find(R.id.drawer_layout);
        // The drawer is opened with animate set to false, so its state changes at once without
        // running an animation.
        drawer.openDrawer(Gravity.START, false);
        ViewGroup menu = find(R.id.left_drawer);
        String[] entries = {"Calendar", "The Day Today", "Holiday Details", "Trending News", "Add New Event", "Calendar Settings"};
        // The count is checked first, so a missing or extra entry fails here before any entry is
        // indexed.
        assertEquals(entries.length, menu.getChildCount());
        for (int i = 0; i < entries.length; i++) {
            assertEquals(entries[i], ((TextView) menu.getChildAt(i)).getText().toString());
            // getTextSize returns pixels, so this checks the item's font size and the display
            // scale together.
            assertEquals(14f, ((TextView) menu.getChildAt(i)).getTextSize(), 0.01f);
        }
        // Each pair is a menu entry name and the fragment class expected in content_frame after
        // tapping it. HOME comes last so the month-title assertion below runs on the home screen.
        Object[][] switches = {{MainActivity.NEWS, NewsFragment.class}, {MainActivity.SETTINGS, Manage.class},
                {MainActivity.TODAY, TodayHolidayDetailsFragment.class}, {MainActivity.HOLIDAYDETAIL, AllHolidayFragment.class},
                {MainActivity.HOME, HomeFragment.class}};
        for (Object[] entry : switches) {
            // Before each switch the home fragment is moved to a fixed month. The final assertion
            // therefore shows that returning to HOME brings back the current month rather than the
            // month set here.
            MainActivity.homeFragment.setGoToMonth(2025, 0);
            tap((String) entry[0]);
            Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
            assertEquals(entry[1], shown.getClass());
            assertFalse(drawer.isDrawerOpen(Gravity.START));
            // After a switch the menu container holds no views until the menu is shown again.
            assertEquals(0, menu.getChildCount());
        }
        // The expected title is the full English month name and the four-digit year of the current
        // date, built the same way the assertion compares it.
        assertEquals(new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).format(Calendar.getInstance().getTime()), text(R.id.month_title));
    }

    @Test
    public void darkThemeIsSavedAndHoldsAfterRestart() {
        start();
        tap(MainActivity.SETTINGS);
        ViewGroup settings = find(R.id.content_frame);
        ((RadioButton) ((ViewGroup) settings.getChildAt(0)).getChildAt(2)).performClick();
        assertEquals("Dark", HomeFragment.theme);
        // The static field is reset by hand, so after the restart "Dark" can only come from what
        // was saved, not from the value left in memory.
        HomeFragment.theme = "Light";
        restart();
        assertEquals("Dark", HomeFragment.theme);
        // 0xFF000000 is opaque black, the background expected on the restarted screen's first
        // child.
        assertEquals(0xFF000000, ((ColorDrawable) ((ViewGroup) find(R.id.content_frame)).getChildAt(0).getBackground()).getColor());
    }

    @Test
    public void overflowMenuOpensAboutRatesSharesAndExits() {
        start();
        idle();
        Toolbar toolbar = find(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.about, 0);
        // getNextStartedActivity removes the intent it returns, so each later call in this test
        // sees only the activity started by the action just before it.
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(About.class.getName(), about.getComponent().getClassName());
        // The About screen is built from the captured intent so that its own content can be
        // checked.
        About aboutScreen = Robolectric.buildActivity(About.class, about).setup().get();
        assertEquals("Holiday Calendar\nVersion 1.0", aboutText(aboutScreen));

        toolbar.getMenu().performIdentifierAction(R.id.like, 0);
        assertEquals("market://details?id=com.apps.calendar", shadowOf(activity).getNextStartedActivity().getDataString());
        toolbar.getMenu().performIdentifierAction(R.id.ad_free, 0);
        // This URI differs from the rate link only in the package id.
        assertEquals("market://details?id=com.apps.calendarnew", shadowOf(activity).getNextStartedActivity().getDataString());
        toolbar.getMenu().performIdentifierAction(R.id.menu_item_share, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing goes through a chooser, and the actual share intent travels inside it as
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=com.apps.calendar"));
        toolbar.getMenu().performIdentifierAction(R.id.exit, 0);
        assertTrue(activity.isFinishing());
    }

    /**
     * The About text is expected as the first child of the content root; any other first view
     * makes this cast throw.
     */
    private static String aboutText(About about) {
        return ((TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }
}
