/*
 * Exercises the Trending News screen, with the feed address supplied through the news.feed.url
 * system property. The screen is checked against a local server that serves a sample RSS feed,
 * against an address left unreachable, and against a connection that hangs while the activity is
 * torn down. The news table is found in content_frame and filled asynchronously, so the tests poll
 * until it has rows. Tapping a row is expected to open an AlertDialog holding a WebView, whose
 * last loaded URL the tests read.
 */
package com.apps.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.ServerSocket;

import feed.FeedServer;

public class NewsTest extends AppTestBase {

    @Test
    public void trendingNewsShowsTheFeedAndOpensAStory() throws Exception {
        HttpServer server = FeedServer.start(freePort());
        // The trailing slash matches the single "/" context the feed server registers.
        System.setProperty("news.feed.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            TableLayout table = openNews();
            assertEquals(15, table.getChildCount());
            // Rows show the headline after a "§ " prefix, with the ampersand and angle brackets
            // appearing as literal characters.
            assertEquals("§ Markets & <Tech> stocks rally as trading reopens after the holiday", row(table, 0).getText().toString());
            assertEquals("§ Scientists map the oldest known forest in the world", row(table, 3).getText().toString());
            row(table, 3).performClick();
            assertEquals("https://news.example.org/story/5", loadedUrl());
        } finally {
            // stop(0) shuts the server down without waiting. Doing it in finally frees the port
            // even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void anUnreachableFeedGivesThePlaceholder() throws Exception {
        // Whatever the property holds at this point, including a value an earlier test left
        // behind, is the URL the placeholder row is expected to load.
        String feed = System.getProperty("news.feed.url");
        TableLayout table = openNews();
        assertEquals(1, table.getChildCount());
        assertEquals("§ Not able to connect to news server...", row(table, 0).getText().toString());
        row(table, 0).performClick();
        assertEquals(feed, loadedUrl());
    }

    @Test
    public void leavingTheAppWhileTheFeedLoadsKeepsItAlive() throws Exception {
        // This socket is bound but never accepts, so the feed request connects and then gets no
        // reply. The load stays pending while the activity goes away.
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty("news.feed.url", "http://127.0.0.1:" + silent.getLocalPort() + "/");
            TableLayout table = newsTable();
            controller.pause().stop().destroy();
            // Closing the socket makes the pending request fail. The screen must still put the
            // placeholder row into the table after the activity was destroyed. The try block
            // closes the socket again on exit, which has no further effect.
            silent.close();
            waitFor(() -> table.getChildCount() > 0);
            assertEquals("§ Not able to connect to news server...", row(table, 0).getText().toString());
        }
    }

    private TableLayout openNews() throws InterruptedException {
        TableLayout table = newsTable();
        waitFor(() -> table.getChildCount() > 0);
        return table;
    }

    private TableLayout newsTable() {
        start();
        tap(MainActivity.NEWS);
        // The news table is assumed to be the first child of the first child of content_frame.
        return (TableLayout) ((ViewGroup) ((ViewGroup) find(R.id.content_frame)).getChildAt(0)).getChildAt(0);
    }

    private static TextView row(TableLayout table, int index) {
        return (TextView) ((TableRow) table.getChildAt(index)).getChildAt(0);
    }

    private static String loadedUrl() {
        // A null dialog means the row click opened nothing, and the test fails here instead of
        // with a NullPointerException.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertFalse(dialog == null);
        return shadowOf((WebView) shadowOf(dialog).getView()).getLastLoadedUrl();
    }
}
