/*
 * Holds one A/B-test JSON payload and reads its notice_resident value, which defaults to 1. It
 * also serves as its own factory for fresh instances.
 */
package abs.st.workout.step

import org.json.JSONObject
import unnamed.JsonStore
import unnamed.JsonStoreFactory

class StepAbBean : JsonStore, JsonStoreFactory {
    private var jsonObject: JSONObject? = null

    var noticeResident = 1
        private set

    override fun setJson(json: JSONObject?) {
        // Null or empty JSON keeps the earlier payload and value, so a fresh instance still
        // reports 1.
        if (json != null && json.length() > 0) {
            jsonObject = json
            noticeResident = json.optInt("notice_resident", 1)
        }
    }

    override fun getJson(): JSONObject? {
        return jsonObject
    }

    override fun create(): StepAbBean {
        return StepAbBean()
    }

    companion object
}
