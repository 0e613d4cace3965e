/*
 * Serves search suggestions drawn from HomeFragment's holiday names. The names are cached in a
 * static list together with the country they were built for. query rebuilds the list when it is
 * empty or the fragment's country has changed, then returns up to seven names that contain the
 * URI's last path segment, ignoring case. The insert, update, delete and getType methods do
 * nothing.
 */
package com.apps.calendar.utils;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.apps.calendar.MainActivity;
import com.apps.calendar.fragment.HomeFragment;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

public class CitySuggestionProvider extends ContentProvider {

    /**
     * Shared by every instance of the provider; stays empty until HomeFragment and its 2025 map
     * exist.
     */
    public static List<String> holidays;
    public static String lastCountry;

    public CitySuggestionProvider() {
    }

    /**
     * Keeps the 2025 holidays whose month is not earlier than the displayed month (both compared
     * 1-based, as getMonthInt gives it), then adds every 2026 holiday. Each 2025 key's first word must be a month name that getMonthInt
     * accepts. If homeFragment or its 2025 map is null, the list stays empty and the next query
     * rebuilds it.
     */
    private void initializeHolidays() {
        holidays = new ArrayList<>();
        HomeFragment homeFragment = MainActivity.homeFragment;
        if (homeFragment != null && homeFragment.holidayMap2025 != null) {
            for (Map.Entry<String, String> entry : homeFragment.holidayMap2025.entrySet()) {
                int month = Integer.parseInt(Constants.getMonthInt(entry.getKey().split(" ")[0]));
                if (homeFragment.month.get(GregorianCalendar.MONTH) + 1 > month) {
                    continue;
                }
                holidays.add(entry.getValue());
            }
            // 2026 names are added unfiltered after the kept 2025 names, so 2025 suggestions come
            // first.
            holidays.addAll(homeFragment.holidayMap2026.values());
            lastCountry = homeFragment._country;
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        // The empty check runs first, so lastCountry is compared only after a successful build has
        // set it.
        if (holidays == null || holidays.isEmpty() || !lastCountry.equals(MainActivity.homeFragment._country)) {
            initializeHolidays();
        }
        // Both sides are upper-cased, so "diwali" matches "Diwali".
        String query = uri.getLastPathSegment().toUpperCase();

        MatrixCursor cursor = new MatrixCursor(
                new String[]{
                        BaseColumns._ID,
                        SearchManager.SUGGEST_COLUMN_TEXT_1,
                        SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID}
        );

        if (holidays != null) {
            int id = 0;
            int SIZE = holidays.size();
            // At most 7 suggestions are returned
            while (id < SIZE && cursor.getCount() < 7) {
                String item = holidays.get(id);
                if (item.toUpperCase().contains(query)) {
                    // _ID and the intent data id are the holiday's position in the list, not the
                    // row number, so matches at positions 0 and 3 get ids 0 and 3.
                    cursor.addRow(new Object[]{id, item, id});
                }
                id++;
            }
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }
}
