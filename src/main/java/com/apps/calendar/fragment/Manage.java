/*
 * Builds, in code, a radio group with one button per HomeFragment.THEME value, checked when it
 * matches the current theme. Tapping a button sets the static HomeFragment.theme and saves it
 * through the calendar fragment's DBHandler, where HomeFragment.onCreate reads it on the next
 * start.
 */
package com.apps.calendar.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.apps.calendar.MainActivity;

import yalantis.com.sidemenu.interfaces.ScreenShotable;

/**
 * Calendar Settings: the theme, saved as meta value "theme".
 */
public class Manage extends Fragment implements ScreenShotable {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RadioGroup group = new RadioGroup(getContext());
        group.setPadding(32, 32, 32, 32);
        TextView title = new TextView(getContext());
        title.setText("Theme");
        group.addView(title);
        for (HomeFragment.THEME theme : HomeFragment.THEME.values()) {
            RadioButton button = new RadioButton(getContext());
            button.setText(theme.name());
            group.addView(button);
            button.setChecked(theme.name().equals(HomeFragment.theme));
            // Each lambda captures its own loop constant. The new theme is read by
            // HomeFragment.draw and Utility.themedScreen, so only screens drawn after the tap use
            // it.
            button.setOnClickListener(v -> {
                HomeFragment.theme = theme.name();
                MainActivity.homeFragment.dbHandler.updateMetaValue("theme", theme.name());
            });
        }
        return group;
    }
}
