/*
 * Each request is routed in handle first by its path, then by which query key it carries, checked
 * in a fixed order, so a request with several keys (say action and username) takes the first
 * branch that matches. Every answer is built from the panel.json object read once in start, and
 * the only state that requests change is the recordings map, keyed by activecode and url together.
 * Any RuntimeException thrown while answering becomes a 500 whose body is the exception's text.
 */
package panel;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the IPTV panel the app logs in to: a small HTTP server on a free local port that
 * answers the app's calls from its own data file, panel.json. MAC status and login by MAC,
 * player_api.php (login, categories, streams, VOD and series info, EPG), apiseries.php,
 * recordedshift.php, the guide, and the stream and time-shift URLs, which serve a few MPEG-TS
 * packets. An unknown or inactive account is refused and an unknown action is an error.
 * It also stands in for the record service at /api/process.php: action=1 starts recording a
 * stream, a call without it stops and answers the recording's file address and size.
 */
public class PanelServer {

    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, Long> recordings = new java.util.concurrent.ConcurrentHashMap<>();

    private PanelServer(HttpServer server, JsonObject data) {
        this.server = server;
        this.data = data;
    }

    /** Starts the panel on a free port of this machine. */
    public static PanelServer start() throws IOException {
        JsonObject data = new Gson().fromJson(new InputStreamReader(
                PanelServer.class.getResourceAsStream("panel.json"), StandardCharsets.UTF_8), JsonObject.class);
        PanelServer panel = new PanelServer(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0), data);
        panel.server.createContext("/", panel::handle);
        panel.server.start();
        return panel;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        try {
            if (path.matches("/(live|movie|series)/[^/]+/[^/]+/[^/]+") || path.startsWith("/streaming/timeshift.php")) {
                String[] parts = path.split("/");
                boolean allowed = path.startsWith("/streaming/")
                        ? account(q.get("username"), q.get("password")) != null : account(parts[2], parts[3]) != null;
                if (allowed) send(exchange, 200, "video/mp2t", media()); else send(exchange, 401, "text/plain", new byte[0]);
            } else if (path.endsWith("/api/process.php")) {
                json(exchange, record(q.get("activecode") + " " + q.get("url"), "1".equals(q.get("action"))));
            } else if (path.startsWith("/recorded/") || path.startsWith("/recordings/")) {
                send(exchange, 200, "video/mp2t", media());
            } else if (path.endsWith("/apiseries.php")) {
                json(exchange, account(q.get("username"), q.get("password")) == null ? new JsonArray() : episodes(q.get("series_id")));
            } else if (path.endsWith("/recordedshift.php")) {
                json(exchange, recordings());
            } else if (q.containsKey("action")) {
                player(exchange, q);
            } else if (q.containsKey("login_mac")) {
                JsonObject account = accountByMac(q.get("login_mac"));
                json(exchange, loginAnswer(account));
            } else if (q.containsKey("mac")) {
                JsonObject status = new JsonObject();
                status.addProperty("status", q.get("mac").isEmpty() ? "error" : "success");
                status.addProperty("mac", q.get("mac").toUpperCase(Locale.ROOT));
                json(exchange, status);
            } else if (q.containsKey("category_id")) {
                json(exchange, account(q.get("username"), q.get("password")) == null ? new JsonArray() : guide(q.get("category_id")));
            } else if (q.containsKey("username")) {
                json(exchange, loginAnswer(account(q.get("username"), q.get("password"))));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void player(HttpExchange exchange, Map<String, String> q) throws IOException {
        JsonObject account = account(q.get("username"), q.get("password"));
        if (account == null) {
            json(exchange, loginAnswer(null));
            return;
        }
        switch (q.get("action")) {
            case "get_live_categories": json(exchange, data.get("live_categories")); break;
            case "get_live_streams": json(exchange, data.get("live_streams")); break;
            case "get_vod_categories": json(exchange, data.get("vod_categories")); break;
            case "get_vod_streams": json(exchange, data.get("vod_streams")); break;
            case "get_series_categories": json(exchange, data.get("series_categories")); break;
            case "get_series": json(exchange, data.get("series")); break;
            case "get_vod_info": json(exchange, info("vod_info", q.get("vod_id"))); break;
            case "get_series_info": json(exchange, info("series_info", q.get("series_id"))); break;
            case "get_short_epg": json(exchange, epg(q.get("stream_id"), true)); break;
            case "get_simple_data_table": json(exchange, epg(q.get("stream_id"), false)); break;
            default:
                JsonObject error = new JsonObject();
                error.addProperty("message", "Unknown action " + q.get("action"));
                send(exchange, 400, "application/json", error.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject record(String key, boolean start) {
        JsonObject answer = new JsonObject();
        Long started = start ? recordings.put(key, System.currentTimeMillis()) : recordings.remove(key);
        boolean ok = start ? started == null : started != null;
        answer.addProperty("status", ok ? "success" : "error");
        if (ok && !start) {
            answer.addProperty("url", url() + "recordings/" + Math.abs(key.hashCode()) + "-" + started + ".mp4");
            answer.addProperty("filesize", media().length);
        }
        return answer;
    }

    private JsonObject account(String username, String password) {
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("username").getAsString().equals(username) && a.get("password").getAsString().equals(password)
                    && a.get("active").getAsBoolean()) {
                return a;
            }
        }
        return null;
    }

    private JsonObject accountByMac(String mac) {
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("mac").getAsString().equalsIgnoreCase(mac) && a.get("active").getAsBoolean()) {
                return a;
            }
        }
        return null;
    }

    private JsonObject loginAnswer(JsonObject account) {
        JsonObject answer = new JsonObject();
        JsonObject user = new JsonObject();
        user.addProperty("auth", account == null ? 0 : 1);
        answer.add("user_info", user);
        if (account != null) {
            user.addProperty("username", account.get("username").getAsString());
            user.addProperty("password", account.get("password").getAsString());
            user.addProperty("exp_date", account.get("exp_date").getAsString());
            user.addProperty("status", "Active");
            JsonObject serverInfo = new JsonObject();
            serverInfo.addProperty("url", "127.0.0.1");
            serverInfo.addProperty("port", String.valueOf(server.getAddress().getPort()));
            serverInfo.addProperty("server_protocol", "http");
            serverInfo.addProperty("timestamp_now", System.currentTimeMillis() / 1000);
            answer.add("server_info", serverInfo);
        }
        return answer;
    }

    private JsonObject info(String table, String id) {
        JsonObject answer = new JsonObject();
        JsonElement info = data.getAsJsonObject(table).get(String.valueOf(id));
        if (info != null) {
            answer.add("info", info);
        }
        return answer;
    }

    private JsonArray episodes(String seriesId) {
        JsonArray list = new JsonArray();
        JsonArray stored = data.getAsJsonObject("episodes").getAsJsonArray(String.valueOf(seriesId));
        if (stored != null) {
            for (JsonElement e : stored) {
                JsonObject episode = e.getAsJsonObject().deepCopy();
                episode.addProperty("series_id", seriesId);
                list.add(episode);
            }
        }
        return list;
    }

    private JsonArray recordings() {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("recordings")) {
            JsonObject recording = e.getAsJsonObject().deepCopy();
            recording.addProperty("url", url() + "recorded/" + recording.get("stream_id").getAsString() + ".ts");
            list.add(recording);
        }
        return list;
    }

    private JsonArray guide(String categoryId) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("live_streams")) {
            JsonObject channel = e.getAsJsonObject();
            if (channel.get("category_id").getAsString().equals(categoryId)) {
                JsonObject entry = new JsonObject();
                entry.add("name", channel.get("name"));
                entry.add("icon", channel.get("stream_icon"));
                entry.add("stream_id", channel.get("stream_id"));
                entry.addProperty("url", url() + "live/" + channel.get("stream_id").getAsString() + ".ts");
                list.add(entry);
            }
        }
        return list;
    }

    /** Listings are kept as minutes from now, so the guide is always current. */
    private JsonObject epg(String streamId, boolean fromNowOnly) {
        long now = System.currentTimeMillis() / 1000 / 60 * 60;
        boolean archive = false;
        for (JsonElement e : data.getAsJsonArray("live_streams")) {
            if (e.getAsJsonObject().get("stream_id").getAsString().equals(streamId)) {
                archive = e.getAsJsonObject().get("tv_archive").getAsInt() == 1;
            }
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        JsonArray listings = new JsonArray();
        JsonArray stored = data.getAsJsonObject("epg").getAsJsonArray(String.valueOf(streamId));
        Map<Long, JsonObject> byStart = new java.util.TreeMap<>();
        for (int i = 0; stored != null && i < stored.size(); i++) {
            JsonObject p = stored.get(i).getAsJsonObject();
            long start = p.has("start_timestamp") ? p.get("start_timestamp").getAsLong() : now + p.get("start_minutes").getAsLong() * 60;
            long stop = start + p.get("length_minutes").getAsLong() * 60;
            if (fromNowOnly && stop <= now) {
                continue;
            }
            JsonObject listing = new JsonObject();
            listing.addProperty("epg_id", streamId + "-" + i);
            listing.add("title", p.get("title"));
            listing.add("description", p.get("description"));
            listing.addProperty("start", format.format(new Date(start * 1000)));
            listing.addProperty("start_timestamp", String.valueOf(start));
            listing.addProperty("stop_timestamp", String.valueOf(stop));
            listing.addProperty("has_archive", archive && stop <= now ? 1 : 0);
            byStart.put(start, listing);
        }
        byStart.values().forEach(listings::add);
        JsonObject answer = new JsonObject();
        answer.add("epg_listings", listings);
        return answer;
    }

    /** A few MPEG-TS null packets: enough for a player to open. */
    private static byte[] media() {
        byte[] packets = new byte[188 * 8];
        for (int i = 0; i < packets.length; i += 188) {
            packets[i] = 0x47;
            packets[i + 1] = 0x1f;
            packets[i + 2] = (byte) 0xff;
            packets[i + 3] = 0x10;
        }
        return packets;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                q.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        return q;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static void json(HttpExchange exchange, JsonElement body) throws IOException {
        send(exchange, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
