/*
 * Holds rating-prompt settings parsed from a JSON config object. The class is also its own
 * factory, so a generic store can create and fill instances. Fields keep their initial values
 * until setJson gets a non-empty object.
 */
package abs.st.workout.rate

import com.snail.utilsdk.LogUtils

import org.json.JSONObject

import unnamed.JsonStore
import unnamed.JsonStoreFactory

class RateBean : JsonStore, JsonStoreFactory {
    private var configureId = 0
    var rateTop = 0
        private set
    var rateTime = 5
        private set
    var rateTimes = 4
        private set
    var rateAgain = 3
        private set
    private var configJson: JSONObject? = null
    var adSwitch = 2
        private set

    override fun create(): RateBean {
        return RateBean()
    }

    override fun getJson(): JSONObject? {
        return configJson
    }

    override fun setJson(json: JSONObject?) {
        // A null or empty object leaves every field and the stored JSON unchanged.
        if (json != null && json.length() > 0) {
            configJson = json
            configureId = json.optInt("configure_id", 0)
            rateTime = json.optInt("fun_ratetime", 5)
            rateAgain = json.optInt("fun_rateagain", 3)
            // When the key is absent, rateTop becomes 2, not its field default of 0.
            rateTop = json.optInt("fun_ratetop", 2)
            rateTimes = json.optInt("fun_ratetimes", 4)
            adSwitch = json.optInt("ad_switch", 2)
            LogUtils.d("GpReview", "data:$json")
        }
    }
}
