/*
 * Tests the calendar screen end to end: the month and country shown at start, picking a month or a
 * country from their popups, a saved country surviving a restart, the date picker, search
 * suggestions opening a holiday, and a date that does not exist. The helpers pick items from
 * popups and read the selected day from the grid's blue cell.
 */
package com.apps.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.apps.calendar.utils.CitySuggestionProvider;
import com.apps.calendar.utils.Utility;
import com.google.android.gms.ads.AdView;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class CalendarTest extends AppTestBase {
    /**
     * Authority of the suggestion provider; paths under it are used both to query suggestions and
     * in the view intent.
     */
    private static final String PROVIDER = "content://com.apps.calendar.utils.CitySuggestionProvider";

    @Test
    public void startShowsTheCurrentMonthWithTheDefaultCountrysHolidays() {
        // Month 2 is March, so today is March 10, 2025.
        today(2025, 2, 10);
        start();
        assertEquals("March 2025", text(R.id.month_title));
        assertEquals("India", text(R.id.country));
        assertEquals("14 Holi", text(R.id.holiday_list));
        assertEquals(10, selectedDay());
        // Also expects an ad view in its container and a subscription to the
        // "calendarHolidayCalendarE" topic.
        assertTrue(((FrameLayout) find(R.id.ad_container)).getChildAt(0) instanceof AdView);
        assertTrue(FirebaseMessaging.getInstance().topics.contains("calendarHolidayCalendarE"));
    }

    @Test
    public void monthPickShowsThatMonth() {
        // No date is fixed here; August 2026 is reached through the title's popup whatever today
        // is.
        start();
        pick(R.id.month_title, "August 2026");
        assertEquals("August 2026", text(R.id.month_title));
        assertEquals("15 Independence Day", text(R.id.holiday_list));
    }

    @Test
    public void countryPickIsSavedAndUsedAfterRestart() {
        today(2025, 6, 1);
        start();
        // July 2025 holds no holiday for the default country, so the list starts empty.
        assertEquals("", text(R.id.holiday_list));
        pick(R.id.country, "United States");
        assertEquals("United States", text(R.id.country));
        assertEquals("4 Independence Day", text(R.id.holiday_list));
        // restart destroys the activity, so the second pair of checks shows that the country was
        // read back from the database.
        restart();
        assertEquals("United States", text(R.id.country));
        assertEquals("4 Independence Day", text(R.id.holiday_list));
    }

    @Test
    public void addNewEventShowsThePickedDate() {
        start();
        tap(MainActivity.ADD);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 9 is October; pressing OK should show October 2025 with the 20th selected.
        picker.updateDate(2025, 9, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("October 2025", text(R.id.month_title));
        assertEquals(20, selectedDay());
    }

    /**
     * Shown March 2026, the February 2025 Maha Shivaratri is past: only the 2026 one is suggested
     * and opened.
     */
    @Test
    public void searchSuggestsHolidaysAndShowsTheChosenOne() {
        today(2026, 2, 10);
        start();
        CitySuggestionProvider.holidays = null;
        Cursor a = suggest("A");
        // Column 1 holds the suggestion text, which is matched case-insensitively; "A" must give
        // seven rows.
        assertEquals(7, a.getCount());
        while (a.moveToNext()) assertTrue(a.getString(1).toLowerCase().contains("a"));
        Cursor shivaratri = suggest("shivaratri");
        assertEquals(1, shivaratri.getCount());
        shivaratri.moveToFirst();
        // Column 2 of the suggestion becomes the last path segment of the ACTION_VIEW intent
        // delivered to the running activity.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(PROVIDER + "/holiday/" + shivaratri.getString(2))));
        idle();
        assertEquals("February 2026", text(R.id.month_title));
        assertEquals(15, selectedDay());
    }

    @Test
    public void aDateThatDoesNotExistLeavesTheCalendar() {
        today(2026, 0, 10);
        start();
        try {
            // Month 1 is February; the non-lenient calendar rejects February 30 at getTime, before
            // month is replaced, so January 10 stays shown.
            Utility.showCalendarForData(2026, 1, 30, MainActivity.homeFragment);
            fail();
        } catch (Exception expected) {
        }
        idle();
        assertEquals("January 2026", text(R.id.month_title));
        assertEquals(10, selectedDay());
    }

    private Cursor suggest(String query) {
        Cursor cursor = activity.getContentResolver().query(Uri.parse(PROVIDER + "/search_suggest_query/" + query), null, null, null, null);
        assertNotNull(cursor);
        return cursor;
    }

    /**
     * Taps the view, then the item of the popup that it opens.
     */
    private void pick(int id, String item) {
        find(id).performClick();
        // The title and country taps each open a PopupWindow, and the latest one is the popup just
        // shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Clicks each adapter item that equals the label, passing its position as both the
            // position and the id.
            if (list.getAdapter().getItem(i).equals(item)) list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        }
        assertTrue(!popup.isShowing());
    }

    private int selectedDay() {
        TableLayout grid = find(R.id.month_grid);
        for (int r = 0; r < grid.getChildCount(); r++) {
            TableRow row = (TableRow) grid.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                TextView cell = (TextView) row.getChildAt(c);
                // 0xFF1565C0 is "#1565C0" with full alpha, the selected day's colour in
                // HomeFragment.draw; header and blank cells have no background, so only day
                // numbers are parsed.
                if (cell.getBackground() instanceof ColorDrawable && ((ColorDrawable) cell.getBackground()).getColor() == 0xFF1565C0) {
                    return Integer.parseInt(cell.getText().toString());
                }
            }
        }
        // A result of 0 means no cell is selected.
        return 0;
    }
}
