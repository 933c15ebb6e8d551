package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One item of the A/B answer's ab_list: {"server_id":id,"configures":[{...},...]}. Each configure
 * object is kept as a JsonStore; toJson gives the item back in the same shape, which is what
 * ABTestManager caches and parses again at the next start.
 */
public class ServerConfig {
    private int serverId;
    private JSONArray configures = new JSONArray();
    private final ArrayList<JsonStore> contents = new ArrayList<>();

    public void parse(JSONObject item) {
        serverId = item.optInt("server_id");
        JSONArray array = item.optJSONArray("configures");
        configures = array == null ? new JSONArray() : array;
        contents.clear();
        for (int i = 0; i < configures.length(); i++) {
            JSONObject configure = configures.optJSONObject(i);
            contents.add(configure == null ? null : new Content(configure));
        }
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("server_id", serverId);
            json.put("configures", configures);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public ArrayList<JsonStore> getContents() {
        return contents;
    }

    private static final class Content implements JsonStore {
        private JSONObject json;

        Content(JSONObject json) {
            this.json = json;
        }

        @Override
        public JSONObject getJson() {
            return json;
        }

        @Override
        public void setJson(JSONObject json) {
            this.json = json;
        }
    }
}
