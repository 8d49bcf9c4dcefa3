// Part of the stand-in for the app's PHP back end, which can't be had: the HTTP server.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

/**
 * The stand-in for the app's PHP back end: a JDK HTTP server on 127.0.0.1 with its own in-memory
 * H2 database per start.
 *
 * How it works
 * - Start: {@code BackendServer.start(port)} (0 = a free port), {@code port()}, {@code db()}, {@code stop()};
 *   or {@code java -cp <classes>:<h2.jar> backend.BackendServer [port]} (default 8089) from the project root.
 * - Database: a fresh "jdbc:h2:mem:" database per start. The *.sql files of stubs/server/sql (relative
 *   to the working directory; -Dpermata.server.sql=<folder> overrides) run in name order, after the
 *   session variables @TODAY, @YESTERDAY, @TOMORROW ('yyyy-MM-dd', from {@link Rules#now()}) are set.
 * - Dispatch: on the last path segment (the script's file name, e.g. /Portal/Apps/GetEmpNew.php and
 *   /Apps/GetEmpNew.php both reach "GetEmpNew.php"). Parameters come from the query string and from an
 *   application/x-www-form-urlencoded body, GET or POST alike. Unknown script: 404 with a JSON message;
 *   a handler exception: 500 with {"success":0,"message":...}. Answers are application/json; charset=utf-8.
 * - Time: the real clock, or -Dpermata.server.now="yyyy-MM-dd HH:mm:ss" (read on every call).
 *
 * Adding scripts
 * - Write a group class with {@code static void register(Map<String, Script> scripts)} that puts
 *   {@code scripts.put("Name.php", r -> ...)}, and add its register to GROUPS below.
 * - A {@link Script} gets a {@link Request}: {@code r.param(name)} (String or null), {@code r.text(names...)}
 *   (first sent, trimmed, else ""), {@code r.blank(name)}, and {@code r.db}, a {@link Db} with
 *   {@code query(sql, args...)} -> List<Map<String,Object>> (lower-case keys, values as String or null),
 *   {@code one}, {@code value}, {@code update(sql, args...)} -> count, {@code insert(sql, args...)} -> the
 *   generated key. It returns the JSON value (Map, List, String, Number, null; {@link Json#map} builds maps).
 * - Shared rules and answer shapes are in {@link Rules} (clock, remark, supervisors, the attendance
 *   gate, ok/fail/list, photo URLs). Tables are described in sql/01_schema.sql.
 */
public final class BackendServer {

    /** The script groups; each adds its scripts to the map. */
    private static final List<Consumer<Map<String, Script>>> GROUPS = Arrays.asList(
            LoginScripts::register,
            NotifScripts::register,
            AbsenScripts::register,
            JadwalScripts::register,
            KegiatanScripts::register,
            HistoryScripts::register,
            KontrolScripts::register,
            KomplainScripts::register,
            OldScripts::register);

    private static final AtomicInteger COUNT = new AtomicInteger();

    private final HttpServer http;
    private final Connection conn;
    private final Db db;
    private final Map<String, Script> scripts = new HashMap<>();

    private BackendServer(HttpServer http, Connection conn) {
        this.http = http;
        this.conn = conn;
        this.db = new Db(conn);
        for (Consumer<Map<String, Script>> g : GROUPS) g.accept(scripts);
    }

    public static BackendServer start(int port) throws IOException, SQLException {
        String name = "permata" + COUNT.incrementAndGet() + "_" + System.nanoTime();
        Connection conn = DriverManager.getConnection("jdbc:h2:mem:" + name, "sa", "");
        try {
            runSql(conn);
        } catch (SQLException | IOException e) {
            conn.close();
            throw e;
        }
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        BackendServer server = new BackendServer(http, conn);
        http.createContext("/", server::handle);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The database, for tests that look at stored rows. */
    public Db db() {
        return db;
    }

    public void stop() {
        http.stop(0);
        try {
            conn.close();
        } catch (SQLException ignored) {
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        BackendServer server = start(port);
        System.out.println("Permata back end stand-in at http://127.0.0.1:" + server.port());
    }

    private static void runSql(Connection conn) throws SQLException, IOException {
        File dir = new File(System.getProperty("permata.server.sql", "stubs/server/sql"));
        File[] files = dir.listFiles((d, n) -> n.endsWith(".sql"));
        if (files == null) throw new IOException("No SQL folder: " + dir.getAbsolutePath());
        Arrays.sort(files);
        String today = Rules.today();
        java.time.LocalDate d = java.time.LocalDate.parse(today);
        try (PreparedStatement ps = conn.prepareStatement("SET @TODAY = ?")) {
            ps.setString(1, today);
            ps.execute();
        }
        try (PreparedStatement ps = conn.prepareStatement("SET @YESTERDAY = ?")) {
            ps.setString(1, d.minusDays(1).toString());
            ps.execute();
        }
        try (PreparedStatement ps = conn.prepareStatement("SET @TOMORROW = ?")) {
            ps.setString(1, d.plusDays(1).toString());
            ps.execute();
        }
        try (Statement st = conn.createStatement()) {
            for (File f : files)
                st.execute("RUNSCRIPT FROM '" + f.getAbsolutePath().replace("'", "''") + "' CHARSET 'UTF-8'");
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        Object answer;
        try {
            String path = ex.getRequestURI().getPath();
            String script = path.substring(path.lastIndexOf('/') + 1);
            Map<String, String> params = new LinkedHashMap<>();
            parse(ex.getRequestURI().getRawQuery(), params);
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (!body.isEmpty() && (type == null || type.toLowerCase().contains("x-www-form-urlencoded")))
                parse(body, params);
            Script s = scripts.get(script);
            if (s == null) {
                status = 404;
                answer = Rules.fail("Script tidak dikenal: " + script);
            } else {
                synchronized (db) {
                    answer = s.run(new Request(script, ex.getRequestMethod(), params, db));
                }
            }
        } catch (Exception e) {
            status = 500;
            answer = Rules.fail(e.getClass().getSimpleName() + ": " + e.getMessage());
        }
        byte[] out = Json.write(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parse(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }
}
