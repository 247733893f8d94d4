/*
 * Stand-in for the app's backend server, for tests and the start command.
 *
 * It serves the JSON API the app's screens call through Volley, computing every answer from
 * backend-data.json and the request. Changes the app makes (statuses, room registrations) stay
 * in memory while the server runs; reset() reloads the data. Run it with
 * "java Backend [port]" (default 8089) or call Backend.start(port) from a test.
 */
package com.cylanor.mohentry.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Backend {
    private static final Map<Integer, Backend> RUNNING = new HashMap<>();
    private static final int PAGE_SIZE = 20;
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** Keys of a resident as the list endpoints send it; other data fields stay server-side. */
    private static final String[] RESIDENT_KEYS = {"resident_id", "fin_no", "name", "resident_image",
            "block", "floor", "room", "mobile_no", "employer_id", "date_of_birth", "country", "zipcode",
            "gender", "scan_status", "scan_datetime", "organisation", "nfc_id", "data_card_image"};

    /** A request the server rejects with an error code and message. */
    private static final class Failure extends Exception {
        private static final long serialVersionUID = 1L;
        final String code;
        Failure(String code, String message) { super(message); this.code = code; }
    }

    private interface Endpoint { JSONObject handle(JSONObject body) throws Failure, JSONException; }

    private final int port;
    private final HttpServer server;
    private final ExecutorService executor;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final byte[] placeholder;
    private JSONObject data;

    private Backend(int port) throws IOException {
        this.port = port;
        this.placeholder = readResource("/placeholder.png");
        reset();
        endpoints.put("login", this::login);
        endpoints.put("get_block", this::getBlock);
        endpoints.put("get_floor", this::getFloor);
        endpoints.put("get_room", this::getRoom);
        endpoints.put("room_management", this::roomManagement);
        endpoints.put("resident_list", this::residentList);
        endpoints.put("resident_fin_search", this::residentFinSearch);
        endpoints.put("resident_status_update", this::residentStatusUpdate);
        endpoints.put("room_update", this::roomUpdate);
        endpoints.put("scan_count_by_room", this::scanCountByRoom);
        endpoints.put("device_details_by_dorm", this::deviceDetailsByDorm);
        endpoints.put("device_info_by_device_id", this::deviceInfo);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-" + port);
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Starts a server on 127.0.0.1:port with fresh data, or returns the one this JVM already runs there. */
    public static synchronized Backend start(int port) {
        Backend running = RUNNING.get(port);
        if (running != null) return running;
        try {
            Backend backend = new Backend(port);
            RUNNING.put(port, backend);
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot start backend on port " + port, e);
        }
    }

    public void stop() {
        synchronized (Backend.class) { RUNNING.remove(port); }
        server.stop(0);
        executor.shutdownNow();
    }

    /** Reloads backend-data.json so every test starts from the same state. */
    public synchronized void reset() {
        try {
            data = new JSONObject(new String(readResource("/backend-data.json"), StandardCharsets.UTF_8));
        } catch (JSONException | IOException e) {
            throw new IllegalStateException("Cannot load backend-data.json", e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("Backend listening on http://127.0.0.1:" + port + "/api/");
        Thread.currentThread().join(); // runs until killed
    }

    // ---- HTTP plumbing ----

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/api/images/")) {
                String name = path.substring("/api/images/".length());
                if ("GET".equals(ex.getRequestMethod()) && hasImage(name)) send(ex, 200, "image/png", placeholder);
                else sendJson(ex, 404, error("0404", "Image not found"));
            } else if (path.equals("/api/retrieve_incident")) {
                String query = ex.getRequestURI().getQuery(), dormId = null;
                for (String pair : query == null ? new String[0] : query.split("&"))
                    if (pair.startsWith("dorm_id=")) dormId = pair.substring("dorm_id=".length());
                sendJson(ex, 200, retrieveIncident(dormId));
            } else if (path.startsWith("/api/") && endpoints.containsKey(path.substring(5))) {
                String name = path.substring(5);
                sendJson(ex, 200, call(name, endpoints.get(name), ex.getRequestBody().readAllBytes()));
            } else {
                sendJson(ex, 404, error("0404", "Not found"));
            }
        } catch (RuntimeException | JSONException e) {
            sendJson(ex, 200, error("0099", "Server error: " + e));
        } finally {
            ex.close();
        }
    }

    private JSONObject call(String name, Endpoint endpoint, byte[] raw) throws JSONException {
        try {
            JSONObject body;
            try {
                body = new JSONObject(new String(raw, StandardCharsets.UTF_8));
            } catch (JSONException e) {
                throw new Failure("0009", "Request body must be a JSON object");
            }
            synchronized (this) { return endpoint.handle(body); }
        } catch (Failure f) {
            JSONObject err = error(f.code, f.getMessage());
            if (name.equals("scan_count_by_room")) err.put("ScanCount", "");
            // These two endpoints wrap their answer as JSON text in "response".
            boolean wrapped = name.equals("scan_count_by_room") || name.equals("room_update");
            return wrapped ? new JSONObject().put("response", err.toString()) : err;
        }
    }

    private static void sendJson(HttpExchange ex, int status, JSONObject body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
    }

    private static byte[] readResource(String name) throws IOException {
        try (InputStream in = Backend.class.getResourceAsStream(name)) {
            if (in == null) throw new IOException("Missing resource " + name);
            return in.readAllBytes();
        }
    }

    private static JSONObject error(String code, String message) {
        try {
            return new JSONObject().put("error_code", code).put("error_message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String need(JSONObject body, String key) throws Failure {
        if (!body.has(key) || body.isNull(key)) throw new Failure("0009", "Missing field: " + key);
        return body.optString(key).trim();
    }

    // ---- Data helpers ----

    private JSONObject dorm() { return data.optJSONObject("dormitory"); }

    private void checkDorm(String dormId) throws Failure {
        if (!dorm().optString("id").equals(dormId)) throw new Failure("0001", "Dormitory not found");
    }

    /** The keys of a JSON object in numeric order ("1", "2", ...). */
    private static List<String> sortedKeys(JSONObject obj) {
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = obj.keys(); it.hasNext(); ) keys.add(it.next());
        keys.sort((a, b) -> Integer.compare(Integer.parseInt(a), Integer.parseInt(b)));
        return keys;
    }

    private JSONArray rooms(String block, String floor) {
        JSONObject floors = data.optJSONObject("blocks").optJSONObject(block);
        return floors == null ? null : floors.optJSONArray(floor);
    }

    private boolean roomExists(String block, String floor, String room) {
        JSONArray rooms = rooms(block, floor);
        if (rooms == null) return false;
        for (int i = 0; i < rooms.length(); i++) if (rooms.optString(i).equals(room)) return true;
        return false;
    }

    private List<JSONObject> items(String key) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray array = data.optJSONArray(key);
        for (int i = 0; i < array.length(); i++) out.add(array.optJSONObject(i));
        return out;
    }

    private List<JSONObject> residents() { return items("residents"); }

    private int countInRoom(String block, String floor, String room) {
        int n = 0;
        for (JSONObject r : residents())
            if (r.optString("block").equals(block) && r.optString("floor").equals(floor) && r.optString("room").equals(room)) n++;
        return n;
    }

    /** Copies the given keys of each item as strings, leaving the server-side fields out. */
    private static JSONArray pick(List<JSONObject> items, String... keys) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject item : items) {
            JSONObject copy = new JSONObject();
            for (String key : keys) copy.put(key, item.optString(key, "null"));
            out.put(copy);
        }
        return out;
    }

    private JSONObject find(String listKey, String field, String value) {
        for (JSONObject item : items(listKey)) if (item.optString(field).equalsIgnoreCase(value)) return item;
        return null;
    }

    private synchronized boolean hasImage(String name) {
        if (name.isEmpty() || name.equals("null")) return false;
        for (JSONObject r : residents())
            if (name.equals(r.optString("resident_image")) || name.equals(r.optString("data_card_image"))) return true;
        return false;
    }

    // ---- Endpoints ----

    private JSONObject login(JSONObject body) throws Failure, JSONException {
        String user = need(body, "user_name");
        need(body, "password");
        String password = body.optString("password"); // compared untrimmed
        JSONObject account = find("users", "user_name", user);
        if (account == null || !account.optString("password").equals(password))
            throw new Failure("0001", "Invalid user name or password");
        int in = 0, out = 0;
        Map<String, Integer> perBlock = new HashMap<>();
        for (JSONObject r : residents()) {
            if (r.optString("scan_status").equals("IN")) in++;
            if (r.optString("scan_status").equals("OUT")) out++;
            perBlock.merge(r.optString("block"), 1, Integer::sum);
        }
        JSONArray occupancy = new JSONArray();
        for (String block : sortedKeys(data.optJSONObject("blocks")))
            occupancy.put(new JSONObject().put("block", block).put("total", String.valueOf(perBlock.getOrDefault(block, 0))));
        return new JSONObject().put("user_logged_in", "true").put("admin_type", account.optString("admin_type"))
                .put("user_id", account.optString("user_id")).put("email", account.optString("email"))
                .put("organisation_name", dorm().optString("name")).put("dormitary_id", dorm().optString("id"))
                .put("total_resident", String.valueOf(residents().size()))
                .put("occupancy", new JSONObject().put("in", String.valueOf(in)).put("out", String.valueOf(out)))
                .put("status_master", pick(items("status_master"), "id", "status", "code", "is_active", "created_by", "created_at"))
                .put("room_occupancy", occupancy);
    }

    private JSONObject getBlock(JSONObject body) throws Failure, JSONException {
        checkDorm(need(body, "dorm_id"));
        return error("0000", "success").put("dorm_block", new JSONArray(sortedKeys(data.optJSONObject("blocks"))));
    }

    private JSONObject getFloor(JSONObject body) throws Failure, JSONException {
        checkDorm(need(body, "dorm_id"));
        JSONObject floors = data.optJSONObject("blocks").optJSONObject(need(body, "blk_no"));
        if (floors == null) throw new Failure("0002", "Block not found");
        return error("0000", "success").put("dorm_floor", new JSONArray(sortedKeys(floors)));
    }

    private JSONObject getRoom(JSONObject body) throws Failure, JSONException {
        checkDorm(need(body, "dorm_id"));
        JSONArray rooms = rooms(need(body, "blk_no"), need(body, "floor_no"));
        if (rooms == null) throw new Failure("0002", "Block or floor not found");
        return error("0000", "success").put("dorm_room", new JSONArray(rooms.toString()));
    }

    private JSONObject roomManagement(JSONObject body) throws Failure, JSONException {
        checkDorm(need(body, "dorm_id"));
        JSONArray blocks = new JSONArray();
        JSONObject all = data.optJSONObject("blocks");
        for (String block : sortedKeys(all)) {
            int total = 0, booked = 0;
            for (String floor : sortedKeys(all.optJSONObject(block))) {
                JSONArray rooms = rooms(block, floor);
                for (int i = 0; i < rooms.length(); i++, total++)
                    if (countInRoom(block, floor, rooms.optString(i)) > 0) booked++;
            }
            blocks.put(new JSONObject().put("blk_no", block).put("booked_rooms", String.valueOf(booked))
                    .put("total_rooms", String.valueOf(total)).put("available_rooms", String.valueOf(total - booked)));
        }
        return new JSONObject().put("block", blocks);
    }

    private JSONObject residentList(JSONObject body) throws Failure, JSONException {
        checkDorm(need(body, "dormitary_id"));
        int page;
        try {
            page = Integer.parseInt(need(body, "page"));
        } catch (NumberFormatException e) {
            throw new Failure("0009", "Invalid page");
        }
        if (page < 1) throw new Failure("0009", "Invalid page");
        List<JSONObject> matches = new ArrayList<>();
        for (JSONObject r : residents()) {
            boolean keep = true;
            for (String key : new String[] {"block", "floor", "room"}) {
                String want = body.optString(key).trim();
                if (!want.isEmpty() && !want.equals(r.optString(key))) keep = false;
            }
            if (keep) matches.add(r);
        }
        int pages = Math.max(1, (matches.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int from = Math.min(matches.size(), (page - 1) * PAGE_SIZE);
        List<JSONObject> slice = matches.subList(from, Math.min(matches.size(), from + PAGE_SIZE));
        return error("0000", "success").put("total_pages", String.valueOf(pages)).put("user_data", pick(slice, RESIDENT_KEYS));
    }

    private JSONObject residentFinSearch(JSONObject body) throws Failure, JSONException {
        checkDorm(need(body, "dormitary_id"));
        String key = need(body, "search_key").toLowerCase();
        List<JSONObject> matches = new ArrayList<>();
        for (JSONObject r : residents())
            if (r.optString("fin_no").toLowerCase().contains(key) || r.optString("name").toLowerCase().contains(key))
                matches.add(r);
        return error("0000", "success").put("user_data", pick(matches, RESIDENT_KEYS));
    }

    private JSONObject residentStatusUpdate(JSONObject body) throws Failure, JSONException {
        JSONObject resident = find("residents", "resident_id", need(body, "resident_id"));
        if (resident == null) throw new Failure("0002", "Resident not found");
        String code = body.optString("scan_status").trim();
        JSONObject status = code.isEmpty() ? null : find("status_master", "code", code);
        if (status == null) throw new Failure("0003", "Invalid status");
        resident.put("scan_status", status.optString("code"));
        resident.put("scan_datetime", LocalDateTime.now().format(DATE_TIME));
        return error("0000", "Status updated");
    }

    private JSONObject roomUpdate(JSONObject body) throws Failure, JSONException {
        String fin = need(body, "fin_no"), block = need(body, "blk_no"), floor = need(body, "floor_no"), room = need(body, "room_no");
        JSONObject resident = find("residents", "fin_no", fin);
        if (resident == null) throw new Failure("0002", "FIN not found");
        if (!roomExists(block, floor, room)) throw new Failure("0003", "Room not found");
        resident.put("block", block).put("floor", floor).put("room", room);
        String message = "FIN " + resident.optString("fin_no") + " registered to " + block + "-" + floor + "-" + room;
        return new JSONObject().put("response", error("0001", message).toString());
    }

    private JSONObject scanCountByRoom(JSONObject body) throws Failure, JSONException {
        String block = need(body, "blk"), floor = need(body, "floor"), room = need(body, "unit");
        if (!roomExists(block, floor, room)) throw new Failure("0003", "Room not found");
        JSONObject inner = new JSONObject().put("error_message", "success")
                .put("ScanCount", String.valueOf(countInRoom(block, floor, room)));
        return new JSONObject().put("response", inner.toString());
    }

    private JSONObject deviceDetailsByDorm(JSONObject body) throws Failure, JSONException {
        checkDorm(need(body, "dormitory_id"));
        return error("0000", "success")
                .put("user_data", pick(items("devices"), "device_id", "device_status", "created_at", "updated_at", "LanId"));
    }

    private JSONObject deviceInfo(JSONObject body) throws Failure, JSONException {
        checkDorm(need(body, "dormitory_id"));
        JSONObject device = find("devices", "device_id", need(body, "device_id"));
        if (device == null) throw new Failure("0002", "Device not found");
        int active = 0, inactive = 0, card = 0, face = 0;
        for (JSONObject r : residents()) {
            if (!r.optString("device_id").equals(device.optString("device_id"))) continue;
            if (r.optBoolean("active")) active++; else inactive++;
            if (!r.optString("nfc_id", "null").equals("null")) card++;
            if (r.optBoolean("face")) face++;
        }
        int others = device.optInt("others");
        JSONObject dorm = dorm();
        JSONObject info = new JSONObject().put("device_id", device.optString("device_id"))
                .put("LanId", device.optString("LanId")).put("device_status", device.optString("device_status"))
                .put("dorm_id", dorm.optString("id")).put("Dorm_Address", dorm.optString("address"))
                .put("Dorm_Name", dorm.optString("name")).put("country", dorm.optString("country"))
                .put("Postal_Code", dorm.optString("postal_code"))
                .put("active_users_count", String.valueOf(active)).put("inactive_users_count", String.valueOf(inactive))
                .put("card_registered", String.valueOf(card)).put("face_registered", String.valueOf(face))
                .put("others_users_count", String.valueOf(others))
                .put("total_devices", String.valueOf(active + inactive + others));
        return error("0000", "success").put("user_data", new JSONArray().put(info));
    }

    private synchronized JSONObject retrieveIncident(String dormId) throws JSONException {
        if (dormId == null || !dorm().optString("id").equals(dormId.trim()))
            return new JSONObject().put("status", "failed").put("message", dormId == null ? "Missing field: dorm_id" : "Dormitory not found");
        return new JSONObject().put("status", "success").put("response",
                pick(items("incidents"), "id", "user_id", "date", "time", "location", "details", "created_at"));
    }
}
