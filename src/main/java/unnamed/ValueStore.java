package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device and app fields sent with every upload.
 */
public class ValueStore {
    private final JSONObject values = new JSONObject();

    public synchronized void put(String key, Object value) {
        try {
            values.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A copy, so later puts do not change it.
     */
    public synchronized JSONObject toJson() {
        try {
            return new JSONObject(values.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
