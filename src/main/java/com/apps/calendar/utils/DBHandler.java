/*
 * Wraps the SQLite database "calendar.db" at version 1, which has two tables: meta, a key-value
 * store, and holiday, filled once in onCreate. SQLiteOpenHelper calls onCreate only when the
 * database is first created, so later edits to the asset reach only a newly created database. Each
 * read method opens the database on demand and closes its cursor before returning.
 */
package com.apps.calendar.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Meta values (such as the chosen country and theme) and the holidays of each country, filled at
 * creation from assets/holidays.txt, whose lines read "country|year|<Month name> <day>|name".
 */
public class DBHandler extends SQLiteOpenHelper {
    private final Context context;

    public DBHandler(Context context) {
        super(context, "calendar.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE meta (key TEXT PRIMARY KEY, value TEXT)");
        db.execSQL("CREATE TABLE holiday (country TEXT, year INTEGER, date TEXT, name TEXT)");
        // Each line is split on '|', which is escaped because the pattern is a regex; its four
        // fields bind in order to country, year, date and name, and the integer column stores
        // "2025" as a number.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("holidays.txt"), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                db.execSQL("INSERT INTO holiday (country, year, date, name) VALUES (?, ?, ?, ?)", line.split("\\|"));
            }
        } catch (IOException e) {
            // Rethrown unchecked because onCreate cannot throw IOException; the failure aborts
            // creating the database.
            throw new RuntimeException("Failed to load holidays", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void updateMetaValue(String key, String value) {
        // key is the primary key, so saving an existing key replaces its value.
        getWritableDatabase().execSQL("INSERT OR REPLACE INTO meta (key, value) VALUES (?, ?)", new Object[]{key, value});
    }

    public String getMetaValue(String key) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT value FROM meta WHERE key = ?", new String[]{key})) {
            // Returns null when the key was never saved.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public List<String> getCountries() {
        List<String> countries = new ArrayList<>();
        // DISTINCT and ORDER BY give each country once, in alphabetical order.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT DISTINCT country FROM holiday ORDER BY country", null)) {
            while (cursor.moveToNext()) countries.add(cursor.getString(0));
        }
        return countries;
    }

    /**
     * A country's holidays of a year in date order, keyed "<Month name> <day>".
     */
    public Map<String, String> getHolidays(String country, int year) {
        Map<String, String> holidays = new LinkedHashMap<>();
        // ORDER BY rowid keeps the asset file's line order. If two rows share a date, the later
        // name replaces the earlier one but keeps the earlier one's place in the LinkedHashMap.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT date, name FROM holiday WHERE country = ? AND year = ? ORDER BY rowid",
                new String[]{country, String.valueOf(year)})) {
            while (cursor.moveToNext()) holidays.put(cursor.getString(0), cursor.getString(1));
        }
        return holidays;
    }
}
