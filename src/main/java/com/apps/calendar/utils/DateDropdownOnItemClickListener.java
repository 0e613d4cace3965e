/*
 * Handles a tap on the month dropdown by moving HomeFragment's calendar to the tapped month and
 * redrawing it, then fades the row and closes the popup.
 */
package com.apps.calendar.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.apps.calendar.fragment.HomeFragment;

public class DateDropdownOnItemClickListener implements AdapterView.OnItemClickListener {
    HomeFragment instance;
    PopupWindow popupWindow;

    public DateDropdownOnItemClickListener(HomeFragment instance, PopupWindow popupWindow) {
        this.instance = instance;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            String date = (((TextView) view).getText().toString());
            int year = Integer.parseInt(date.split(" ")[1]);
            // Text such as "March 2025" gives year 2025 and "Mar", whose 1-based number from
            // getMonthInt is lowered by one to Calendar's 0-based month.
            int month = Integer.parseInt(Constants.getMonthInt(date.split(" ")[0].substring(0, 3))) - 1;

            instance.setGoToMonth(year, month);
            instance.refreshCalendar();
            Animation myAnim = AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in);
            myAnim.setDuration(5);
            view.startAnimation(myAnim);
            popupWindow.dismiss();
        } catch (Exception e) {
            // A parse failure is only printed, leaving the calendar and the popup as they were.
            e.printStackTrace();
        }
    }
}
