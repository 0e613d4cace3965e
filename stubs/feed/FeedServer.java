// Stand-in for the news feed server, which can't be reached here: serves stubs/feed/feed.xml (an RSS
// feed) at http://127.0.0.1:<port>/ . Run from the project root: java stubs/feed/FeedServer.java 8089
package feed;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FeedServer {
    public static HttpServer start(int port) throws Exception {
        byte[] feed = Files.readAllBytes(Paths.get("stubs/feed/feed.xml"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "application/rss+xml; charset=utf-8");
            exchange.sendResponseHeaders(200, feed.length);
            exchange.getResponseBody().write(feed);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        start(Integer.parseInt(args[0]));
    }
}
