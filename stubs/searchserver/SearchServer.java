// Stand-in for the video search server (YouTube Data API v3 search), which can't be reached here:
// a small HTTP server on loopback answering GET /youtube/v3/search from a catalogue file that holds
// a video id and a title on each line, tab-separated.
package searchserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SearchServer implements Closeable {
    private final List<String[]> catalogue = new ArrayList<>();
    private final HttpServer server;

    /** Starts the server on a free loopback port. */
    public SearchServer(Path catalogueFile) throws IOException {
        for (String line : Files.readAllLines(catalogueFile, StandardCharsets.UTF_8)) {
            if (!line.isEmpty()) catalogue.add(line.split("\t", 2));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/youtube/v3/search", this::search);
        server.start();
    }

    public String url() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/";
    }

    /** The entries whose title holds every word of q, case-insensitive, at most maxResults of them. */
    private void search(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] nameValue = pair.split("=", 2);
            params.put(nameValue[0], URLDecoder.decode(nameValue.length > 1 ? nameValue[1] : "", StandardCharsets.UTF_8));
        }
        // Only q is required here, and part and key are ignored, whereas the real search endpoint
        // requires part and rejects calls without a key or token.
        String q = params.get("q");
        int status = 400;
        Object body = Map.of("error", "Required parameter: q");
        if (q != null) {
            int maxResults = Integer.parseInt(params.getOrDefault("maxResults", "5"));
            List<Object> items = new ArrayList<>();
            for (String[] entry : catalogue) {
                // Results are titles holding every query word, in catalogue order, not the real
                // API's relevance ranking; maxResults is not held to the API's 0 to 50 range.
                if (items.size() < maxResults && matches(entry[1], q)) {
                    items.add(Map.of("id", Map.of("videoId", entry[0]), "snippet", Map.of("title", entry[1],
                            "thumbnails", Map.of("medium", Map.of("url", "https://i.ytimg.com/vi/" + entry[0] + "/mqdefault.jpg")))));
                }
            }
            status = 200;
            body = Map.of("items", items);
        }
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static boolean matches(String title, String q) {
        String lowerTitle = title.toLowerCase(Locale.ROOT);
        for (String word : q.toLowerCase(Locale.ROOT).split("\\s+")) {
            if (!lowerTitle.contains(word)) return false;
        }
        return true;
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
