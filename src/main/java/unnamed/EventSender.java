package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.snail.statics.SnailStaticsAPI;
import com.snail.statics.db.EventCell;
import com.snail.utilsdk.LogUtils;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads a batch of stored events to the collector, on the calling thread:
 * POST {"common":{device and app fields, report header},"events":[event, ...]} as JSON to the
 * report URL. The collector's answer {"status":"success",...} is a success; anything else, or no
 * answer, is a failure.
 */
public class EventSender {
    /**
     * When set (e.g. "http://127.0.0.1:8080"), uploads go to this base URL plus the report URL's path.
     */
    static final String BASE_URL_PROPERTY = "standin.server";

    private final StatsEnvironment environment;
    private final SendCallback callback;

    public EventSender(SendCallback callback) {
        this(SnailStaticsAPI.sharedInstance().getConfig(), callback);
    }

    /**
     * callback may be null.
     */
    public EventSender(StatsEnvironment environment, SendCallback callback) {
        this.environment = environment;
        this.callback = callback;
    }

    String getUrl() {
        String url = environment.getReportUrl();
        String base = System.getProperty(BASE_URL_PROPERTY);
        return TextUtils.isEmpty(base) ? url : base + Uri.parse(url).getPath();
    }

    JSONObject buildBody(List<EventCell> events) throws JSONException {
        JSONObject common = environment.getCommonParams().toJson();
        environment.addCommonParams(new ReportData(common));
        JSONArray array = new JSONArray();
        for (EventCell cell : events) {
            array.put(cell.getJson());
        }
        JSONObject body = new JSONObject();
        body.put("common", common);
        body.put("events", array);
        return body;
    }

    public void send(List<EventCell> events) {
        String error;
        try {
            String answer = environment.createRequest().post(getUrl(), buildBody(events).toString());
            if ("success".equals(new JSONObject(answer).optString("status"))) {
                LogUtils.d(SnailStaticsAPI.sTAG, "uploaded " + events.size() + " events");
                if (callback != null) {
                    callback.onSuccess(events);
                }
                return;
            }
            error = "collector answered " + answer;
        } catch (IOException | JSONException e) {
            error = e.toString();
        }
        LogUtils.w(SnailStaticsAPI.sTAG, "upload failed: " + error);
        if (callback != null) {
            callback.onFailure(events, error);
        }
    }
}
