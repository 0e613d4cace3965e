package com.apps.calendar.utils;

import android.graphics.Color;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.apps.calendar.fragment.HomeFragment;

import java.util.Calendar;

public class Utility {

    /**
     * Shows the month (0-based) with the day selected. A date that doesn't exist, such as February
     * 30, throws and leaves the calendar as it was.
     */
    public static void showCalendarForData(int year, int month, int day, HomeFragment homeFragment) throws Exception {
        Calendar date = Calendar.getInstance();
        date.clear();
        date.setLenient(false);
        date.set(year, month, day);
        date.getTime();
        homeFragment.month = date;
        homeFragment.refreshCalendar();
    }

    /**
     * A scrolling screen holding the content, in the colours of HomeFragment.theme.
     */
    public static View themedScreen(View content) {
        boolean dark = HomeFragment.THEME.Dark.name().equals(HomeFragment.theme);
        ScrollView screen = new ScrollView(content.getContext());
        screen.setBackgroundColor(dark ? Color.BLACK : Color.WHITE);
        if (content instanceof TextView) ((TextView) content).setTextColor(dark ? Color.WHITE : Color.BLACK);
        content.setPadding(16, 16, 16, 16);
        screen.addView(content);
        return screen;
    }
}
