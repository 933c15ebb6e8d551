/*
 * Part of the stand-in for the maker's statistics collector (see StandInServer): stores every
 * event batch posted to it, in memory and, when a file is given, appended to that file as one
 * JSON line per batch.
 *
 * Request: POST /stats/collect, body (plain, or gzip with Content-Encoding: gzip) as the app's
 * EventSender posts it: {"common":{device and app fields},"events":[{"type":<int>,"event":<name>,
 * ...fields},...]} with at least one event.
 * Answer: 200 {"status":"success","received":<events in the batch>}; the sender treats exactly
 * this (HTTP 200 and status "success") as success. Any other body gets 400
 * {"status":"error","message":<what is wrong>} and is not stored.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class StatsHandler implements HttpHandler {

    static final String COLLECT_PATH = "/stats/collect";

    private final File storeFile;
    private final List<JsonElement> batches = new ArrayList<>();

    StatsHandler(File storeFile) {
        this.storeFile = storeFile;
    }

    synchronized List<JsonElement> getBatches() {
        List<JsonElement> copy = new ArrayList<>();
        for (JsonElement batch : batches) {
            copy.add(batch.deepCopy());
        }
        return copy;
    }

    /** The events of every batch, in the order received. */
    synchronized List<JsonElement> getEvents() {
        List<JsonElement> events = new ArrayList<>();
        for (JsonElement batch : batches) {
            for (JsonElement event : eventsOf(batch)) {
                events.add(event.deepCopy());
            }
        }
        return events;
    }

    synchronized void clear() {
        batches.clear();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (!COLLECT_PATH.equals(path)) {
                Http.sendJson(exchange, 404, Http.error("no such path: " + path));
                return;
            }
            if (!"POST".equals(exchange.getRequestMethod())) {
                Http.sendJson(exchange, 405, Http.error("method not allowed: " + exchange.getRequestMethod()));
                return;
            }
            JsonElement batch;
            try {
                batch = JsonParser.parseString(Http.readBody(exchange));
            } catch (JsonParseException e) {
                Http.sendJson(exchange, 400, Http.error("body is not JSON: " + e.getMessage()));
                return;
            }
            String problem = check(batch);
            if (problem != null) {
                Http.sendJson(exchange, 400, Http.error(problem));
                return;
            }
            store(batch);
            JsonObject answer = new JsonObject();
            answer.addProperty("status", "success");
            answer.addProperty("received", eventsOf(batch).size());
            Http.sendJson(exchange, 200, answer);
        } finally {
            exchange.close();
        }
    }

    /** What is wrong with the batch, or null when it is an upload as the app's sender makes it. */
    static String check(JsonElement batch) {
        if (!batch.isJsonObject()) {
            return "body must be a JSON object";
        }
        JsonObject body = batch.getAsJsonObject();
        if (body.get("common") == null || !body.get("common").isJsonObject()) {
            return "\"common\" must be an object";
        }
        if (body.get("events") == null || !body.get("events").isJsonArray()
                || body.getAsJsonArray("events").size() == 0) {
            return "\"events\" must be a non-empty array";
        }
        for (JsonElement event : body.getAsJsonArray("events")) {
            if (!event.isJsonObject() || event.getAsJsonObject().get("event") == null
                    || !event.getAsJsonObject().get("event").isJsonPrimitive()
                    || event.getAsJsonObject().get("type") == null
                    || !event.getAsJsonObject().get("type").isJsonPrimitive()) {
                return "each event must be an object with \"type\" and \"event\"";
            }
        }
        return null;
    }

    private synchronized void store(JsonElement batch) throws IOException {
        batches.add(batch);
        if (storeFile != null) {
            try (OutputStream out = new FileOutputStream(storeFile, true)) {
                out.write((batch.toString() + "\n").getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    private static List<JsonElement> eventsOf(JsonElement batch) {
        List<JsonElement> events = new ArrayList<>();
        for (JsonElement event : batch.getAsJsonObject().getAsJsonArray("events")) {
            events.add(event);
        }
        return events;
    }
}
