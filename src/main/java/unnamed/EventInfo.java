package unnamed;

import org.json.JSONObject;

/**
 * An event handed to TaskManager; getData() is what is stored and uploaded.
 */
public interface EventInfo {
    JSONObject getData();
}
