/*
 * Stand-in for the app's REST API and realtime (socket.io) server, used by the tests and by local
 * runs only. It is not the real service: it keeps all state in memory, loaded from seed.json on the
 * classpath, and computes every reply from that state and from what the client sent.
 *
 * HTTP (JDK HttpServer, 127.0.0.1 only): /api/... is the REST API (StubApi), /img/NAME.png answers a
 * small generated PNG (query w, h, c = rgb hex, fill = 0..1 share of rows painted), /files/... serves
 * uploaded files. Realtime: netty-socketio on its own port; clients emit joinChannel {"channel"} and
 * receive notificationPublished, newPostCreated and userWorkUpdated in the rooms they joined.
 */
package woastub;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketConfig;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class StubServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** Guards {@link #db}; every request and timer task runs under it. */
    final Object lock = new Object();
    final JsonObject db;
    final String base;
    final Map<String, byte[]> files = new HashMap<>();
    private final HttpServer http;
    private final SocketIOServer io;
    private final int ioPort;
    private final ExecutorService workers;
    private final ScheduledExecutorService timer;
    private final StubApi api;

    private StubServer(int port) throws IOException {
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        ioPort = port == 0 ? freePort() : port + 1;
        db = loadSeed(base);
        api = new StubApi(this);
        workers = Executors.newCachedThreadPool(r -> daemon(r, "stub-http"));
        timer = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "stub-timer"));
        http.setExecutor(workers);
        http.createContext("/", this::handle);

        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(ioPort);
        SocketConfig socketConfig = new SocketConfig();
        socketConfig.setReuseAddress(true);
        config.setSocketConfig(socketConfig);
        io = new SocketIOServer(config);
        io.addEventListener("joinChannel", Map.class, (client, data, ack) -> {
            Object channel = data == null ? null : data.get("channel");
            if (channel == null) return;
            client.joinRoom(channel.toString());
            synchronized (lock) {
                StubApi.col(db, "realtime").add(StubApi.obj("event", "joinChannel", "channel", channel.toString(),
                        "at", nowStamp()));
            }
        });
    }

    // ---------------------------------------------------------------- public API for tests and runs

    /** Starts HTTP on the port (0 = a free one) and socket.io on another free port (or port + 1). */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.http.start();
        s.io.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public int realtimePort() { return ioPort; }

    /** http://127.0.0.1:PORT, the host for /img and /files (also the assets and promotions host). */
    public String baseUrl() { return base; }

    public String apiUrl() { return base + "/api/"; }

    public String realtimeUrl() { return "http://127.0.0.1:" + ioPort; }

    /** Sets woa.api.url, woa.realtime.url, woa.assets.host and woa.promotions.host to this server. */
    public StubServer useForApp() {
        System.setProperty("woa.api.url", apiUrl());
        System.setProperty("woa.realtime.url", realtimeUrl());
        System.setProperty("woa.assets.host", base);
        System.setProperty("woa.promotions.host", base);
        return this;
    }

    public void stop() {
        http.stop(0);
        io.stop();
        timer.shutdownNow();
        workers.shutdownNow();
    }

    /** A deep copy of the whole state: one JSON array per collection (users, entries, posts, ...). */
    public JsonObject state() {
        synchronized (lock) { return db.deepCopy(); }
    }

    /** Copies of the items of a collection that match, e.g. find("posts", p -> ...). */
    public List<JsonObject> find(String collection, Predicate<JsonObject> match) {
        synchronized (lock) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : StubApi.col(db, collection)) {
                if (e.isJsonObject() && match.test(e.getAsJsonObject())) out.add(e.getAsJsonObject().deepCopy());
            }
            return out;
        }
    }

    /** Loads the seed again: the state, and the uploaded files, are as at the start. */
    public void reset() throws IOException {
        JsonObject seed = loadSeed(base);
        synchronized (lock) {
            for (String key : new ArrayList<>(db.keySet())) db.remove(key);
            for (Map.Entry<String, JsonElement> e : seed.entrySet()) db.add(e.getKey(), e.getValue());
            files.clear();
        }
    }

    /** Runs a change on the live state under the server's lock (for test set-up). */
    public void update(Consumer<JsonObject> change) {
        synchronized (lock) { change.accept(db); }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = start(port);
        System.out.println("Stand-in API server (not the real service) at " + s.apiUrl());
        System.out.println("Stand-in realtime server at " + s.realtimeUrl());
        System.out.println("Seed accounts: anna@example.com / secret1, ben@example.com / secret2");
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- realtime and timers

    /** Sends an event to a socket.io room and records it in the "realtime" collection. */
    void emit(String channel, String event, JsonObject payload) {
        StubApi.col(db, "realtime").add(StubApi.obj("event", event, "channel", channel, "payload", payload.deepCopy(),
                "at", nowStamp()));
        io.getRoomOperations(channel).sendEvent(event, plain(payload));
    }

    void later(long delayMs, Runnable task) {
        timer.schedule(() -> {
            synchronized (lock) { task.run(); }
        }, delayMs, TimeUnit.MILLISECONDS);
    }

    /** JSON tree to maps, lists and boxed values, so socket.io (Jackson) writes it unchanged. */
    static Object plain(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonObject()) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) m.put(en.getKey(), plain(en.getValue()));
            return m;
        }
        if (e.isJsonArray()) {
            List<Object> l = new ArrayList<>();
            for (JsonElement x : e.getAsJsonArray()) l.add(plain(x));
            return l;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isNumber()) {
            String s = p.getAsString();
            return s.contains(".") || s.contains("e") || s.contains("E") ? (Object) p.getAsDouble() : (Object) p.getAsLong();
        }
        return p.getAsString();
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/api/")) {
                StubApi.Req req = new StubApi.Req();
                req.method = ex.getRequestMethod().toUpperCase();
                List<String> segs = new ArrayList<>();
                for (String s : path.substring(5).split("/")) if (!s.isEmpty()) segs.add(URLDecoder.decode(s, "UTF-8"));
                req.seg = segs;
                req.query = query(ex.getRequestURI().getRawQuery());
                req.raw = readAll(ex.getRequestBody());
                req.contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                req.auth = ex.getRequestHeaders().getFirst("Authorization");
                StubApi.Res res;
                synchronized (lock) { res = api.handle(req); }
                send(ex, res.status, "application/json; charset=utf-8", GSON.toJson(res.body).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                Map<String, String> q = query(ex.getRequestURI().getRawQuery());
                String name = path.substring(5, path.length() - 4);
                int color = q.containsKey("c") ? Integer.parseInt(q.get("c"), 16) : (name.hashCode() & 0x7f7f7f) + 0x303030;
                byte[] png = png(intOr(q.get("w"), 64), intOr(q.get("h"), 64), color,
                        q.containsKey("fill") ? Double.parseDouble(q.get("fill")) : 1.0);
                send(ex, 200, "image/png", png);
            } else if (path.startsWith("/files/")) {
                byte[] data;
                synchronized (lock) { data = files.get(path); }
                if (data == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, path.endsWith(".gif") ? "image/gif" : path.endsWith(".png") ? "image/png" : "image/jpeg", data);
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            send(ex, 500, "application/json", GSON.toJson(StubApi.obj("errors", StubApi.arr(String.valueOf(t)))).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            try {
                if (i < 0) q.put(URLDecoder.decode(pair, "UTF-8"), "");
                else q.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return q;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Parts of a multipart/form-data body, by name: {filename, type, data}. */
    static Map<String, Object[]> multipart(byte[] body, String contentType) {
        Map<String, Object[]> parts = new HashMap<>();
        int bi = contentType.indexOf("boundary=");
        if (bi < 0) return parts;
        String boundary = contentType.substring(bi + 9).replace("\"", "");
        if (boundary.contains(";")) boundary = boundary.substring(0, boundary.indexOf(';'));
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headersEnd < 0 || next < 0) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.ISO_8859_1);
            int dataStart = headersEnd + 4, dataEnd = next - 2;
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = headerParam(headers, "name"), filename = headerParam(headers, "filename"), type = null;
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-type:")) type = line.substring(13).trim();
            }
            if (name != null) parts.put(name, new Object[]{filename, type, data});
            pos = next;
        }
        return parts;
    }

    private static String headerParam(String headers, String key) {
        for (String piece : headers.split("[;\r\n]")) {
            String p = piece.trim();
            if (p.startsWith(key + "=")) return p.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** A w x h RGB PNG: the top 'fill' share of rows in the colour, the rest light grey. */
    static byte[] png(int w, int h, int rgb, double fill) {
        w = Math.max(1, Math.min(w, 512));
        h = Math.max(1, Math.min(h, 512));
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        int painted = (int) Math.round(Math.max(0, Math.min(1, fill)) * h);
        for (int y = 0; y < h; y++) {
            raw.write(0);
            int c = y < painted ? rgb : 0xe6e6e6;
            for (int x = 0; x < w; x++) {
                raw.write((c >> 16) & 0xff);
                raw.write((c >> 8) & 0xff);
                raw.write(c & 0xff);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        byte[] ihdr = {(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
                (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        int n = data.length;
        out.write(new byte[]{(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n}, 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, n);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c}, 0, 4);
    }

    // ---------------------------------------------------------------- seed

    /**
     * Reads seed.json from the classpath: '{{base}}' becomes this server's base URL, a key 'K@day'
     * (1 = the promotion's first day) becomes K with a date, 'K@hours_ago' K with a date-time.
     */
    static JsonObject loadSeed(String base) throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("seed.json");
        if (in == null) throw new IOException("woastub/seed.json is not on the classpath");
        String text = new String(readAll(in), StandardCharsets.UTF_8).replace("{{base}}", base);
        JsonObject db = JsonParser.parseString(text).getAsJsonObject();
        JsonObject promo = db.getAsJsonObject("promotion");
        LocalDate start = LocalDate.now().with(TemporalAdjusters.previousOrSame(java.time.DayOfWeek.MONDAY))
                .minusWeeks(promo.get("start_weeks_ago").getAsInt());
        promo.addProperty("starts_on", start.toString());
        promo.addProperty("ends_on", start.plusDays(7L * promo.get("number_of_weeks").getAsInt() - 1).toString());
        resolveRelative(db, start);
        return db;
    }

    private static void resolveRelative(JsonElement e, LocalDate start) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) resolveRelative(x, start);
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String key : new ArrayList<>(o.keySet())) {
                JsonElement v = o.get(key);
                if (key.endsWith("@day")) {
                    o.remove(key);
                    o.addProperty(key.substring(0, key.length() - 4), start.plusDays(v.getAsLong() - 1).toString());
                } else if (key.endsWith("@hours_ago")) {
                    o.remove(key);
                    o.addProperty(key.substring(0, key.length() - 10), stamp(OffsetDateTime.now(ZoneOffset.UTC).minusHours(v.getAsLong())));
                } else {
                    resolveRelative(v, start);
                }
            }
        }
    }

    static String nowStamp() { return stamp(OffsetDateTime.now(ZoneOffset.UTC)); }

    static String stamp(OffsetDateTime t) {
        return DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(t.truncatedTo(ChronoUnit.SECONDS));
    }

    private static int intOr(String s, int d) {
        try { return s == null ? d : Integer.parseInt(s); } catch (NumberFormatException e) { return d; }
    }

    private static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0, 0, InetAddress.getByName("127.0.0.1"))) { return s.getLocalPort(); }
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }
}
