/*
 * A local replacement for the app's backend REST API, written from the app's own calls
 * (VideoService.kt and how VideoViewModel uses the replies), for tests and the start. It serves
 * the made-up catalogue in catalogue.json, keeps favourite albums and likes in memory (AlbumStore)
 * and answers on 127.0.0.1 only. Every parameter is a query parameter, on every method, and every
 * reply is the envelope {"result": bool, "msg": string, "obj": ...}.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

public final class ApiServer {
    /** A reply with result false; obj is sent as the reply's obj. */
    static final class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final transient JsonElement obj;

        Refused(String msg) {
            this(msg, JsonNull.INSTANCE);
        }

        Refused(String msg, JsonElement obj) {
            super(msg);
            this.obj = obj;
        }
    }

    /** The query string: repeated names collect into a list, an absent list is empty. */
    static final class Params {
        private final Map<String, List<String>> values = new HashMap<>();

        Params(String rawQuery) throws UnsupportedEncodingException {
            if (rawQuery == null || rawQuery.isEmpty()) return;
            for (String pair : rawQuery.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                values.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
            }
        }

        String str(String name) {
            List<String> list = values.get(name);
            return list == null ? null : list.get(0);
        }

        String str(String name, String fallback) {
            String value = str(name);
            return value == null ? fallback : value;
        }

        String required(String name) {
            String value = str(name);
            if (value == null) throw new Refused(name + " is required");
            return value;
        }

        List<String> list(String name) {
            return values.getOrDefault(name, Collections.<String>emptyList());
        }

        Boolean bool(String name) {
            String value = str(name);
            if (value == null) return null;
            if (value.equalsIgnoreCase("true")) return true;
            if (value.equalsIgnoreCase("false")) return false;
            throw new Refused(name + " must be true or false: " + value);
        }

        Integer integer(String name) {
            String value = str(name);
            return value == null ? null : toInt(name, value);
        }

        int integer(String name, int fallback) {
            Integer value = integer(name);
            return value == null ? fallback : value;
        }

        List<Integer> integers(String name) {
            List<Integer> result = new ArrayList<>();
            for (String value : list(name)) result.add(toInt(name, value));
            return result;
        }

        static int toInt(String name, String value) {
            try {
                return (int) Double.parseDouble(value.trim());
            } catch (NumberFormatException e) {
                throw new Refused(name + " must be a number: " + value);
            }
        }
    }

    private interface Route {
        JsonElement handle(Params p);
    }

    // Shapes of catalogue.json; Gson fills the fields. Categories are sent as they are.
    private static final class Catalogue {
        List<Genre> genres;
        JsonArray categories;
        List<Song> songs;
    }

    private static final class Genre {
        String name;
        int code;
    }

    private static final class Song {
        String id, title, channel, released;
        int genre;
        Integer rank, change;
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final Catalogue catalogue;
    private final byte[] placeholderPng;
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;
    private final AlbumStore albums;

    private ApiServer(int port) throws IOException {
        catalogue = GSON.fromJson(new String(readResource("/stubserver/catalogue.json"), StandardCharsets.UTF_8),
                Catalogue.class);
        placeholderPng = readResource("/stubserver/placeholder.png");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        albums = new AlbumStore(baseUrl + "img/placeholder.png");
        executor = Executors.newFixedThreadPool(4, task -> {
            Thread thread = new Thread(task, "stub-api-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        addRoutes();
    }

    /** Starts a server on 127.0.0.1; port 0 picks any free port. */
    public static ApiServer start(int port) throws IOException {
        ApiServer api = new ApiServer(port);
        // The dispatcher thread takes its daemon flag from the thread that starts it, so start it
        // from a daemon thread: a forgotten server then never keeps the JVM alive.
        Thread starter = new Thread(api.server::start, "stub-api-server-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return api;
    }

    /** The base URL the app's Retrofit needs, with its trailing slash. */
    public String baseUrl() {
        return baseUrl;
    }

    /** Stops serving and releases the port. */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        ApiServer api = start(args.length > 0 ? Integer.parseInt(args[0]) : 44005);
        System.out.println(api.baseUrl());
        new CountDownLatch(1).await();
    }

    private void addRoutes() {
        routes.put("GET hot-song/", p -> hotSongs());
        routes.put("GET new-song/", p -> newSongs());
        routes.put("GET genre-song/", p -> genreSongs(Params.toInt("genre_code", p.required("genre_code"))));
        routes.put("GET search-song", p -> searchSongs(p.required("search_word"), p.integer("limit", 0)));
        routes.put("GET category-song/category-entity", p -> catalogue.categories);
        routes.put("GET genre-song/genre-entity", p -> genres());
        routes.put("GET favorite-album", p -> albums.userAlbums(p.required("user_uid"), p.bool("is_public"),
                p.integer("page", 1), p.integer("limit", 0)));
        routes.put("GET favorite-album/public-album", p -> albums.publicAlbums(p.str("user_uid", ""),
                p.str("category_code", ""), p.integer("sort_code"), p.integer("page", 1), p.integer("limit", 0)));
        routes.put("GET favorite-album/videos-in-album", p -> albums.videos(p.required("id")));
        routes.put("POST favorite-album", p -> albums.create(p.required("user_uid"), p.required("title"),
                p.str("country", ""), p.str("category_code", ""), Boolean.TRUE.equals(p.bool("is_public")),
                Boolean.TRUE.equals(p.bool("is_default_album"))));
        routes.put("PATCH favorite-album", p -> albums.edit(p.required("id"), p.required("user_uid"),
                p.str("title"), p.str("category_code"), p.bool("is_public")));
        routes.put("DELETE favorite-album", p -> albums.delete(p.required("id"), p.required("user_uid")));
        routes.put("PATCH favorite-album/add-video", p -> albums.addVideo(p.required("id"), newVideo(p)));
        routes.put("GET favorite-album/is-have-video", p -> new JsonPrimitive(
                albums.hasVideo(p.str("id"), p.str("user_uid"), p.str("yt_video_id", ""))));
        routes.put("PATCH favorite-album/add-video-to-default-favorite-album",
                p -> albums.addToDefault(p.required("user_uid"), newVideo(p)));
        routes.put("PATCH favorite-album/remove-video-to-default-favorite-album",
                p -> albums.removeFromDefault(p.required("user_uid"), p.required("yt_video_id")));
        routes.put("PATCH favorite-album/modify-video", p -> albums.modifyVideos(p.required("id"),
                p.required("user_uid"), p.list("favorite_video_ids")));
        routes.put("PATCH favorite-album/copy-videos", p -> albums.transfer(p.required("user_uid"),
                p.required("src_id"), p.required("dest_id"), p.integers("src_video_indices"), false));
        routes.put("PATCH favorite-album/move-videos", p -> albums.transfer(p.required("user_uid"),
                p.required("src_id"), p.required("dest_id"), p.integers("src_video_indices"), true));
        routes.put("POST user-like-album/add", p -> albums.like(p.required("user_uid"), p.required("album_id"), true));
        routes.put("PATCH user-like-album/remove",
                p -> albums.like(p.required("user_uid"), p.required("album_id"), false));
        routes.put("PATCH favorite-album/increase-cnt-view", p -> albums.increaseView(p.required("id")));
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getRawPath();
            if (method.equals("GET") && path.startsWith("/img/")) {
                send(exchange, 200, "image/png", placeholderPng);
                return;
            }
            Route route = routes.get(method + " " + path.substring(1));
            if (route == null) {
                reply(exchange, 404, false, "no such endpoint: " + method + " " + path, JsonNull.INSTANCE);
                return;
            }
            try {
                reply(exchange, 200, true, "ok", route.handle(new Params(exchange.getRequestURI().getRawQuery())));
            } catch (Refused e) {
                reply(exchange, 200, false, e.getMessage(), e.obj);
            }
        } catch (RuntimeException e) {
            reply(exchange, 500, false, "stub server error: " + e, JsonNull.INSTANCE);
        } finally {
            exchange.close();
        }
    }

    private static void reply(HttpExchange exchange, int status, boolean result, String msg, JsonElement obj)
            throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("result", result);
        body.addProperty("msg", msg);
        body.add("obj", obj);
        send(exchange, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- catalogue ----

    /** Songs with a rank, by rank, with rank and ch_rank. */
    private JsonArray hotSongs() {
        return songs(catalogue.songs.stream().filter(song -> song.rank != null)
                .sorted(Comparator.comparingInt(song -> song.rank)), true);
    }

    /** All songs, newest release first. */
    private JsonArray newSongs() {
        return songs(catalogue.songs.stream()
                .sorted(Comparator.comparing((Song song) -> song.released).reversed()), false);
    }

    private JsonArray genreSongs(int code) {
        if (catalogue.genres.stream().noneMatch(genre -> genre.code == code)) {
            throw new Refused("unknown genre_code: " + code);
        }
        return songs(catalogue.songs.stream().filter(song -> song.genre == code), false);
    }

    /** Songs whose title or channel contains the word, ignoring case; limit 0 = no limit. */
    private JsonArray searchSongs(String word, int limit) {
        String needle = word.trim().toLowerCase(Locale.ROOT);
        return songs(catalogue.songs.stream()
                .filter(song -> !needle.isEmpty() && (song.title.toLowerCase(Locale.ROOT).contains(needle)
                        || song.channel.toLowerCase(Locale.ROOT).contains(needle)))
                .limit(limit > 0 ? limit : Long.MAX_VALUE), false);
    }

    private JsonArray genres() {
        JsonArray array = new JsonArray();
        for (Genre genre : catalogue.genres) {
            JsonObject json = new JsonObject();
            json.addProperty("name", genre.name);
            json.addProperty("code", genre.code);
            json.addProperty("imageUrl", baseUrl + "img/genre-" + genre.code + ".png");
            array.add(json);
        }
        return array;
    }

    private JsonArray songs(Stream<Song> songs, boolean withRank) {
        JsonArray array = new JsonArray();
        songs.forEach(song -> array.add(video(song.id, withRank ? song.rank : null, withRank ? song.change : null,
                song.title, song.channel, thumbnail(song.id), song.id)));
        return array;
    }

    /** The video described by an add-video request; a missing thumbnail falls back to this server's. */
    private AlbumStore.Video newVideo(Params p) {
        String videoId = p.required("yt_video_id");
        String thumbnail = p.str("thumbnail_url", "");
        return new AlbumStore.Video(null, videoId, p.str("title", ""), p.str("channel_title", ""),
                thumbnail.isEmpty() ? thumbnail(videoId) : thumbnail);
    }

    private String thumbnail(String videoId) {
        return baseUrl + "img/" + videoId + ".png";
    }

    /** A VideoEntity; rank and ch_rank are left out when null. */
    static JsonObject video(String id, Integer rank, Integer chRank, String title, String channelTitle,
                            String thumbnailUrl, String videoId) {
        JsonObject json = new JsonObject();
        json.addProperty("_id", id);
        if (rank != null) json.addProperty("rank", rank);
        if (chRank != null) json.addProperty("ch_rank", chRank);
        json.addProperty("title", title);
        json.addProperty("channelTitle", channelTitle);
        json.addProperty("thumbnailUrl", thumbnailUrl);
        json.addProperty("yt_videoId", videoId);
        return json;
    }

    private static byte[] readResource(String name) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream(name)) {
            if (in == null) throw new IOException(name + " is not on the class path");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }
}
