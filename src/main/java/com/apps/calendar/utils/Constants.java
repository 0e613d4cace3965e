package com.apps.calendar.utils;

import java.util.Map;

public class Constants {
    /**
     * Close The Day Today's block.
     */
    public static final String dayHistory1 = "<br/><b>On this day in history</b><br/>";
    public static final String dayHistory2 = "<a href='https://en.wikipedia.org/wiki/Wikipedia:On_this_day/Today'>See what happened on this day</a><br/>";

    private static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    /**
     * Names under which the details of a holiday are kept, for holidays that the data names otherwise.
     */
    private static final Map<String, String> TRANSLATIONS = Map.of("Deepavali", "Diwali");

    private static final Map<String, String> DICTIONARY = Map.of(
            "Diwali", "Diwali, the festival of lights, celebrates the victory of light over darkness.");

    /**
     * "1".."12" for an English month name, full ("March") or of three letters ("Mar"); null for
     * any other text.
     */
    public static String getMonthInt(String month) {
        for (int i = 0; i < MONTHS.length; i++) {
            if (month.startsWith(MONTHS[i])) return String.valueOf(i + 1);
        }
        return null;
    }

    public static String translateQuery(String query) {
        return TRANSLATIONS.getOrDefault(query, query);
    }

    public static String getDetailsFromDictionary(String query) {
        return DICTIONARY.get(query);
    }
}
