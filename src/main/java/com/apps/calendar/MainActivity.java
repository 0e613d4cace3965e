/*
 * Runs the calendar app's main screen: it swaps fragments into the content frame when entries of a
 * slide-in side menu are chosen. onCreate loads the banner ad, installs the shared static
 * HomeFragment, wires the drawer toggle and fills the menu list, then builds the ViewAnimator,
 * which needs that list and homeFragment already set. The animator calls back into onSwitch,
 * addViewToContainer and the home-button hooks, and onSwitch maps each menu name to a fragment. A
 * VIEW intent in onNewIntent, and the date picker opened by the Add entry, both move the shared
 * calendar to a chosen date through Utility.showCalendarForData.
 */
package com.apps.calendar;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.apps.calendar.fragment.HomeFragment;
import com.apps.calendar.fragment.Manage;
import com.apps.calendar.utils.CitySuggestionProvider;
import com.apps.calendar.utils.Constants;
import com.apps.calendar.utils.NewsFragment;
import com.apps.calendar.utils.Utility;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import yalantis.com.sidemenu.interfaces.Resourceble;
import yalantis.com.sidemenu.interfaces.ScreenShotable;
import yalantis.com.sidemenu.model.SlideMenuItem;
import yalantis.com.sidemenu.util.ViewAnimator;

public class MainActivity extends AppCompatActivity implements ViewAnimator.ViewAnimatorListener {
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private ViewAnimator viewAnimator;
    private LinearLayout linearLayout;
    /**
     * Menu entries handed to the ViewAnimator, in display order; createMenuList must fill it
     * before onCreate constructs the animator with it.
     */
    private List<SlideMenuItem> list = new ArrayList<>();
    private int res = R.mipmap.ic_launcher;
    /**
     * One static instance shared by onNewIntent, onSwitch and the date listener; onCreate replaces
     * it with a new fragment each time the activity is created.
     */
    public static HomeFragment homeFragment;

    /**
     * These names are both the menu labels and the case labels in onSwitch, so renaming one
     * changes which branch a menu item reaches.
     */
    public static final String HOME = "Calendar";
    public static final String ADD = "Add New Event";
    public static final String SETTINGS = "Calendar Settings";
    public static final String HOLIDAYDETAIL = "Holiday Details";
    public static final String NEWS = "Trending News";
    public static final String TODAY = "The Day Today";

    public static String viewType = "Trending News";
    /**
     * Position of the last menu item chosen; onNewIntent passes it on, but replaceFragment does
     * not read its position argument.
     */
    int currPos = 0;
    /**
     * Id passed to showDialog for the Add entry and matched in onCreateDialog.
     */
    static final int DATE_DIALOG_ID = 999;
    private AdView adView;

    /**
     * Rebuilds the adaptive banner from scratch; the container is cleared first so repeated calls
     * never stack banners.
     */
    private void loadBannerAd() {

        FrameLayout adContainerView = findViewById(R.id.ad_container);
        adContainerView.removeAllViews();
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int widthPixels = displayMetrics.widthPixels;
        float density = displayMetrics.density;
        // Adaptive size wants the width in dp, e.g. 1080 px at density 2.75 gives 392 after the
        // int cast.
        int adWidth = (int)(widthPixels / density);

        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this,
                adWidth);

        adView.setAdSize(adSize);
        adContainerView.addView(adView, new FrameLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The completion callback is empty, and loadBannerAd runs right away without waiting for
        // it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        loadBannerAd();

        // Must come before createMenuList, which reads homeFragment.getTextSize().
        homeFragment = new HomeFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, homeFragment).commit();

        drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        linearLayout = findViewById(R.id.left_drawer);
        // A tap on the drawer panel itself closes every drawer.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawers();
            }
        });
        // drawerLayout has to be looked up first because the toggle built here is attached to it.
        setActionBar();
        createMenuList();
        // Firebase is initialised before the topic subscription that depends on it.
        FirebaseApp.initializeApp(this);
        createFirebaseSubscription();
        // The animator is created last; the drawer's slide callback uses it, which is only reached
        // once the user opens the drawer.
        viewAnimator = new ViewAnimator<>(this, list, homeFragment, drawerLayout, this);
    }

    private void createFirebaseSubscription() {
        // Subscription errors are printed and swallowed so startup continues.
        try {
            FirebaseMessaging.getInstance().subscribeToTopic("calendarHolidayCalendarE");
            System.out.println("Alex . . Alex " + FirebaseMessaging.getInstance().getToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createMenuList() {
        // The font is loaded once into HomeFragment's static field and reused afterwards.
        if(HomeFragment.typeface == null) HomeFragment.typeface = Typeface.createFromAsset(getAssets(), "fonts/a1.ttf");
        // Menu text is six points below the calendar's text size, e.g. 20 gives 14.
        int fontSize = homeFragment.getTextSize() - 6;

        list.add(new SlideMenuItem(HOME, android.R.drawable.ic_menu_my_calendar, HomeFragment.typeface, fontSize));
        list.add(new SlideMenuItem(TODAY, android.R.drawable.ic_menu_my_calendar, HomeFragment.typeface, fontSize));

        list.add(new SlideMenuItem(HOLIDAYDETAIL, android.R.drawable.ic_menu_info_details, HomeFragment.typeface, fontSize));

        list.add(new SlideMenuItem(NEWS, android.R.drawable.ic_menu_info_details, HomeFragment.typeface, fontSize));

        list.add(new SlideMenuItem(ADD, android.R.drawable.ic_input_add, HomeFragment.typeface, fontSize));
        list.add(new SlideMenuItem(SETTINGS, android.R.drawable.ic_menu_info_details, HomeFragment.typeface, fontSize));
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            // The last path segment must be a decimal index into CitySuggestionProvider.holidays.
            Integer holidayIndex = Integer.parseInt(intent.getData().getLastPathSegment());
            String holidayTitle = CitySuggestionProvider.holidays.get(holidayIndex);
            String holidayDate2025 = null;
            // Map keys are "<month name> <day>". The first 2025 entry with the matching title is
            // taken if its month is not before the month currently shown, both compared 1-based.
            for (Map.Entry<String, String> entryDate : homeFragment.holidayMap2025.entrySet()) {
                if(entryDate.getValue().equals(holidayTitle)) {
                    Integer month = Integer.parseInt(Constants.getMonthInt(entryDate.getKey().split(" ")[0]));
                    // Example: with March shown, MONTH is 2, so 3 is compared; an "April 14" entry
                    // (4) qualifies, a "January 26" entry does not.
                    if(homeFragment.month.get(Calendar.MONTH) + 1 <= month) {
                        holidayDate2025 = entryDate.getKey();
                        break;
                    }

                }
            }
            String holidayDate2026 = null;
            // The 2026 map is searched only when 2025 gave nothing, and its first title match is
            // taken whatever its month.
            if(holidayDate2025 == null) {
                for (Map.Entry<String, String> entryDate : homeFragment.holidayMap2026.entrySet()) {
                    if (entryDate.getValue().equals(holidayTitle)) {
                        holidayDate2026 = entryDate.getKey();
                        break;

                    }
                }
            }
            String holidayDate = holidayDate2025 == null ? holidayDate2026 : holidayDate2025;
            // Year is 2026 whenever no 2025 date was found, even if 2026 found none; the null
            // check below returns in that case.
            int year = holidayDate2025 == null ? 2026 : 2025;
            if(holidayDate == null) return;
            // Keys hold a 1-based month name and a day, e.g. "April 14" gives month 4 and date 14,
            // then showCalendarForData(2025, 3, 14, ...) after the minus one below.
            int month = Integer.parseInt(Constants.getMonthInt(holidayDate.split(" ")[0])) ;
            int date = Integer.parseInt(holidayDate.split(" ")[1]);
            // Puts the home fragment back in the content frame before the calendar is moved to the
            // date.
            replaceFragment(homeFragment, currPos);
            try {
                Utility.showCalendarForData(year, month - 1, date, homeFragment);
            } catch (Exception e) {
                // retry with the following year
                year = year + 1;
                try {
                    Utility.showCalendarForData(year, month - 1, date, homeFragment);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Sets the toolbar as the action bar and attaches a drawer toggle whose callbacks build and
     * clear the menu views.
     */
    private void setActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View v) {
                super.onDrawerClosed(v);
                // Removing the item views on close lets the next slide rebuild and re-animate
                // them.
                linearLayout.removeAllViews();
                linearLayout.invalidate();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Menu content appears once the drawer is past 60% open; the child-count check
                // keeps it from being added again on later slide events.
                if (slideOffset > 0.6 && linearLayout.getChildCount() == 0)
                    viewAnimator.showMenuContent();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        drawerLayout.setDrawerListener(drawerToggle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the toolbar indicator with the drawer state after any restore.
        drawerToggle.syncState();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each matching item starts its screen or intent; ad_free does not return early and falls
        // through to the final return, so every item reports as handled.
        if (item.getItemId() == R.id.about) {
            Intent startAbout = new Intent(MainActivity.this, About.class);
            startActivity(startAbout);
            return true;
        }
        if (item.getItemId() == R.id.like) {
            // Opens the store listing through a market: URI; ad_free does the same for a different
            // package id.
            Intent openPlaystore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.apps.calendar"));
            startActivity(openPlaystore);
            return true;
        }
        if (item.getItemId() == R.id.ad_free) {
            Intent openPlaystore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.apps.calendarnew"));
            startActivity(openPlaystore);
        }
        if (item.getItemId() == R.id.exit) {
            exitApp();
            return true;
        }
        if (item.getItemId() == R.id.menu_item_share) {
            // Builds a plain-text share message with a store address made from this package name;
            // any failure is ignored.
            try {
                String extralink = "https://play.google.com/store/apps/details?id=" + this.getPackageName();
                String shareBody = "Check out this handy and easy-to-use holiday calendar app: " + extralink;
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share App via"));
            } catch (Exception c) {

            }
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.activity_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is shown, recolouring every title white with a span over its
        // full length.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem mi = menu.getItem(i);
            String menuOption = mi.getTitle().toString();
            SpannableString s = new SpannableString(menuOption);
            s.setSpan(new ForegroundColorSpan(Color.WHITE), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mi.setTitle(s);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving the activity also ends the whole process through exitApp.
        exitApp();
    }

    /**
     * finish closes the activity, then the process kills itself.
     */
    public void exitApp() {
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Swaps the fragment into the content frame and adds it to the back stack; the same object is
     * returned to the animator.
     */
    private ScreenShotable replaceFragment(ScreenShotable screenShotable, int topPosition) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.content_frame, (Fragment) screenShotable).addToBackStack(null).commit();

        return screenShotable;
    }

    @Override
    public ScreenShotable onSwitch(Resourceble slideMenuItem, ScreenShotable screenShotable, int position) {
        // Any exception in a branch, and any unknown name, ends in a fresh HomeFragment that is
        // not stored in the static field.
        currPos = position;
        try {
            switch (slideMenuItem.getName()) {
                case HOME:
                    // Home reuses the shared fragment, moves it to the current month and refreshes
                    // it after the swap.
                    if (homeFragment == null)
                        homeFragment = new HomeFragment();
                    else {
                        Calendar calendar = Calendar.getInstance();
                        int year = calendar.get(Calendar.YEAR);
                        int month = calendar.get(Calendar.MONTH);
                        homeFragment.setGoToMonth(year, month);
                    }
                    ScreenShotable homeFragmentN = replaceFragment(homeFragment, position);
                    homeFragment.refreshCalendar();
                    return homeFragmentN;
                case TODAY:
                    return replaceFragment(new TodayHolidayDetailsFragment(), position);
                case HOLIDAYDETAIL:
                    return replaceFragment(new AllHolidayFragment(), position);
                case SETTINGS:
                    return replaceFragment(new Manage(), position);
                case ADD:
                    // Add does the same as Home, then opens the date picker to jump to a chosen
                    // date.
                    if (homeFragment == null)
                        homeFragment = new HomeFragment();
                    else {
                        Calendar calendar = Calendar.getInstance();
                        int year = calendar.get(Calendar.YEAR);
                        int month = calendar.get(Calendar.MONTH);
                        homeFragment.setGoToMonth(year, month);
                    }
                    ScreenShotable homeFragmentN2 = replaceFragment(homeFragment, position);
                    homeFragment.refreshCalendar();
                    // Activity keeps the dialog built for an id, so onCreateDialog runs only the
                    // first time and later openings reuse that dialog.
                    showDialog(DATE_DIALOG_ID);
                    return homeFragmentN2;
                case NEWS:
                    viewType = NEWS;
                    return replaceFragment(new NewsFragment(), position);
                default:
                    return replaceFragment(new HomeFragment(), position);
            }
        } catch (Exception e) {
            return replaceFragment(new HomeFragment(), position);
        }
    }

    @Override
    public void onBackPressed() {
        // Pops one entry when the framework fragment manager holds any, otherwise falls back to
        // default back handling.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void disableHomeButton() {
        // Menu-animation hook: the home button is disabled while the animator works.
        getSupportActionBar().setHomeButtonEnabled(false);

    }

    @Override
    public void enableHomeButton() {
        // Re-enables the home button and closes the drawer once a switch completes.
        getSupportActionBar().setHomeButtonEnabled(true);
        drawerLayout.closeDrawers();

    }

    @Override
    public void addViewToContainer(View view) {
        // Menu item views from the animator go into the left drawer; onDrawerClosed removes them
        // again.
        linearLayout.addView(view);
    }

    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

        // called when the user sets a date in the dialog
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            try {

                // DatePicker months are 0-based, matching the month - 1 used in onNewIntent; any
                // exception is ignored.
                Utility.showCalendarForData(selectedYear, selectedMonth, selectedDay, homeFragment);
            } catch (Exception e) {

            }

        }
    };

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only DATE_DIALOG_ID builds a dialog, preset to today; any other id gets null.
        switch (id) {
            case DATE_DIALOG_ID:
                // set date picker as current date
                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);
                return new DatePickerDialog(this, datePickerListener, year, month,
                        day);
        }
        return null;
    }
}
