/*
 * Holds the A/B settings for the reminder dialog, parsed from a JSON object into three integers
 * that the dialog helper checks. create supplies a fresh, empty instance.
 */
package abs.st.workout.reminder.dialog

import com.snail.utilsdk.LogUtils

import org.json.JSONObject

import unnamed.JsonStore
import unnamed.JsonStoreFactory

class ReminderABBean : JsonStore, JsonStoreFactory {

    private var mJson: JSONObject? = null

    var rateAgain = 0
        private set

    var rateTop = 0
        private set

    var rateTimes = 0
        private set

    /**
     * Null or empty JSON is ignored, so earlier values stay. Keys that are missing default to 0.
     */
    override fun setJson(value: JSONObject?) {
        if (value == null || value.length() <= 0) {
            return
        }
        mJson = value

        rateAgain = value.optInt("fun_rateagain", 0)
        rateTop = value.optInt("fun_ratetop", 0)
        rateTimes = value.optInt("fun_ratetimes", 0)

        LogUtils.i("ReminderDialog", "data:$value")
    }

    override fun getJson(): JSONObject? {
        return mJson
    }

    override fun create(): JsonStore {
        return createBean() as JsonStore
    }

    fun createBean(): ReminderABBean {
        return ReminderABBean()
    }

}
