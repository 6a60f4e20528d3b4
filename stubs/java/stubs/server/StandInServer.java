/*
 * Stand-in for the remote services the app talks to, none of which can be reached here:
 * - the YouTube Data API v3 (search, videos, playlists, playlistItems, channels under youtube/v3/),
 * - the search suggestion service (complete/search, the JSON array shape YoutubeHelper parses),
 * - the app's own top-tracks service (v1/track: a GET records a play, a POST ranks them),
 * - the link extractor's formats lookup (get_video_info?video_id=...).
 * One JDK HTTP server on a free loopback port, answering from the made-up catalogue in
 * stubs/catalogue.json. Plays are kept in memory for the life of the server.
 */
package stubs.server;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

public final class StandInServer {
    private static final String CATALOGUE = "stubs/catalogue.json";

    private static HttpServer sServer;
    private static String sBaseUrl;
    private static JsonObject sCatalogue;
    /** Play counts by "lang|week|type", then by video id in first-played order. */
    private static final Map<String, Map<String, Integer>> sPlays = new HashMap<>();

    private StandInServer() {
    }

    /**
     * Starts the server once on a free loopback port (later calls return the running one) and
     * sets the system properties that point the app at it: youtube.api.root, youtube.suggest.url,
     * tracks.url and youtube.extractor.url. Returns the base URL, e.g. "http://127.0.0.1:40123/".
     */
    public static synchronized String start() throws IOException {
        if (sServer == null) {
            try (Reader reader = Files.newBufferedReader(Paths.get(CATALOGUE), StandardCharsets.UTF_8)) {
                sCatalogue = new JsonParser().parse(reader).getAsJsonObject();
            }
            sServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            sServer.createContext("/", StandInServer::handle);
            sServer.start();
            InetSocketAddress address = sServer.getAddress();
            sBaseUrl = "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/";
        }
        System.setProperty("youtube.api.root", sBaseUrl);
        System.setProperty("youtube.suggest.url", sBaseUrl + "complete/search");
        System.setProperty("tracks.url", sBaseUrl + "v1/track");
        System.setProperty("youtube.extractor.url", sBaseUrl);
        return sBaseUrl;
    }

    /** Stops the server; recorded plays are forgotten. */
    public static synchronized void stop() {
        if (sServer != null) {
            sServer.stop(0);
            sServer = null;
            sPlays.clear();
        }
    }

    /**
     * Unlike the real Data API, which refuses requests that carry no API key or OAuth credentials,
     * this handler never reads a key, so every request is answered.
     */
    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
        exchange.getRequestBody().readAllBytes();
        Object body;
        int status = 200;
        try {
            switch (exchange.getRequestURI().getPath()) {
                case "/youtube/v3/search":
                    body = search(params);
                    break;
                case "/youtube/v3/videos":
                    body = videos(params);
                    break;
                case "/youtube/v3/playlists":
                    body = listResponse("youtube#playlistListResponse", byIds("playlists", params), params, 0, StandInServer::playlist);
                    break;
                case "/youtube/v3/playlistItems":
                    body = playlistItems(params);
                    break;
                case "/youtube/v3/channels":
                    body = listResponse("youtube#channelListResponse", byIds("channels", params), params, 0, StandInServer::channel);
                    break;
                case "/complete/search":
                    body = suggestions(params.getOrDefault("q", ""));
                    break;
                case "/v1/track":
                    body = "POST".equals(exchange.getRequestMethod()) ? topTracks(params) : recordPlay(params);
                    break;
                case "/get_video_info":
                    body = formats(params.get("video_id"));
                    break;
                default:
                    body = null;
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            // Any runtime failure, such as a maxResults or pageToken that is not a number, comes
            // back as 500 with the exception text, where the real Data API answers a bad parameter
            // with a 400 error.
            body = error(500, String.valueOf(e));
            status = 500;
        }
        if (body == null) {
            body = error(404, "Not Found");
            status = 404;
        }
        byte[] bytes = new GsonBuilder().disableHtmlEscaping().create().toJson((JsonElement) body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- Data API ----

    /** q against titles, relatedToVideoId from the catalogue, channelId ordered by date. */
    private static Object search(Map<String, String> params) {
        List<JsonObject> hits = new ArrayList<>();
        String related = params.get("relatedToVideoId");
        if (related != null) {
            JsonObject video = find("videos", related);
            if (video == null) return null;
            for (String id : strings(video.getAsJsonArray("related"))) {
                JsonObject hit = find("videos", id);
                if (hit != null) hits.add(hit);
            }
        } else {
            String channelId = params.get("channelId");
            String[] words = params.getOrDefault("q", "").toLowerCase(Locale.ROOT).trim().split("\\s+");
            for (JsonElement element : sCatalogue.getAsJsonArray("videos")) {
                JsonObject video = element.getAsJsonObject();
                if (channelId != null && !channelId.equals(text(video, "channel"))) continue;
                // Matching is a case-insensitive check that every query word occurs somewhere in
                // the title, unlike the real search, which ranks by relevance over more than
                // titles.
                if (containsAll(text(video, "title"), words)) hits.add(video);
            }
            if ("date".equals(params.get("order"))) {
                hits.sort(Comparator.comparing((JsonObject v) -> text(v, "date")).reversed());
            }
        }
        return listResponse("youtube#searchListResponse", hits, params, pageSize(params), StandInServer::searchResult);
    }

    /** chart=mostPopular by regionCode (else the "default" chart), or an id list. */
    private static Object videos(Map<String, String> params) {
        if (params.containsKey("chart")) {
            JsonObject charts = sCatalogue.getAsJsonObject("charts");
            String region = params.getOrDefault("regionCode", "").toUpperCase(Locale.ROOT);
            JsonArray chart = charts.has(region) ? charts.getAsJsonArray(region) : charts.getAsJsonArray("default");
            List<JsonObject> entries = new ArrayList<>();
            for (String id : strings(chart)) {
                JsonObject video = find("videos", id);
                if (video != null) entries.add(video);
            }
            return listResponse("youtube#videoListResponse", entries, params, maxResults(params), StandInServer::video);
        }
        return listResponse("youtube#videoListResponse", byIds("videos", params), params, 0, StandInServer::video);
    }

    private static Object playlistItems(Map<String, String> params) {
        JsonObject playlist = find("playlists", params.getOrDefault("playlistId", ""));
        if (playlist == null) return null;
        List<JsonObject> items = new ArrayList<>();
        for (String id : strings(playlist.getAsJsonArray("items"))) {
            JsonObject video = find("videos", id);
            if (video == null) continue;
            JsonObject item = new JsonObject();
            item.addProperty("kind", "youtube#playlistItem");
            item.addProperty("id", playlist.get("id").getAsString() + "." + items.size());
            JsonObject snippet = snippet(video);
            snippet.addProperty("playlistId", playlist.get("id").getAsString());
            snippet.addProperty("position", items.size());
            snippet.add("resourceId", resourceId(video));
            item.add("snippet", snippet);
            items.add(item);
        }
        return listResponse("youtube#playlistItemListResponse", items, params, pageSize(params), item -> item);
    }

    /** maxResults as the API reads it: 5 when absent, at most 50. */
    private static int maxResults(Map<String, String> params) {
        return Math.min(50, Integer.parseInt(params.getOrDefault("maxResults", "5")));
    }

    /**
     * Search and playlist-item pages hold at most the catalogue's pageSize, fewer than maxResults
     * asks for (the real service may also return fewer), so a small catalogue still pages.
     */
    private static int pageSize(Map<String, String> params) {
        return Math.min(maxResults(params), sCatalogue.get("pageSize").getAsInt());
    }

    /**
     * One page of at most size items (0: all, as for id lists). A page token is the offset of the
     * page's first item, e.g. "p5".
     */
    private static JsonObject listResponse(String kind, List<JsonObject> all, Map<String, String> params,
                                           int size, Function<JsonObject, JsonObject> shape) {
        if (size == 0) size = Math.max(1, all.size());
        String token = params.getOrDefault("pageToken", "");
        // Page tokens here are "p" plus the offset of the page's first item, where the real
        // service hands out opaque tokens; a token not starting with "p" is not rejected here but
        // restarts at the first page.
        int from = token.startsWith("p") ? Math.min(all.size(), Integer.parseInt(token.substring(1))) : 0;
        int to = Math.min(all.size(), from + size);
        JsonObject response = new JsonObject();
        response.addProperty("kind", kind);
        if (to < all.size()) response.addProperty("nextPageToken", "p" + to);
        if (from > 0) response.addProperty("prevPageToken", "p" + Math.max(0, from - size));
        JsonObject pageInfo = new JsonObject();
        // This is the exact count of matching entries, whereas the real search reports only an
        // approximate total.
        pageInfo.addProperty("totalResults", all.size());
        pageInfo.addProperty("resultsPerPage", size);
        response.add("pageInfo", pageInfo);
        JsonArray items = new JsonArray();
        for (JsonObject entry : all.subList(from, to)) items.add(shape.apply(entry));
        response.add("items", items);
        return response;
    }

    /** The catalogue entries named by the comma-separated "id" parameter, in that order. */
    private static List<JsonObject> byIds(String section, Map<String, String> params) {
        List<JsonObject> found = new ArrayList<>();
        for (String id : params.getOrDefault("id", "").split(",")) {
            JsonObject entry = find(section, id.trim());
            if (entry != null) found.add(entry);
        }
        return found;
    }

    private static JsonObject video(JsonObject entry) {
        JsonObject video = new JsonObject();
        video.addProperty("kind", "youtube#video");
        video.addProperty("id", text(entry, "id"));
        JsonObject snippet = snippet(entry);
        snippet.addProperty("categoryId", text(entry, "category"));
        video.add("snippet", snippet);
        JsonObject details = new JsonObject();
        details.addProperty("duration", text(entry, "duration"));
        // Always false here, whatever the catalogue entry says, while the real API reports
        // licensedContent for each video.
        details.addProperty("licensedContent", false);
        video.add("contentDetails", details);
        JsonObject status = new JsonObject();
        status.addProperty("embeddable", !entry.has("embeddable") || entry.get("embeddable").getAsBoolean());
        video.add("status", status);
        return video;
    }

    private static JsonObject searchResult(JsonObject entry) {
        JsonObject result = new JsonObject();
        result.addProperty("kind", "youtube#searchResult");
        result.add("id", resourceId(entry));
        result.add("snippet", snippet(entry));
        return result;
    }

    private static JsonObject playlist(JsonObject entry) {
        JsonObject playlist = new JsonObject();
        playlist.addProperty("kind", "youtube#playlist");
        playlist.addProperty("id", text(entry, "id"));
        JsonObject snippet = new JsonObject();
        JsonObject owner = find("channels", text(entry, "channel"));
        snippet.addProperty("channelId", text(entry, "channel"));
        snippet.addProperty("channelTitle", owner == null ? "" : text(owner, "title"));
        snippet.addProperty("title", text(entry, "title"));
        List<String> items = strings(entry.getAsJsonArray("items"));
        snippet.add("thumbnails", thumbnails("vi/" + (items.isEmpty() ? text(entry, "id") : items.get(0)) + "/"));
        playlist.add("snippet", snippet);
        JsonObject details = new JsonObject();
        details.addProperty("itemCount", items.size());
        playlist.add("contentDetails", details);
        return playlist;
    }

    private static JsonObject channel(JsonObject entry) {
        String id = text(entry, "id");
        JsonObject channel = new JsonObject();
        channel.addProperty("kind", "youtube#channel");
        channel.addProperty("id", id);
        JsonObject snippet = new JsonObject();
        snippet.addProperty("title", text(entry, "title"));
        snippet.add("thumbnails", thumbnails("ch/" + id + "/"));
        channel.add("snippet", snippet);
        JsonObject image = new JsonObject();
        image.addProperty("bannerImageUrl", sBaseUrl + "ch/" + id + "/banner.jpg");
        image.addProperty("bannerMobileHdImageUrl", sBaseUrl + "ch/" + id + "/banner_hd.jpg");
        JsonObject branding = new JsonObject();
        branding.add("image", image);
        channel.add("brandingSettings", branding);
        return channel;
    }

    /** A video's snippet: title, channel, publishing date and thumbnails. */
    private static JsonObject snippet(JsonObject video) {
        JsonObject snippet = new JsonObject();
        JsonObject channel = find("channels", text(video, "channel"));
        snippet.addProperty("publishedAt", text(video, "date") + "T00:00:00.000Z");
        snippet.addProperty("channelId", text(video, "channel"));
        snippet.addProperty("title", text(video, "title"));
        snippet.add("thumbnails", thumbnails("vi/" + text(video, "id") + "/"));
        snippet.addProperty("channelTitle", channel == null ? "" : text(channel, "title"));
        return snippet;
    }

    private static JsonObject resourceId(JsonObject video) {
        JsonObject resourceId = new JsonObject();
        resourceId.addProperty("kind", "youtube#video");
        resourceId.addProperty("videoId", text(video, "id"));
        return resourceId;
    }

    /** default, medium and high thumbnails under this server (they are not served). */
    private static JsonObject thumbnails(String path) {
        JsonObject thumbnails = new JsonObject();
        String[][] sizes = {{"default", "default", "120", "90"}, {"medium", "mqdefault", "320", "180"}, {"high", "hqdefault", "480", "360"}};
        for (String[] size : sizes) {
            JsonObject thumbnail = new JsonObject();
            thumbnail.addProperty("url", sBaseUrl + path + size[1] + ".jpg");
            thumbnail.addProperty("width", Integer.parseInt(size[2]));
            thumbnail.addProperty("height", Integer.parseInt(size[3]));
            thumbnails.add(size[0], thumbnail);
        }
        return thumbnails;
    }

    private static JsonObject error(int code, String message) {
        // The error body holds only code and message; the real Data API's error objects also carry
        // an "errors" array with a reason and domain for each problem.
        JsonObject error = new JsonObject();
        error.addProperty("code", code);
        error.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("error", error);
        return body;
    }

    // ---- suggestions, top tracks, formats ----

    /** [query, [titles and keywords that start with the query, at most 10]]. */
    private static JsonArray suggestions(String query) {
        String prefix = query.toLowerCase(Locale.ROOT);
        JsonArray list = new JsonArray();
        List<String> candidates = strings(sCatalogue.getAsJsonArray("keywords"));
        for (JsonElement video : sCatalogue.getAsJsonArray("videos")) {
            candidates.add(text(video.getAsJsonObject(), "title"));
        }
        for (String candidate : candidates) {
            if (list.size() < 10 && !prefix.isEmpty() && candidate.toLowerCase(Locale.ROOT).startsWith(prefix)) {
                list.add(new JsonPrimitive(candidate));
            }
        }
        JsonArray response = new JsonArray();
        response.add(new JsonPrimitive(query));
        response.add(list);
        return response;
    }

    /** GET week, id, title, duration, thumbnail, lang, type: one more play of that id. */
    private static synchronized Object recordPlay(Map<String, String> params) {
        String id = params.get("id");
        if (id == null) return null;
        String key = params.get("lang") + "|" + params.get("week") + "|" + params.get("type");
        Map<String, Integer> plays = sPlays.computeIfAbsent(key, k -> new LinkedHashMap<>());
        plays.merge(id, 1, Integer::sum);
        JsonObject response = new JsonObject();
        response.addProperty("id", id);
        response.addProperty("view", plays.get(id));
        return response;
    }

    /** POST cond[lang], cond[week], cond[type], pagination[limit]: {"data":[{"id","view"}]} most played first. */
    private static synchronized Object topTracks(Map<String, String> params) {
        String key = params.get("cond[lang]") + "|" + params.get("cond[week]") + "|" + params.get("cond[type]");
        List<Map.Entry<String, Integer>> ranked = new ArrayList<>(sPlays.getOrDefault(key, new LinkedHashMap<>()).entrySet());
        ranked.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
        int limit = Integer.parseInt(params.getOrDefault("pagination[limit]", "50"));
        JsonArray data = new JsonArray();
        for (Map.Entry<String, Integer> entry : ranked.subList(0, Math.max(0, Math.min(limit, ranked.size())))) {
            JsonObject track = new JsonObject();
            track.addProperty("id", entry.getKey());
            track.addProperty("view", entry.getValue());
            data.add(track);
        }
        JsonObject response = new JsonObject();
        response.add("data", data);
        return response;
    }

    /** The video's download formats (all catalogue formats unless the video lists its itags). */
    private static Object formats(String videoId) {
        JsonObject video = videoId == null ? null : find("videos", videoId);
        if (video == null) return null;
        JsonArray formats = new JsonArray();
        for (JsonElement element : sCatalogue.getAsJsonArray("formats")) {
            JsonObject format = new JsonParser().parse(element.toString()).getAsJsonObject();
            if (video.has("itags") && !strings(video.getAsJsonArray("itags")).contains(format.get("itag").getAsString())) continue;
            format.addProperty("url", sBaseUrl + "videoplayback?id=" + videoId + "&itag=" + format.get("itag").getAsInt());
            formats.add(format);
        }
        JsonObject response = new JsonObject();
        response.addProperty("videoId", videoId);
        response.addProperty("title", text(video, "title"));
        response.add("formats", formats);
        return response;
    }

    // ---- catalogue helpers ----

    private static JsonObject find(String section, String id) {
        for (JsonElement element : sCatalogue.getAsJsonArray(section)) {
            if (id.equals(text(element.getAsJsonObject(), "id"))) return element.getAsJsonObject();
        }
        return null;
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) ? object.get(name).getAsString() : "";
    }

    private static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (JsonElement element : array) list.add(element.getAsString());
        }
        return list;
    }

    private static boolean containsAll(String title, String[] words) {
        String lower = title.toLowerCase(Locale.ROOT);
        for (String word : words) {
            if (!lower.contains(word)) return false;
        }
        return true;
    }

    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        if (rawQuery == null) return params;
        for (String pair : rawQuery.split("&")) {
            int equals = pair.indexOf('=');
            if (equals < 0) continue;
            params.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
        }
        return params;
    }
}
