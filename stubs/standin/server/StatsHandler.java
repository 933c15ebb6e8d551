/*
 * Part of the stand-in for the maker's statistics collector (see StandInServer): stores every
 * event batch posted to it, in memory and, when a file is given, appended to that file as one
 * JSON line per batch.
 *
 * Request: POST /stats/collect, body a JSON object or array (plain, or gzip with
 * Content-Encoding: gzip); the app's sender posts {"common":{...},"events":[{...},...]}.
 * Answer: 200 {"status":"success","received":<events in the batch>}; the sender treats exactly
 * this (HTTP 200 and status "success") as success. A body that is not a JSON object or array
 * gets 400 {"status":"error",...} and is not stored.
 */
package standin.server;

import com.google.gson.JsonArray;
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
            if (!batch.isJsonObject() && !batch.isJsonArray()) {
                Http.sendJson(exchange, 400, Http.error("body must be a JSON object or array"));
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
        JsonArray array = null;
        if (batch.isJsonArray()) {
            array = batch.getAsJsonArray();
        } else if (batch.isJsonObject() && batch.getAsJsonObject().get("events") != null
                && batch.getAsJsonObject().get("events").isJsonArray()) {
            array = batch.getAsJsonObject().getAsJsonArray("events");
        }
        if (array != null) {
            for (JsonElement event : array) {
                events.add(event);
            }
        } else {
            events.add(batch);
        }
        return events;
    }
}
