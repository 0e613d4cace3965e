/*
 * Tests the details screens end to end: the screen for today with and without a holiday, the
 * screen of all holidays including a name with no known details, and how HolidayDetailsLoader
 * joins several names. Details arrive after the screen opens, so each screen test waits for a
 * closing marker before checking the text.
 */
package com.apps.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.apps.calendar.utils.HolidayDetailsLoader;

import org.junit.Test;

import java.util.Set;

public class DetailsTest extends AppTestBase {

    @Test
    public void theDayTodayShowsTheDetailsOfTodaysHoliday() throws Exception {
        // Month 9 is October; October 20, 2025 is a Monday and holds Deepavali, whose details
        // appear under the name Diwali.
        today(2025, 9, 20);
        start();
        tap(MainActivity.TODAY);
        String shown = awaitDetails("On this day in history");
        assertTrue(shown, shown.startsWith("Monday, October 20, 2025\nDeepavali : \n\nDiwali\nThe festival of lights"));
        // The holiday's details must come before the history block, and the text must end with the
        // block's link line.
        assertTrue(shown.indexOf("festival of lights") < shown.indexOf("On this day in history"));
        assertTrue(shown.endsWith("See what happened on this day\n"));
    }

    @Test
    public void theDayTodaySaysWhenThereIsNoHoliday() throws Exception {
        today(2025, 9, 21);
        start();
        tap(MainActivity.TODAY);
        String shown = awaitDetails("On this day in history");
        assertTrue(shown, shown.startsWith("Tuesday, October 21, 2025\nNo holiday today in India\n"));
    }

    @Test
    public void holidayDetailsShowsEveryHolidayOfTheCountry() throws Exception {
        start();
        // Added before the screen opens, so AllHolidayFragment includes this name, which has no
        // known details.
        MainActivity.homeFragment.holidayMap2026.put("December 31", "Unknown Fest");
        // Threads alive at this point are skipped; only "pool-" threads started by the screen are
        // checked.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        tap(MainActivity.HOLIDAYDETAIL);
        String shown = awaitDetails("Unknown Fest");
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (before.contains(thread) || !thread.getName().startsWith("pool-")) continue;
            thread.join(2000);
            assertFalse("the details pool's threads end", thread.isAlive());
        }
        for (String name : new String[]{"Republic Day", "Maha Shivaratri", "Holi", "Good Friday", "Independence Day",
                "Krishna Janmashtami", "Gandhi Jayanti", "Diwali", "Guru Nanak Jayanti", "Christmas", "Dussehra"}) {
            assertTrue(name, shown.contains(name + " : \n\n" + name + "\n"));
        }
        assertTrue(shown.contains("Unknown Fest : \n\nSorry! Details are not available"));
    }

    @Test
    public void loaderJoinsSeparatedNamesAndSkipsBlankOnes() {
        start();
        // Names separated by '#' lose their surrounding spaces and become bullets joined by a
        // blank line; "Nothing known", which has no details, is left out.
        String both = HolidayDetailsLoader.getHolidayDetail(activity, "Holi # Nothing known#Christmas");
        assertTrue(both, both.startsWith("• <b>Holi</b><br/>The festival of colours"));
        assertTrue(both.contains("<br/><br/>• <b>Christmas</b><br/>The celebration"));
        assertFalse(both.contains("Nothing"));
        // A single name gets no bullet, and a blank name gives null.
        assertEquals("<b>Holi (Dhulandi)</b><br/>The festival of colours, welcoming spring with coloured powder, water and bonfires on its eve.",
                HolidayDetailsLoader.getHolidayDetail(activity, "Holi (Dhulandi)"));
        assertNull(HolidayDetailsLoader.getHolidayDetail(activity, "  "));
    }

    private String awaitDetails(String end) throws InterruptedException {
        ViewGroup screen = find(R.id.content_frame);
        waitFor(() -> details(screen).contains(end));
        return details(screen);
    }

    private static String details(ViewGroup screen) {
        // content_frame's first child is the scroll view from Utility.themedScreen, and that
        // view's first child is the details TextView.
        return ((TextView) ((ViewGroup) screen.getChildAt(0)).getChildAt(0)).getText().toString();
    }
}
