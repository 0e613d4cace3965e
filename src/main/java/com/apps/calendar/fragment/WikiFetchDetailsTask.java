/*
 * Fetches holiday descriptions for a list of names off the UI thread and appends them to a
 * TextView as HTML. doInBackground trims and translates each name through Constants.translateQuery
 * and submits one job per name to a three-thread pool. Each job asks HolidayDetailsLoader for the
 * text and stores it in the shared response map under the translated name. After waiting on the
 * jobs, onPostExecute runs on the UI thread, styles the view and builds its text from that map.
 * The static readJsonFromUrl and readAll helpers fetch a URL and parse the body as JSON.
 */
package com.apps.calendar.fragment;

import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.TextView;

import com.apps.calendar.utils.Constants;
import com.apps.calendar.utils.HolidayDetailsLoader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * doInBackground always returns null, so the String handed to onPostExecute carries nothing and
 * all output comes from the response map.
 */
public class WikiFetchDetailsTask extends AsyncTask<String, Void, String> {
            /**
             * Pool threads read it only for its Context, which the loader needs to open its asset;
             * every other use is in onPostExecute on the UI thread.
             */
            private TextView tv;
            private List<String> queries;
            /**
             * Base text size; onPostExecute passes size + 2 to setTextSize, which takes scaled
             * pixels, so 14 shows at 16sp.
             */
            private int size;
            /**
             * Chooses the output branch in onPostExecute: true lists every query in list order and
             * adds the day-history footer, false lists only what the map holds.
             */
            private boolean fromVrat;

    /**
     * Gives the position just past the first "day" in an already lower-cased query, or -1 if there
     * is none, and the match may sit inside a longer word. For "mothers day special", "day" starts
     * at 8, so 11 is returned and the caller keeps "mothers day"; "birthday" gives 8, the whole
     * word.
     */
    private int getIndexForQuery(String orgQuery) {
        String dayWord = "day";
        int index = -1;
        if (orgQuery.contains(dayWord))
            index = orgQuery.indexOf(dayWord) + dayWord.length();
        return index;
    }

            /**
             * Three fixed threads, so no more than three lookups run at once and the rest queue;
             * the pool is shut down at the end of doInBackground, so it serves one run.
             */
            ExecutorService thPool = Executors.newFixedThreadPool(3);
            /**
             * When true, each block of details is headed by its query, or map key, in bold
             * underline.
             */
            private boolean addQueryInTextView;
            /**
             * Keys are the translated queries, not the raw strings in queries. Worker threads
             * write to this map and onPostExecute reads it, so it is synchronized.
             */
            final Map<String, String> response = Collections.synchronizedMap(new HashMap<>());

            public WikiFetchDetailsTask(List<String> query, TextView tv, int size, boolean fromVrat, boolean addQueryInTextView) {
                this.queries = query;
                this.tv = tv;
                this.size = size;
                this.fromVrat = fromVrat;
                this.addQueryInTextView = addQueryInTextView;
            }

            @Override
            protected String doInBackground(String... params) {
                List<Future<?>> futures = new ArrayList<>();
                for (String query : queries) {
                    // Trimming before translating must match the key rebuilt in onPostExecute; two
                    // queries that translate the same share one map entry, and the later put wins.
                    final String finalQuery = Constants.translateQuery(query.trim());
                    futures.add(thPool.submit(new Callable<Object>() {

                        @Override
                        public Object call() {

                            // Runs on a pool thread; the loader returns null for a blank name and
                            // its apology text when nothing matches, and its first call loads the
                            // asset file.
                            String results_new = HolidayDetailsLoader.getHolidayDetail(tv.getContext(), finalQuery);

                            // A null from the loader is still stored, since the wrapped HashMap
                            // takes null values, so containsKey in onPostExecute is true for it.
                            response.put(finalQuery, results_new);
                            return null;
                        }

                        // Builds a title from the query, then tries Constants' dictionary and the
                        // Wikipedia extracts API, retrying with split or shorter titles while the
                        // text looks unusable: no longer than the title, or a redirect,
                        // disambiguation or deprecation notice.
                        private String getStringFromCallingWikipedia(String fallBackResult, String query) {
                            String results_new = fallBackResult;
                            String actualQueryForWiki;
                            query = query.trim();
                            String lowerCaseQuery = query.toLowerCase();
                            int index = getIndexForQuery(lowerCaseQuery);
                            // Without "day", the first three space-separated words are kept, each
                            // followed by a space, so "Guru Nanak Jayanti Holiday" gives "Guru
                            // Nanak Jayanti " with a trailing space.
                            if (index == -1) {
                                String[] queryParts = query.split(" ");
                                int count = 0;
                                String actualQuery = "";
                                for (String queryPart : queryParts) {
                                    if (count < 3) {
                                        actualQuery += queryPart + " ";
                                    } else break;
                                    count++;
                                }
                                actualQueryForWiki = actualQuery;
                            } else {
                                actualQueryForWiki = query.substring(0, index);
                            }

                            try {
                                actualQueryForWiki = Constants.translateQuery(actualQueryForWiki);
                                results_new = Constants.getDetailsFromDictionary(actualQueryForWiki);
                                if ((results_new == null || results_new.length() == 0)) {

                                    String url = "https://en.wikipedia.org/w/api.php?format=json&action=query&prop=extracts&exintro=&explaintext=&titles=" + URLEncoder.encode(actualQueryForWiki);
                                    JSONObject json = readJsonFromUrl(url);
                                    json = json.getJSONObject("query");
                                    json = json.getJSONObject("pages");
                                    // pages is keyed by page id and only its first key is read; an
                                    // id of -1 means no such page, so the earlier result stays.
                                    String id = json.keys().next();
                                    if (!id.equals("-1")) {
                                        json = json.getJSONObject(id);
                                        results_new = json.getString("extract");
                                    }
                                }
                            } catch (Exception e) {

                            }
                            // When the result still looks unusable, the query lacks the given
                            // Devanagari word and has a comma, each comma part is looked up alone
                            // with brackets removed. "Holi, Dhulandi" gives two parts whose texts,
                            // or an apology each, are joined as bold-titled HTML lines and replace
                            // the earlier result.
                            if ((results_new.length() <= query.length() || results_new.contains("is a redirect from") || results_new.contains(" may refer to:") || results_new.contains(" has been deprecated"))
                                    && (!query.contains("केवल")) && query.split(",").length > 1) {
                                StringBuilder queryDetails = new StringBuilder();
                                for (String q : query.split(",")) {
                                    try {
                                        String actualQuery = Constants.translateQuery(q.trim().replace("(", "").replace(")", ""));
                                        results_new = Constants.getDetailsFromDictionary(actualQuery);

                                        if (results_new == null || results_new.length() == 0) {

                                            String url = "https://en.wikipedia.org/w/api.php?format=json&action=query&prop=extracts&exintro=&explaintext=&titles=" + URLEncoder.encode(actualQuery);
                                            JSONObject json = readJsonFromUrl(url);
                                            json = json.getJSONObject("query");
                                            json = json.getJSONObject("pages");
                                            String id = json.keys().next();
                                            if (!id.equals("-1")) {
                                                json = json.getJSONObject(id);
                                                results_new = json.getString("extract");
                                            }
                                        }
                                        if (results_new != null && results_new.length() != 0) {
                                            queryDetails.append("<b>").append(actualQuery).append("</b>:").append(results_new).append("<br>");
                                        } else {
                                            queryDetails.append("<b>").append(actualQuery).append("</b>:").append("Sorry, unable to fetch details . . .").append("<br>");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                results_new = queryDetails.toString();
                            }

                            // Last fallback, using the title built above, not the comma parts:
                            // while the text is still unusable, retry with the first two words,
                            // then the first word alone, so "Guru Nanak Jayanti " tries "Guru
                            // Nanak" and then "Guru". split drops the trailing empty string, so
                            // the trailing space adds no part.
                            String[] queryParts = actualQueryForWiki.split(" ");
                            if (results_new.length() <= actualQueryForWiki.length() || results_new.contains("is a redirect from") || results_new.contains(" may refer to:") || results_new.contains(" has been deprecated")) {
                                if (queryParts.length > 1) {
                                    try {

                                        String url = "https://en.wikipedia.org/w/api.php?format=json&action=query&prop=extracts&exintro=&explaintext=&titles=" + URLEncoder.encode(actualQueryForWiki.split(" ")[0] + " " + actualQueryForWiki.split(" ")[1]);
                                        JSONObject json = readJsonFromUrl(url);
                                        json = json.getJSONObject("query");
                                        json = json.getJSONObject("pages");
                                        String id = json.keys().next();
                                        if (!id.equals("-1")) {
                                            json = json.getJSONObject(id);
                                            results_new = json.getString("extract");
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                                if (results_new.length() <= actualQueryForWiki.length() || results_new.contains("is a redirect from") || results_new.contains(" may refer to:") || results_new.contains(" has been deprecated"))
                                    try {
                                        String url = "https://en.wikipedia.org/w/api.php?format=json&action=query&prop=extracts&exintro=&explaintext=&titles=" + URLEncoder.encode(actualQueryForWiki.split(" ")[0]);
                                        JSONObject json = readJsonFromUrl(url);
                                        json = json.getJSONObject("query");
                                        json = json.getJSONObject("pages");
                                        String id = json.keys().next();
                                        if (!id.equals("-1")) {
                                            json = json.getJSONObject(id);
                                            results_new = json.getString("extract");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                            }
                            return results_new;
                        }
                    })
                    );
                }
                // Each wait is capped at 5000 ms and runs one after another. A query that times
                // out or fails keeps no entry and is only logged, and the remaining futures are
                // still awaited. Then the pool is shut down, so its threads end once idle.
                for (Future<?> future : futures) {
                    try {
                        future.get(5000, TimeUnit.MILLISECONDS);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                thPool.shutdown();
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                tv.setSingleLine(false);
                tv.setTextSize(size + 2);
                // HomeFragment.theme holds a THEME name; only "Dark" gets white text, every other
                // value black.
                if (HomeFragment.theme.equals(HomeFragment.THEME.Dark.name()))
                    tv.setTextColor(Color.parseColor("#FFFFFF"));
                else
                    tv.setTextColor(Color.parseColor("#000000"));
                StringBuilder resultBuilder = new StringBuilder();
                // The vrat branch walks queries in list order and looks each one up by its trimmed,
                // translated form, the key doInBackground stored it under. A query with no entry
                // shows the apology text, and the two history constants close the block.
                if (fromVrat) {

                    for (String query : queries) {
                        String key = Constants.translateQuery(query.trim());
                        String resultString = (response.containsKey(key) ? response.get(key) : " Sorry! Not able to fetch the details ");
                        if (addQueryInTextView) {
                            resultBuilder.append("<b><u>" + query).append(" : </u></b>");
                        }
                        resultBuilder.append("<br/><br/>").append(resultString).append("<br /><br />");
                    }
                    resultBuilder.append(Constants.dayHistory1);
                    resultBuilder.append(Constants.dayHistory2);
                } else synchronized (response) {
                    // This branch walks map entries, which come in HashMap order, holding the map's
                    // lock against a late worker. Null or empty values show an apology that names
                    // the key.
                    for (Map.Entry<String, String> entry : response.entrySet()) {
                        String resultString = entry.getValue() != null && entry.getValue().length() > 0 ? entry.getValue() : (" Sorry! Not able to fetch the details for '" + entry.getKey() + "'");
                        if (addQueryInTextView) {
                            resultBuilder.append("<b><u>" + entry.getKey()).append(" : </u></b>");
                        }
                        resultBuilder.append("<br/><br/>").append(resultString).append("<br /><br />");
                    }
                }

                // append adds to whatever the view already shows, so running the task twice on one
                // view stacks both outputs; Html.fromHtml turns the tags into styled text.
                tv.append(Html.fromHtml(resultBuilder.toString()));
            }

            /**
             * Reads one char at a time until -1; the BufferedReader the caller passes keeps each
             * read from going to the stream.
             */
            private static String readAll(Reader rd) throws IOException {
                StringBuilder sb = new StringBuilder();
                int cp;
                while ((cp = rd.read()) != -1) {
                    sb.append((char) cp);
                }
                return sb.toString();
            }

            /**
             * Does blocking network I/O on the calling thread, so it must run off the UI thread,
             * where Android refuses network access. The finally closes the stream even when
             * reading or parsing fails, and the error still reaches the caller.
             */
            public static JSONObject readJsonFromUrl(String url) throws Exception {
                InputStream is = new URL(url).openStream();
                try {
                    BufferedReader rd = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));
                    String jsonText = readAll(rd);
                    return new JSONObject(jsonText);
                } finally {
                    is.close();
                }
            }

    private boolean needWikiForSearch(String query) {
        return true;
    }
}
