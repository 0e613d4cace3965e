/*
 * Handles a tap on the country dropdown: the tapped row's text becomes HomeFragment's country, its
 * holidays are reloaded, the calendar is redrawn and the choice is saved under the "country" meta
 * key. A 5 ms fade then plays on the row before the popup closes.
 */
package com.apps.calendar.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.apps.calendar.fragment.HomeFragment;

public class CountriesDropdownOnItemClickListener implements AdapterView.OnItemClickListener {
    PopupWindow popupWindow;
    HomeFragment instance;

    public CountriesDropdownOnItemClickListener(HomeFragment instance, PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
        this.instance = instance;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            instance._country = (((TextView) view).getText().toString());
            instance.populateHoliday(instance.dbHandler, instance._country);
            instance.refreshCalendar();
            instance.dbHandler.updateMetaValue("country", instance._country);
            Animation myAnim = AnimationUtils.loadAnimation(view.getContext(), android.R.anim.fade_in);
            myAnim.setDuration(5);
            view.startAnimation(myAnim);
            popupWindow.dismiss();
        } catch (Exception e) {
            // Any failure is only printed, and because dismiss is the last step, the popup then
            // stays open.
            e.printStackTrace();
        }
    }
}
