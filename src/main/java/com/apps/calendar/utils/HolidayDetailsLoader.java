/*
 * Looks up holiday descriptions in a properties asset that is loaded once into a static map.
 * getHolidayDetail splits its input on '#', turns each name into a key with normalizeKey and joins
 * the descriptions it finds into HTML, skipping names with no entry. Every non-blank call runs
 * ensureLoaded before the first lookup.
 */
package com.apps.calendar.utils;

import android.content.Context;

import java.io.InputStream;
import java.text.Normalizer;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * Loads holiday descriptions from assets/holiday_details.properties
 * and provides lookup support.
 */
public final class HolidayDetailsLoader {

    /**
     * Holds the asset's keys exactly as written, with no normalizing, so each key in the file must
     * already be in normalizeKey's form to be found.
     */
    private static Map<String, String> HOLIDAY_MAP;

    private HolidayDetailsLoader() {
    }

    /**
     * Get holiday description for a name or '#'-separated names.
     *
     * @param context application context
     * @param name    holiday name (e.g. "Krishna Janmashtami ")
     * @return description, a "not available" message if nothing matches, or null for a null or blank name
     */
    public static String getHolidayDetail(Context context, String name) {

        if (name == null || name.isBlank()) {
            return null;
        }

        ensureLoaded(context);

        StringBuilder result = new StringBuilder();
        String[] parts = name.split("#");
        // Bullets depend on the raw part count: "Holi# " splits into two parts, so even a single
        // found name gets a bullet, while "Holi#" loses its trailing empty part and gets none.
        boolean multiline = parts.length > 1;

        for (String displayName : parts) {
            displayName = displayName.trim();
            if (displayName.isEmpty()) continue;

            String key = normalizeKey(displayName);
            String detail = HOLIDAY_MAP.get(key);

            if (detail != null) {
                if (multiline) {
                    result.append("• <b>")
                            .append(displayName)
                            .append("</b><br/>")
                            .append(detail)
                            .append("<br/><br/>");
                } else {
                    result.append("<b>")
                            .append(displayName)
                            .append("</b><br/>")
                            .append(detail);
                }
            }
        }

        return result.length() == 0
                ? "Sorry! Details are not available"
                : result.toString().trim();
    }

    private static synchronized void ensureLoaded(Context context) {
        // Synchronized so that concurrent first calls load the file once; a failed load throws and
        // leaves the map null, so a later call tries again.
        if (HOLIDAY_MAP != null) return;

        try (InputStream is = context.getAssets().open("holiday_details.properties")) {

            Properties props = new Properties();
            props.load(is);

            HOLIDAY_MAP = new HashMap<>(props.size());
            for (String key : props.stringPropertyNames()) {
                HOLIDAY_MAP.put(key, props.getProperty(key));
            }

        } catch (Exception e) {
            throw new RuntimeException("Failed to load holiday details", e);
        }
    }

    /**
     * "Krishna Janmashtami (Smarta)" loses the bracketed part, NFD splits accents off and they are
     * dropped with any other non-ASCII, then the text is lower-cased, stripped of apostrophes and
     * punctuation and trimmed, and spaces become underscores: "krishna_janmashtami".
     */
    private static String normalizeKey(String text) {
        text = text.replaceAll("\\(.*?\\)", "");
        return Normalizer.normalize(text, Normalizer.Form.NFD)
                .replaceAll("[^\\p{ASCII}]", "")
                .toLowerCase(Locale.ROOT)
                .replaceAll("[’']", "")
                .replaceAll("[^a-z0-9 ]", "")
                .trim()
                .replaceAll("\\s+", "_");
    }
}
