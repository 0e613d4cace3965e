/*
 * Builds the screen for today: a TextView that starts with today's full date, followed either by
 * today's holiday name, passed to WikiFetchDetailsTask, or by a no-holiday message naming
 * HomeFragment._country, all wrapped in a themed scrolling screen.
 */
package com.apps.calendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.apps.calendar.fragment.HomeFragment;
import com.apps.calendar.fragment.WikiFetchDetailsTask;
import com.apps.calendar.utils.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import yalantis.com.sidemenu.interfaces.ScreenShotable;

/**
 * Today's date and the details of today's holidays in the country shown on the calendar.
 */
public class TodayHolidayDetailsFragment extends Fragment implements ScreenShotable {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        HomeFragment homeFragment = MainActivity.homeFragment;
        Calendar today = Calendar.getInstance();
        TextView text = new TextView(getContext());
        text.setText(HomeFragment.format("EEEE, MMMM d, yyyy", today) + "\n");
        List<String> names = new ArrayList<>();
        // The "MMMM d" key, e.g. "October 20", matches HomeFragment's map keys; a year other than
        // 2025 or 2026 gives an empty map and so the no-holiday message.
        String name = homeFragment.holidaysOf(today.get(Calendar.YEAR)).get(HomeFragment.format("MMMM d", today));
        if (name != null) names.add(name);
        else text.append("No holiday today in " + homeFragment._country);
        // The task still runs when the list is empty; DetailsTest expects the history block after
        // the no-holiday message.
        new WikiFetchDetailsTask(names, text, homeFragment.getTextSize(), true, true).execute();
        return Utility.themedScreen(text);
    }
}
