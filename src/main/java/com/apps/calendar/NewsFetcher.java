/*
 * Loads headlines from an RSS feed and shows them as tappable rows in a TableLayout. fetchNews
 * runs fetchBbcNews on a single background thread, then posts the list to the main looper, where
 * populateNews rebuilds the table. Each headline travels as one string with the title and link
 * joined by the marker "oooo", and populateNews splits them apart again. Rows alternate colours
 * according to HomeFragment.theme, and a tap shows the link in a WebView dialog.
 */
package com.apps.calendar;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.apps.calendar.fragment.HomeFragment;
import com.apps.calendar.utils.NewsFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;
import org.jsoup.select.Elements;

public class NewsFetcher {
    private final TableLayout newsTable;
    private final Context context;
    /**
     * Jsoup timeout in milliseconds for the feed request.
     */
    private final int timeoutvalue = 8000;
    /**
     * The feed address, from the setting news.feed.url.
     */
    private final String feedUrl = System.getProperty("news.feed.url", "https://feeds.bbci.co.uk/news/rss.xml");


    public NewsFetcher(TableLayout newsTable, String holiday, Context context, String params, HomeFragment homeFragment) {
        this.newsTable = newsTable;
        this.context = context;
        this.homeFragment = homeFragment;
    }



    private final HomeFragment homeFragment;

    public void fetchNews() {
        // The network fetch runs on a background thread. The rows are built in a post to the main
        // looper, because views may only be changed on the UI thread. The executor is shut down
        // once the fetch is handed to it, so its thread ends after the fetch.
        ExecutorService executor = Executors.newSingleThreadExecutor();

        Handler mainHandler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            List<String> headlines = fetchBbcNews();
            mainHandler.post(() -> {
                populateNews(headlines);
            });
        });
        executor.shutdown();
    }

    private void populateNews(List<String> headlines) {
        // A null or empty list leaves the table unchanged; fetchBbcNews always returns at least
        // one entry, so a failed fetch shows its message row.
        if (headlines != null && !headlines.isEmpty()) {
            newsTable.removeAllViews();

            int n = 0;
            for(String headline: headlines) {
                // n counts from 1: odd rows get the green shade, even rows white or navy, with the
                // first choice of each pair used in the Dark theme.
                ++n;
                TableRow row = new TableRow(context);
                TextView text = new TextView(context);
                row.addView(text);
                text.setPadding(6, 0, 0, 14);
                text.setTextSize(15f);
                // The title is HTML-escaped before going into the markup, so tags in a title show
                // as text.
                String val = headline.split("oooo")[0];
                String color = n % 2 == 0 ?
                  (HomeFragment.theme.equals(HomeFragment.THEME.Dark.name()) ? "#FFFFFF" : "#1A237E") :
                  (HomeFragment.theme.equals(HomeFragment.THEME.Dark.name()) ? "#76ff03" : "#007f00");
                text.setText(Html.fromHtml("<big>&sect; <font color=\'" + color +"\'>"+  Html.escapeHtml(val) + "</font></big>", 0));
                // A link is used only when splitting gives exactly two parts; the no-connection
                // message has no marker, so tapping it opens feedUrl.
                String url = headline.split("oooo").length == 2 ? headline.split("oooo")[1]: feedUrl;
                text.setOnClickListener(v -> {
                    showWebDialog(url);
                });
                TableLayout.LayoutParams p = new TableLayout.LayoutParams(
                  TableLayout.LayoutParams.WRAP_CONTENT,
                  TableLayout.LayoutParams.WRAP_CONTENT
                );
                newsTable.addView(row, p);
            }
            try {
                // Any exception from the refresh call is ignored, so the rows already added stay.
                NewsFragment.newInstance(3).refreshNews();
            } catch (Exception e) {

            }
        }
    }

    private void showWebDialog(String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        WebView wv = new WebView(context);
        wv.loadUrl(url);
        // A WebViewClient keeps followed links inside this view instead of handing them to another
        // app.
        wv.setWebViewClient(new WebViewClient());
        builder.setView(wv);

        builder.setNegativeButton("Close", (dialog, which) -> {dialog.dismiss();});
        builder.show();
    }

    private List<String> fetchBbcNews() {
        List<String> headlines = new ArrayList<>();
        try {
            // The XML parser reads the RSS; ignoreContentType lets Jsoup accept a non-HTML
            // response.
            Document doc = Jsoup.connect(feedUrl)
              .timeout(timeoutvalue)
              .ignoreContentType(true)
              .parser(Parser.xmlParser())
              .userAgent("Mozilla/5.0 (Android)")
              .get();

            Elements links = doc.select("item");
            int n = 0;
            for (Element link : links) {
                String title = link.select("title").text();
                String url = link.select("link").text();
                // Titles of 25 characters or fewer are skipped and do not count toward the limit
                // of 15.
                if (title != null && title.length() > 25) {
                    headlines.add(title + "oooo" + url);
                    ++n;
                    if(n >= 15) { // at most 15 news items
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Errors are printed, and any headlines gathered before the error are kept.
            e.printStackTrace();
        }

        if(headlines.isEmpty()) {
            headlines.add("Not able to connect to news server...");
        }
        return headlines;
    }
}
