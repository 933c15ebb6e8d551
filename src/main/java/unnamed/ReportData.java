package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes one upload's header fields into a JSON object; puts are made between beginWrite and
 * endWrite, and only the fields of a finished write are kept.
 */
public class ReportData {
    private final JSONObject target;
    private JSONObject pending;

    public ReportData(JSONObject target) {
        this.target = target;
    }

    public void beginWrite() {
        pending = new JSONObject();
    }

    public void put(String key, Object value) {
        try {
            pending.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void endWrite() {
        try {
            for (java.util.Iterator<String> keys = pending.keys(); keys.hasNext(); ) {
                String key = keys.next();
                target.put(key, pending.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        pending = null;
    }
}
