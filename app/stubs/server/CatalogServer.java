// Stand-in for the outside servers the app talks to (the catalogue site, its list API, the Storage bucket and the
// Remote Config backend), which can't be reached here. It serves, on 127.0.0.1, answers computed from the small
// data file catalog.json beside it: list pages by list id and page, search pages filtered by the query, details
// pages, a sources file per title, the Remote Config values and, for every image path of a title, the plain
// placeholder poster.png. Run: CatalogServer.start(port, dataFile).
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves a catalogue over HTTP on the loopback interface, computing every answer from one JSON
 * data file read at start. A single context on "/" passes each request to handle, which routes by
 * path segments. The routes serve Remote Config values, JSON list pages, HTML search and details
 * pages, per-title sources files, a video host's quality list and an embed page. Any path ending
 * in a known title id plus ".jpg" returns the poster image. Titles are looked up by string id on
 * every request, and slice cuts list and search results into pages of PAGE_SIZE.
 */
public final class CatalogServer {
    private static final int PAGE_SIZE = 20;
    /**
     * Members of this list get their series sources under SourcesN rather than SourcesT.
     */
    private static final String NOVELS_LIST = "142698";
    private final JsonObject data;
    private final byte[] poster;
    private final HttpServer http;

    /**
     * The poster is read from poster.png in the data file's folder. The server starts at once, and
     * with no executor set, requests are handled on the server's own thread.
     */
    private CatalogServer(int port, File dataFile) throws IOException {
        data = new Gson().fromJson(Files.readString(dataFile.toPath()), JsonObject.class);
        poster = Files.readAllBytes(dataFile.toPath().resolveSibling("poster.png"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static CatalogServer start(int port, File dataFile) throws IOException {
        return new CatalogServer(port, dataFile);
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8089,
                new File(args.length > 1 ? args[1] : "app/stubs/server/catalog.json"));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        // The leading slash is dropped before splitting, so "/api/list/7" gives [api, list, 7] and
        // "/12.jpg" gives a single segment.
        String[] parts = path.substring(1).split("/");
        String body = null;
        byte[] image = null;
        String type = "text/html; charset=utf-8";
        if (path.equals("/config.json")) {
            body = data.get("config").toString();
            type = "application/json";
        } else if (parts.length == 3 && parts[0].equals("api") && parts[1].equals("list")) {
            body = listPage(parts[2], page(query));
            type = "application/json";
        } else if (parts.length == 3 && parts[0].equals("site") && parts[1].equals("search")) {
            // This test must come before the next one, since both match three segments under site;
            // otherwise "/site/search/tv" would be read as a details page for title id "tv".
            body = searchPage(parts[2], param(query, "query"), page(query));
        } else if (parts.length == 3 && parts[0].equals("site")) {
            JsonObject title = title(parts[2]);
            body = title == null ? null : detailsPage(title);
        } else if (parts.length == 3 && parts[0].equals("storage")) {
            body = sources(parts[1], parts[2].replace(".json", ""));
            type = "application/json";
        } else if (parts.length == 4 && parts[0].equals("fembed.com") && parts[1].equals("api")) {
            body = videoHost(parts[3]);
            type = "application/json";
        } else if (parts.length == 4 && parts[0].equals("embed")) {
            body = "<html><body><h1>Reproductor</h1><video src=\"/video/" + parts[1] + ".mp4\"></video></body></html>";
        } else if (path.endsWith(".jpg") && title(parts[parts.length - 1].replace(".jpg", "")) != null) {
            image = poster;
            type = "image/png";
        }
        byte[] bytes = image != null ? image : (body == null ? "Not found" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        // When no route matched, or the chosen branch produced null, the reply is 404 with "Not
        // found". The length is the exact byte count, so the body is sent with a fixed length.
        exchange.sendResponseHeaders(body == null && image == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Builds a fresh list on every call; title() scans it in file order and returns the first id
     * match, or null.
     */
    private List<JsonObject> titles() {
        List<JsonObject> all = new ArrayList<>();
        data.getAsJsonArray("titles").forEach(element -> all.add(element.getAsJsonObject()));
        return all;
    }

    private JsonObject title(String id) {
        for (JsonObject title : titles()) {
            if (title.get("id").getAsString().equals(id)) return title;
        }
        return null;
    }

    private static boolean inList(JsonObject title, String list) {
        for (var element : title.getAsJsonArray("lists")) {
            if (element.getAsString().equals(list)) return true;
        }
        return false;
    }

    private String listPage(String list, int page) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject title : titles()) if (inList(title, list)) found.add(title);
        JsonArray results = new JsonArray();
        for (JsonObject title : slice(found, page)) {
            JsonObject item = new JsonObject();
            item.addProperty("id", title.get("id").getAsInt());
            item.addProperty("media_type", title.get("type").getAsString());
            item.addProperty("poster_path", "/" + title.get("id").getAsString() + ".jpg");
            results.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("results", results);
        // Rounds up: 41 titles give (41 + 19) / 20 = 3 pages, and an empty list still reports 1.
        answer.addProperty("total_pages", Math.max(1, (found.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        return answer.toString();
    }

    private String searchPage(String type, String text, int page) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject title : titles()) {
            // The type must match exactly and the name must contain the text, ignoring case, so an
            // empty or missing query matches every title of that type.
            if (title.get("type").getAsString().equals(type)
                    && title.get("name").getAsString().toLowerCase().contains(text.toLowerCase())) found.add(title);
        }
        StringBuilder html = new StringBuilder("<html><body>");
        for (JsonObject title : slice(found, page)) {
            String id = title.get("id").getAsString();
            html.append("<div class=\"card\"><div class=\"poster\"><a href=\"/").append(type).append('/').append(id)
                    .append("?language=es\"><img src=\"/images/").append(id).append(".jpg\" alt=\"")
                    .append(title.get("name").getAsString()).append("\"></a></div></div>");
        }
        // A next link appears only when titles remain past this page: 25 found gives a link on
        // page 1 (20 < 25) but none on page 2 (40 < 25 fails).
        if (page * PAGE_SIZE < found.size()) {
            html.append("<div class=\"pagination\"><a rel=\"next\" href=\"?page=").append(page + 1).append("\">")
                    .append(page + 1).append("</a></div>");
        }
        return html.append("</body></html>").toString();
    }

    private static String detailsPage(JsonObject title) {
        String id = title.get("id").getAsString();
        // All three image URLs end in the title id plus .jpg, so the image branch serves the
        // poster for each.
        return "<html><head><meta name=\"twitter:image\" content=\"/covers/" + id + ".jpg\"></head><body>"
                + "<div class=\"image_content\"><img data-src=\"/images/w300_and_h450_bestv2/" + id + ".jpg\"></div>"
                + "<div class=\"title\"><h2>" + title.get("name").getAsString() + "</h2></div>"
                + "<div class=\"overview\"><p>" + title.get("overview").getAsString() + "</p></div></body></html>";
    }

    /** SourcesM holds films, SourcesN novels and SourcesT the other series. */
    private String sources(String folder, String id) {
        JsonObject title = title(id);
        if (title == null) return null;
        boolean movie = title.get("type").getAsString().equals("movie");
        // A folder that does not match the title's kind yields null and so a 404; for example, a
        // film asked for under SourcesT is not found.
        String expected = movie ? "SourcesM" : inList(title, NOVELS_LIST) ? "SourcesN" : "SourcesT";
        if (!expected.equals(folder)) return null;
        JsonObject answer = new JsonObject();
        if (movie) {
            answer.add("sources", links(id, 1, 1));
            return answer.toString();
        }
        JsonArray chapters = new JsonArray();
        // Every season gets the same chapter count. With 2 seasons and 3 chapters there are six
        // entries, season 1 chapters 1 to 3 first, with the season written as a string and the
        // chapter as "Capitulo n".
        for (int season = 1; season <= title.get("seasons").getAsInt(); season++) {
            for (int chapter = 1; chapter <= title.get("chapters").getAsInt(); chapter++) {
                JsonObject entry = new JsonObject();
                entry.addProperty("temporada", String.valueOf(season));
                entry.addProperty("capitulo", "Capitulo " + chapter);
                entry.add("sources", links(id, season, chapter));
                chapters.add(entry);
            }
        }
        answer.add("temporadas", chapters);
        return answer.toString();
    }

    /** Each chapter has an embed page that no extractor takes and a page on a video host the app resolves. */
    private JsonArray links(String id, int season, int chapter) {
        // The port is read from the bound server, so links stay right when start was given port 0
        // and the system chose the port.
        String base = "http://127.0.0.1:" + http.getAddress().getPort();
        JsonArray links = new JsonArray();
        JsonObject embed = new JsonObject();
        embed.addProperty("idioma", "Latino");
        embed.addProperty("url", base + "/embed/" + id + "/" + season + "/" + chapter);
        links.add(embed);
        JsonObject host = new JsonObject();
        host.addProperty("idioma", "Subtitulado");
        host.addProperty("url", base + "/fembed.com/v/" + id + "_" + season + "_" + chapter);
        links.add(host);
        return links;
    }

    /** The video host's source API: the qualities of a chapter's video. */
    private String videoHost(String key) {
        String[] ids = key.split("_");
        // The key must split on underscores into three parts and name a known title; the season
        // and chapter are not checked. A bad key still gets status 200, with success false.
        if (ids.length != 3 || title(ids[0]) == null) return "{\"success\":false}";
        JsonArray qualities = new JsonArray();
        for (String label : new String[] {"720p", "480p"}) {
            JsonObject quality = new JsonObject();
            quality.addProperty("label", label);
            quality.addProperty("file", "http://127.0.0.1:" + http.getAddress().getPort() + "/video/" + key + "_" + label + ".mp4");
            qualities.add(quality);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("data", qualities);
        return answer.toString();
    }

    private static List<JsonObject> slice(List<JsonObject> all, int page) {
        // Page p covers indexes (p - 1) * 20 up to p * 20, clamped to the size: with 25 titles,
        // page 2 is 20 to 25 and page 3 is empty.
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    private static int page(String query) {
        String page = param(query, "page");
        // A missing or empty value gives 1, and values below 1 become 1.
        return page.isEmpty() ? 1 : Math.max(1, Integer.parseInt(page));
    }

    private static String param(String query, String name) {
        if (query == null) return "";
        for (String pair : query.split("&")) {
            // The first pair with exactly this name wins, and pairs with no '=' or an empty name
            // are skipped. The value is URL-decoded, so '+' becomes a space.
            int equals = pair.indexOf('=');
            if (equals > 0 && pair.substring(0, equals).equals(name)) {
                return URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8);
            }
        }
        return "";
    }
}
