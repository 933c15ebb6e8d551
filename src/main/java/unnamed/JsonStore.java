/*
 * The contract for objects that expose and accept their state as a JSONObject.
 */
package unnamed;

import org.json.JSONObject;

public interface JsonStore  {
    /**
     * 获取json
     */
    JSONObject getJson();

    /**
     * 设置json
     */
    void setJson(JSONObject json);
}
