/*
 * Shows news in a themed scrolling screen around an empty TableLayout. Once the view exists,
 * refreshNews hands that table to NewsFetcher together with MainActivity.NEWS, the context and the
 * calendar fragment.
 */
package com.apps.calendar.utils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;

import androidx.fragment.app.Fragment;

import com.apps.calendar.MainActivity;
import com.apps.calendar.NewsFetcher;

import yalantis.com.sidemenu.interfaces.ScreenShotable;

/**
 * Trending news: NewsFetcher's rows in a scrolling table.
 */
public class NewsFragment extends Fragment implements ScreenShotable {

    public static NewsFragment newInstance(int position) {
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        // The position is kept in the fragment's arguments, which survive the fragment being
        // recreated.
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return Utility.themedScreen(new TableLayout(getContext()));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Called here rather than in onCreateView because refreshNews needs requireView to return
        // the finished view.
        refreshNews();
    }

    /**
     * Fetches the news into this fragment's table; throws when the fragment has no view.
     */
    public void refreshNews() {
        // Child 0 of the ScrollView returned by Utility.themedScreen is the table built in
        // onCreateView.
        TableLayout table = (TableLayout) ((ViewGroup) requireView()).getChildAt(0);
        new NewsFetcher(table, MainActivity.NEWS, requireContext(), null, MainActivity.homeFragment).fetchNews();
    }
}
