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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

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
        text.setText(new SimpleDateFormat("EEEE, MMMM d, yyyy", Locale.ENGLISH).format(today.getTime()) + "\n");
        List<String> names = new ArrayList<>();
        String name = homeFragment.holidaysOf(today.get(Calendar.YEAR))
                .get(new SimpleDateFormat("MMMM d", Locale.ENGLISH).format(today.getTime()));
        if (name != null) names.add(name);
        else text.append("No holiday today in " + homeFragment._country);
        new WikiFetchDetailsTask(names, text, homeFragment.getTextSize(), true, true).execute();
        return Utility.themedScreen(text);
    }
}
