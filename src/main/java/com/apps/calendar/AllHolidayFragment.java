/*
 * Builds the screen of details for the shown country's holidays. It gathers every holiday name
 * that HomeFragment holds for 2025 and 2026 and hands them to WikiFetchDetailsTask, which fills a
 * TextView wrapped in a themed scrolling screen.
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
import java.util.List;

import yalantis.com.sidemenu.interfaces.ScreenShotable;

/**
 * The details of every holiday of the country shown on the calendar.
 */
public class AllHolidayFragment extends Fragment implements ScreenShotable {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        HomeFragment homeFragment = MainActivity.homeFragment;
        TextView text = new TextView(getContext());
        // The 2025 names come first, then the 2026 ones; a holiday held in both years appears
        // twice.
        List<String> names = new ArrayList<>(homeFragment.holidayMap2025.values());
        names.addAll(homeFragment.holidayMap2026.values());
        new WikiFetchDetailsTask(names, text, homeFragment.getTextSize(), false, true).execute();
        return Utility.themedScreen(text);
    }
}
