/*
 * Holds the calendar's state and draws it. On creation it reads the saved country and theme
 * through DBHandler and loads that country's 2025 and 2026 holidays into two maps. Each draw
 * builds the month grid and holiday list from month, _country, theme and those maps. The title and
 * country views open popups whose listeners receive this fragment, and Utility.showCalendarForData
 * changes month and then calls refreshCalendar. typeface and theme are static, so Manage and
 * Utility.themedScreen share them.
 */
package com.apps.calendar.fragment;

import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SearchView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.apps.calendar.R;
import com.apps.calendar.utils.CountriesDropdownOnItemClickListener;
import com.apps.calendar.utils.DBHandler;
import com.apps.calendar.utils.DateDropdownOnItemClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import yalantis.com.sidemenu.interfaces.ScreenShotable;

/**
 * The calendar screen: the month shown in {@link #month} (its day is the selected day) with the
 * holidays of the chosen country marked in the grid and listed below it.
 */
public class HomeFragment extends Fragment implements ScreenShotable {
    public static Typeface typeface;
    /**
     * Static, so Manage and Utility.themedScreen see the same value; onCreate overwrites it with
     * the saved meta value.
     */
    public static String theme = THEME.Light.name();

    public enum THEME {Light, Dark}

    /**
     * Keys are "<Month name> <day>", e.g. "March 14"; values are the holiday names.
     */
    public Map<String, String> holidayMap2025;
    public Map<String, String> holidayMap2026;
    public Calendar month = Calendar.getInstance();
    public String _country;
    public DBHandler dbHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper lives as long as this fragment and is closed in onDestroy; Manage reaches the
        // database through it.
        dbHandler = new DBHandler(requireContext());
        String country = dbHandler.getMetaValue("country");
        // When no country is saved, the default is the alphabetically first country in the holiday
        // table.
        _country = country == null ? dbHandler.getCountries().get(0) : country;
        String savedTheme = dbHandler.getMetaValue("theme");
        theme = savedTheme == null ? THEME.Light.name() : savedTheme;
        populateHoliday(dbHandler, _country);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dbHandler.close();
    }

    /**
     * Text size of the calendar; the side menu uses 6 less.
     */
    public int getTextSize() {
        return 20;
    }

    /**
     * Shows the given month (0-based); today is selected in the current month, else the first day.
     */
    public void setGoToMonth(int year, int month) {
        Calendar today = Calendar.getInstance();
        boolean current = today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) == month;
        // Example: setGoToMonth(2026, 7) while today is in March 2025 shows August 2026 with the
        // 1st selected; in the current month, today's day is kept.
        this.month = new GregorianCalendar(year, month, current ? today.get(Calendar.DAY_OF_MONTH) : 1);
    }

    public void populateHoliday(DBHandler dbHandler, String country) {
        // Each call replaces both maps with new ones from the database, dropping any entries that
        // were added to the old maps.
        holidayMap2025 = dbHandler.getHolidays(country, 2025);
        holidayMap2026 = dbHandler.getHolidays(country, 2026);
    }

    /**
     * The holidays of a year, empty for a year that the data doesn't hold.
     */
    public Map<String, String> holidaysOf(int year) {
        // For 2025 and 2026 the field's own map is returned, so changes made to it show on the
        // next draw; the empty map returned for other years cannot be modified.
        return year == 2025 ? holidayMap2025 : year == 2026 ? holidayMap2026 : Collections.emptyMap();
    }

    /**
     * Redraws the calendar when its view exists; a view created later draws the current month.
     */
    public void refreshCalendar() {
        if (getView() != null) draw(getView());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Tapping the title lists 24 months from January 2025 to December 2026; entry i is year
        // 2025 + i / 12 and month i % 12, so i = 13 gives "February 2026".
        view.findViewById(R.id.month_title).setOnClickListener(v -> {
            List<String> months = new ArrayList<>();
            for (int i = 0; i < 24; i++)
                months.add(format("MMMM yyyy", new GregorianCalendar(2025 + i / 12, i % 12, 1)));
            showDropdown(v, months, true);
        });
        view.findViewById(R.id.country).setOnClickListener(v -> showDropdown(v, dbHandler.getCountries(), false));
        SearchManager searchManager = (SearchManager) requireContext().getSystemService(Context.SEARCH_SERVICE);
        ((SearchView) view.findViewById(R.id.search)).setSearchableInfo(searchManager.getSearchableInfo(requireActivity().getComponentName()));
        draw(view);
        return view;
    }

    private void showDropdown(View anchor, List<String> items, boolean months) {
        ListView list = new ListView(anchor.getContext());
        list.setBackgroundColor(Color.WHITE);
        list.setAdapter(new ArrayAdapter<>(anchor.getContext(), android.R.layout.simple_list_item_1, items));
        // The final true makes the popup focusable; the chosen listener is handed the popup, and
        // CalendarTest.pick expects it to be closed once an item is picked.
        PopupWindow popupWindow = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        list.setOnItemClickListener(months ? new DateDropdownOnItemClickListener(this, popupWindow)
                : new CountriesDropdownOnItemClickListener(this, popupWindow));
        popupWindow.showAsDropDown(anchor);
    }

    /**
     * The date in the given pattern, in English.
     */
    public static String format(String pattern, Calendar date) {
        // English names keep keys such as "March 14" in step with the holiday data whatever the
        // device locale.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date.getTime());
    }

    private void draw(View view) {
        // Any theme value other than "Dark", including an unknown one, gives the light colours.
        boolean dark = THEME.Dark.name().equals(theme);
        int textColor = dark ? Color.WHITE : Color.BLACK;
        view.setBackgroundColor(dark ? Color.BLACK : Color.WHITE);
        TextView title = view.findViewById(R.id.month_title);
        TextView country = view.findViewById(R.id.country);
        TextView holidayList = view.findViewById(R.id.holiday_list);
        title.setText(format("MMMM yyyy", month));
        country.setText(_country);
        for (TextView text : new TextView[]{title, country, holidayList}) {
            text.setTypeface(typeface);
            text.setTextColor(textColor);
            text.setTextSize(getTextSize());
        }

        Map<String, String> holidays = holidaysOf(month.get(Calendar.YEAR));
        String monthName = format("MMMM", month);
        // Example for March 2025: the 1st is a Saturday, so offset = 7 - 1 = 6 blank cells come
        // before it, and days = 31.
        Calendar first = new GregorianCalendar(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1);
        int offset = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        TableLayout grid = view.findViewById(R.id.month_grid);
        grid.removeAllViews();
        TableRow row = null;
        StringBuilder listed = new StringBuilder();
        // Cells -7..-1 form the weekday header, cells 0..offset-1 stay blank, and the rest are
        // days 1..days; March 2025 runs cells -7..36, 44 cells in 7 rows, the last row holding
        // only 2.
        for (int cell = -7; cell < offset + days; cell++) {
            // Adding 7 keeps the remainder non-negative for header cells; cell -7 starts the first
            // row, so row is set before its first use.
            if ((cell + 7) % 7 == 0) {
                row = new TableRow(view.getContext());
                grid.addView(row);
            }
            int day = cell - offset + 1;
            TextView text = new TextView(view.getContext());
            text.setGravity(Gravity.CENTER);
            text.setPadding(0, 12, 0, 12);
            text.setTypeface(typeface);
            text.setTextColor(textColor);
            if (cell < 0) {
                // Index cell + 7 picks the day letter, Sunday first, which matches offset being
                // counted from Sunday.
                text.setText("SMTWTFS".substring(cell + 7, cell + 8));
            } else if (day >= 1) {
                text.setText(String.valueOf(day));
                String holiday = holidays.get(monthName + " " + day);
                if (holiday != null) listed.append(day).append(' ').append(holiday).append('\n');
                // The selected day's blue takes precedence over a holiday's red, but the holiday
                // is still listed; CalendarTest finds the selection by this colour.
                if (day == month.get(Calendar.DAY_OF_MONTH)) {
                    text.setBackgroundColor(Color.parseColor("#1565C0"));
                    text.setTextColor(Color.WHITE);
                } else if (holiday != null) {
                    text.setBackgroundColor(Color.parseColor("#C62828"));
                    text.setTextColor(Color.WHITE);
                }
            }
            row.addView(text);
        }
        // trim drops the final newline; a month with no holiday leaves the list empty.
        holidayList.setText(listed.toString().trim());
    }
}
