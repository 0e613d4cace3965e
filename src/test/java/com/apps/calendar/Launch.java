/*
 * Drives the app through Robolectric and dumps its screen as plain text, so the screen can be read
 * from the console. The activity is started, and if an entry is named, AppTestBase.tap selects it.
 * The main looper is then pumped for a while so the new screen can fill. Finally print walks the
 * window's view tree depth first and writes one line per non-empty text view, or one line per
 * table row.
 */
package com.apps.calendar;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches MainActivity under Robolectric and prints the texts that its screen shows.
 * With -Dentry="<side menu entry>" it first opens the side menu and taps that entry.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String entry = System.getProperty("entry");
        if (entry != null) {
            AppTestBase.tap(activity, entry);
            // The loop waits about 4 seconds of real time (40 × 100 ms). It idles the main looper
            // after each pause, so work that background threads post back to the main thread gets
            // run before printing.
            for (int i = 0; i < 40; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // Printing starts at the decor view, so the toolbar and the side menu are included along
        // with the content frame.
        print(activity.getWindow().getDecorView());
    }

    /**
     * Checks run in order. TableRow comes before TextView and ViewGroup, so a row prints as one
     * line and its children are not visited again. A TextView with empty text is skipped; it is
     * not a ViewGroup, so nothing else happens to it.
     */
    private static void print(View view) {
        if (view instanceof TableRow) {
            StringBuilder row = new StringBuilder();
            // Each cell's text is right-aligned to a width of three, so "7" becomes "  7" and
            // columns line up; longer text is not cut. Every child of the row must be a TextView,
            // or the cast throws ClassCastException.
            for (int i = 0; i < ((TableRow) view).getChildCount(); i++) row.append(String.format("%3s", ((TextView) ((TableRow) view).getChildAt(i)).getText()));
            System.out.println(row);
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
