/*
 * Holds a JSON config with ad switch, split time and show time values; setJson fills them, getJson
 * returns the stored object and create builds fresh instances for the factory.
 */
package abs.st.workout.ad.rewardAd

import org.json.JSONObject

import unnamed.JsonStore
import unnamed.JsonStoreFactory

class ReportRewardABBean : JsonStore, JsonStoreFactory {
    companion object {
        const val AD_SWITCH = "ad_switch"

        const val SPLIT_TIME = "split_time"

        const val SHOW_TIME = "show_time"
    }
    private var adSwitch = 2
    private var splitTime = 0
    private var showTime = 0
    private var config: JSONObject? = null

    override fun getJson(): JSONObject? {
        return config;
    }

    override fun create(): JsonStore? {
        return newInstance() as JsonStore
    }

    fun newInstance(): ReportRewardABBean {
        return ReportRewardABBean()
    }

    override fun setJson(config: JSONObject?) {
        // Null or empty objects are ignored, so the earlier config, or the defaults 2, 0 and 0,
        // stay in place.
        if (null == config || 0 >= config.length()) return
        this.config = config;

        adSwitch = config.optInt(AD_SWITCH, 2)
        splitTime = config.optInt(SPLIT_TIME, 0)
        showTime = config.optInt(SHOW_TIME, 0)
    }
}
