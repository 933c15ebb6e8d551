/*
 * Part of the stand-in for the maker's A/B configuration server (see StandInServer): answers
 * ABTestManager's configuration request from a JSON configuration file, read again on every
 * request so that a test may change it.
 *
 * Request (GET or POST to /ad/management/get_configures_list/v3 or .../get_configures_list_test/v3):
 * the wanted server ids as query parameter server_ids=716,86 or as the JSON body
 * {"server_ids":[716,86], ...} (plain or gzip); other body fields are ignored. No ids means every
 * id in the configuration file.
 * Answer (the shape ABTestManager.handleResponse parses):
 * {"status":"success","unix_ms":<now>,"response_data":"<JSON text of
 *   {"ab_value":<int>,"ab_list":[{"server_id":<id>,"configures":[{...}]}]}>"}
 * A requested id that the file does not list gets an empty "configures" list.
 *
 * Configuration file: {"ab_value":<int, optional>, "servers":{"<id>":[{configure}, ...], ...}}.
 * The text "{server}" in it stands for this server's base URL (e.g. "http://127.0.0.1:8089"), so a
 * configure may name images that StandInServer serves under /images/.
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
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

final class AbConfigHandler implements HttpHandler {

    static final String LIST_PATH = "/ad/management/get_configures_list/v3";
    static final String TEST_LIST_PATH = "/ad/management/get_configures_list_test/v3";

    private final File configFile;
    private final List<int[]> requests = new CopyOnWriteArrayList<>();

    AbConfigHandler(File configFile) {
        this.configFile = configFile;
    }

    /** The server ids of every request answered so far (empty array = all ids). */
    List<int[]> getRequests() {
        return new ArrayList<>(requests);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if (!LIST_PATH.equals(path) && !TEST_LIST_PATH.equals(path)) {
                Http.sendJson(exchange, 404, Http.error("no such path: " + path));
                return;
            }
            if (!"GET".equals(method) && !"POST".equals(method)) {
                Http.sendJson(exchange, 405, Http.error("method not allowed: " + method));
                return;
            }
            int[] ids;
            try {
                ids = readServerIds(exchange);
            } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
                Http.sendJson(exchange, 400, Http.error("bad server ids: " + e.getMessage()));
                return;
            }
            requests.add(ids);
            JsonObject config;
            try {
                config = readConfig("http://127.0.0.1:" + exchange.getLocalAddress().getPort());
            } catch (IOException | JsonParseException | IllegalStateException e) {
                Http.sendJson(exchange, 500, Http.error("cannot read " + configFile + ": " + e.getMessage()));
                return;
            }
            Http.sendJson(exchange, 200, buildAnswer(config, ids));
        } finally {
            exchange.close();
        }
    }

    private int[] readServerIds(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && "server_ids".equals(pair.substring(0, eq))) {
                    return parseIdList(URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        String body = Http.readBody(exchange).trim();
        if (body.isEmpty()) {
            return new int[0];
        }
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        JsonElement ids = request.get("server_ids");
        if (ids == null || ids.isJsonNull()) {
            return new int[0];
        }
        if (ids.isJsonArray()) {
            JsonArray array = ids.getAsJsonArray();
            int[] result = new int[array.size()];
            for (int i = 0; i < array.size(); i++) {
                result[i] = array.get(i).getAsInt();
            }
            return result;
        }
        return parseIdList(ids.getAsString());
    }

    private static int[] parseIdList(String text) {
        List<Integer> list = new ArrayList<>();
        for (String part : text.split(",")) {
            if (!part.trim().isEmpty()) {
                list.add(Integer.parseInt(part.trim()));
            }
        }
        int[] result = new int[list.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = list.get(i);
        }
        return result;
    }

    private JsonObject readConfig(String baseUrl) throws IOException {
        String text = new String(Files.readAllBytes(configFile.toPath()), StandardCharsets.UTF_8)
                .replace("{server}", baseUrl);
        return JsonParser.parseString(text).getAsJsonObject();
    }

    static JsonObject buildAnswer(JsonObject config, int[] ids) {
        JsonObject servers = config.has("servers") ? config.getAsJsonObject("servers") : new JsonObject();
        if (ids.length == 0) {
            List<Integer> all = new ArrayList<>();
            for (Map.Entry<String, JsonElement> entry : servers.entrySet()) {
                all.add(Integer.parseInt(entry.getKey().trim()));
            }
            ids = new int[all.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = all.get(i);
            }
        }
        JsonArray abList = new JsonArray();
        for (int id : ids) {
            JsonObject item = new JsonObject();
            item.addProperty("server_id", id);
            JsonElement configures = servers.get(String.valueOf(id));
            JsonArray list = new JsonArray();
            if (configures != null && configures.isJsonArray()) {
                list = configures.getAsJsonArray().deepCopy();
            } else if (configures != null && configures.isJsonObject()) {
                list.add(configures.deepCopy());
            }
            item.add("configures", list);
            abList.add(item);
        }
        JsonObject data = new JsonObject();
        if (config.has("ab_value")) {
            data.add("ab_value", config.get("ab_value"));
        }
        data.add("ab_list", abList);

        JsonObject answer = new JsonObject();
        answer.addProperty("status", "success");
        answer.addProperty("unix_ms", System.currentTimeMillis());
        // ABTestManager reads response_data as a string holding JSON and parses it a second time.
        answer.addProperty("response_data", data.toString());
        return answer;
    }
}
