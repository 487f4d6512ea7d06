/*
 * Stand-in for the bot-management server the app is a client of (that server commands bot
 * machines, so it is not rebuilt here). It serves the endpoints of ApiServices that the app calls,
 * the task design page and placeholder images, from stubs/server/data.json (another file with
 * -Dstandin.data=...) and from what earlier requests changed. JDK HttpServer and Gson only.
 * Run: java server.StandInServer [port]; the app's server URL is then http://127.0.0.1:<port>/
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class StandInServer {
    private static final String SESSION_COOKIE = "session";
    private final Gson gson = new Gson();
    private final HttpServer http;
    private final JsonObject data;
    /**
     * Session id (cookie value and login token) to the logged-in user.
     */
    private final Map<String, JsonObject> sessions = new HashMap<>();

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server listening on http://127.0.0.1:" + server.getPort() + "/");
    }

    /**
     * Binds 127.0.0.1 on the port (0 picks a free one) and starts serving.
     */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    private StandInServer(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(Paths.get(System.getProperty("standin.data", "stubs/server/data.json")))) {
            data = gson.fromJson(reader, JsonObject.class);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            // Collapses the "//" that baseUrl + "/..." makes (before decoding: "//x" would parse as a
            // host), and drops the outer slashes.
            String raw = ex.getRequestURI().toString().split("\\?")[0].replaceAll("/+", "/");
            String path = URI.create(raw).getPath().replaceAll("^/|/$", "");
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            route(ex, ex.getRequestMethod(), path.split("/"), body);
        } catch (RuntimeException e) {
            json(ex, 500, message(e.toString()));
        }
    }

    private void route(HttpExchange ex, String method, String[] p, String body) throws IOException {
        // Images: Glide sends no session cookie, so they are served without one.
        if (is(p, "jfs/handle/download/*/content")) {
            image(ex, find(data.getAsJsonArray("users"), "imageUrl", p[3]) != null, p[3]);
            return;
        }
        if (is(p, "jfs/download/thumbnail/docube/*/*")) {
            image(ex, findApp("thumbnail", p[4]) != null, p[4]);
            return;
        }
        if (is(p, "docube/static/images/appTile/*")) {
            image(ex, true, p[4]);
            return;
        }
        if (method.equals("POST") && is(p, "gus/api/login")) {
            login(ex, gson.fromJson(body, JsonObject.class));
            return;
        }
        String session = session(ex);
        JsonObject user = sessions.get(session);
        if (user == null) {
            json(ex, 401, message("Not logged in or session ended"));
            return;
        }
        JsonArray bots = data.getAsJsonArray("bots");
        if (method.equals("GET") && is(p, "gus/api/users-profile")) {
            json(ex, 200, obj("profileData", obj("firstName", user.get("firstName"), "lastName", user.get("lastName"),
                    "imageUrl", user.get("imageUrl"))));
        } else if (method.equals("GET") && is(p, "gus/api/users")) {
            JsonArray users = without(data.getAsJsonArray("users"), "password");
            json(ex, 200, obj("data", obj("viewConfig", obj("count", users.size()), "results", users)));
        } else if (method.equals("POST") && is(p, "gus/api/logout")) {
            sessions.remove(session);
            json(ex, 200, obj("status", true, "message", "Logged out"));
        } else if (method.equals("POST") && is(p, "jiffy/api/v1/filter/servicealias")) {
            json(ex, 200, obj("data", obj("results", page(bots, body), "total_count", bots.size())));
        } else if (method.equals("GET") && is(p, "docube/api/tenant/bots")) {
            json(ex, 200, obj("data", obj("results", bots, "total_count", bots.size())));
        } else if (method.equals("POST") && is(p, "jiffy/api/v1/bot/action")) {
            botAction(ex, user, gson.fromJson(body, JsonObject.class));
        } else if (method.equals("GET") && is(p, "docube/api/group")) {
            json(ex, 200, without(data.getAsJsonArray("categories"), "apps"));
        } else if (method.equals("GET") && is(p, "docube/api/app/*/applist")) {
            JsonObject category = find(data.getAsJsonArray("categories"), "name", p[3]);
            if (category == null) {
                json(ex, 404, message("No category named " + p[3]));
                return;
            }
            json(ex, 200, without(category.getAsJsonArray("apps"), "tasks"));
        } else if (method.equals("POST") && is(p, "docube/api/app/*/*/tasks/list")) {
            JsonObject category = find(data.getAsJsonArray("categories"), "name", p[3]);
            JsonObject app = category == null ? null : find(category.getAsJsonArray("apps"), "name", p[4]);
            if (app == null) {
                json(ex, 404, message("No app " + p[4] + " in category " + p[3]));
                return;
            }
            json(ex, 200, obj("data", obj("results", without(page(app.getAsJsonArray("tasks"), body), "design"))));
        } else if (method.equals("GET") && is(p, "jiffy/task_design/task/*")) {
            designPage(ex, p[3]);
        } else {
            json(ex, 404, message("No endpoint " + method + " /" + String.join("/", p)));
        }
    }

    private void login(HttpExchange ex, JsonObject request) throws IOException {
        JsonObject user = find(data.getAsJsonArray("users"), "username", request.get("username").getAsString());
        if (user == null || !user.get("password").getAsString().equals(request.get("password").getAsString())) {
            json(ex, 200, obj("status", false, "message", "Invalid user name or password"));
            return;
        }
        String session = UUID.randomUUID().toString();
        sessions.put(session, user);
        ex.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + session + "; Path=/; HttpOnly");
        json(ex, 200, obj("status", true, "token", session));
    }

    /**
     * START puts the bot AT REST, started by this user now; FORCESTOP puts it NOT RUNNING.
     */
    private void botAction(HttpExchange ex, JsonObject user, JsonObject request) throws IOException {
        JsonObject bot = find(data.getAsJsonArray("bots"), "id", request.get("id").getAsString());
        String type = request.get("exec_type").getAsString();
        if (bot == null || !(type.equals("START") || type.equals("FORCESTOP"))) {
            json(ex, 404, message("No bot " + request.get("id") + " or unknown action " + type));
            return;
        }
        boolean start = type.equals("START");
        bot.addProperty("status", start ? "AT REST" : "NOT RUNNING");
        if (start) {
            bot.addProperty("started_by", user.get("firstName").getAsString() + " " + user.get("lastName").getAsString());
            bot.addProperty("bot_started_user", user.get("username").getAsString());
            bot.addProperty("last_executed_on", LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        }
        String msg = "Bot " + bot.get("name").getAsString() + (start ? " started" : " stopped");
        json(ex, 200, obj("data", obj("msg", msg, "status", bot.get("status"))));
    }

    private void designPage(HttpExchange ex, String id) throws IOException {
        JsonObject task = findTask(id);
        if (task == null) {
            json(ex, 404, message("No task " + id));
            return;
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><style>body{font-family:sans-serif;text-align:center}"
                + ".s{border:2px solid #3f51b5;border-radius:8px;padding:12px;margin:0 24px}.a{font-size:24px;color:#999}</style>"
                + "</head><body><h3>" + task.get("name").getAsString() + "</h3>");
        JsonArray steps = task.getAsJsonArray("design");
        for (int i = 0; i < steps.size(); i++) {
            html.append(i == 0 ? "" : "<div class=\"a\">&darr;</div>").append("<div class=\"s\">")
                    .append(steps.get(i).getAsString()).append("</div>");
        }
        send(ex, 200, "text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject findApp(String key, String value) {
        for (JsonElement c : data.getAsJsonArray("categories")) {
            JsonObject app = find(c.getAsJsonObject().getAsJsonArray("apps"), key, value);
            if (app != null) {
                return app;
            }
        }
        return null;
    }

    private JsonObject findTask(String id) {
        for (JsonElement c : data.getAsJsonArray("categories")) {
            for (JsonElement a : c.getAsJsonObject().getAsJsonArray("apps")) {
                JsonObject task = find(a.getAsJsonObject().getAsJsonArray("tasks"), "id", id);
                if (task != null) {
                    return task;
                }
            }
        }
        return null;
    }

    private static JsonObject find(JsonArray rows, String key, String value) {
        for (JsonElement row : rows) {
            JsonElement v = row.getAsJsonObject().get(key);
            if (v != null && v.getAsString().equals(value)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Sorts by request.order.column ("DSC"/"DESC" reverses) and keeps limit rows from offset.
     */
    private JsonArray page(JsonArray rows, String body) {
        JsonObject request = gson.fromJson(body, JsonObject.class);
        JsonObject order = request.getAsJsonObject("order");
        String column = order.get("column").getAsString();
        Comparator<JsonElement> byColumn = Comparator.comparing(e -> String.valueOf(e.getAsJsonObject().get(column)));
        List<JsonElement> list = new ArrayList<>();
        rows.forEach(list::add);
        list.sort(order.get("order").getAsString().startsWith("D") ? byColumn.reversed() : byColumn);
        JsonArray out = new JsonArray();
        list.stream().skip(request.get("offset").getAsInt()).limit(request.get("limit").getAsInt()).forEach(out::add);
        return out;
    }

    /**
     * Whether the path segments match the pattern, "*" matching any one segment.
     */
    private static boolean is(String[] path, String pattern) {
        String[] parts = pattern.split("/");
        if (parts.length != path.length) {
            return false;
        }
        for (int i = 0; i < parts.length; i++) {
            if (!parts[i].equals("*") && !parts[i].equals(path[i])) {
                return false;
            }
        }
        return true;
    }

    /** Copies of the rows, each without the key. */
    private static JsonArray without(JsonArray rows, String key) {
        JsonArray copy = rows.deepCopy();
        for (JsonElement row : copy) {
            row.getAsJsonObject().remove(key);
        }
        return copy;
    }

    private String session(HttpExchange ex) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", Collections.emptyList())) {
            for (String cookie : header.split(";")) {
                if (cookie.trim().startsWith(SESSION_COOKIE + "=")) {
                    return cookie.trim().substring(SESSION_COOKIE.length() + 1);
                }
            }
        }
        return null;
    }

    private JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.add((String) keysAndValues[i], gson.toJsonTree(keysAndValues[i + 1]));
        }
        return o;
    }

    private JsonObject message(String text) {
        return obj("message", text);
    }

    private void json(HttpExchange ex, int code, JsonElement body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private void image(HttpExchange ex, boolean known, String name) throws IOException {
        if (!known) {
            json(ex, 404, message("No image " + name));
            return;
        }
        send(ex, 200, "image/png", png(name.hashCode() & 0xFFFFFF));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /**
     * A 32x32 PNG of one colour (8-bit RGB, no filter).
     */
    private static byte[] png(int rgb) throws IOException {
        int size = 32;
        byte[] raw = new byte[size * (1 + 3 * size)];
        for (int i = 0; i < raw.length; i++) {
            int x = i % (1 + 3 * size);
            raw[i] = x == 0 ? 0 : (byte) (rgb >> (8 * (2 - (x - 1) % 3)));
        }
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(zipped)) {
            deflater.write(raw);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", zipped.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return bytes.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] content) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(content);
        out.writeInt(content.length);
        out.writeBytes(type);
        out.write(content);
        out.writeInt((int) crc.getValue());
    }
}
