/*
 * Builds one statistics event from a type and name fixed at construction, plus a JSON object of
 * fields filled by chained put calls. toJson flattens all of these into one object, and getData
 * returns that object to whoever sends the event. The finished flag changes only through
 * setFinished, and isReportable returns its inverse.
 */
package unnamed;

import java.util.Date;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One statistics event: its log type, its name and its fields. Dates are stored as ms since 1970.
 */
public class StaticsEvent implements EventInfo, StaticsTask {
    protected final int type;
    protected final String eventName;
    private final JSONObject fields = new JSONObject();
    private boolean finished;

    public StaticsEvent(int type, String eventName) {
        this.type = type;
        this.eventName = eventName;
    }

    /**
     * True until the event has been reported once.
     */
    public boolean isReportable() {
        return !finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public StaticsEvent putBoolean(String tag, Boolean value) {
        return putValue(tag, value);
    }

    public StaticsEvent putNumber(String tag, Number value) {
        return putValue(tag, value);
    }

    public StaticsEvent putString(String tag, String value) {
        return putValue(tag, value);
    }

    public StaticsEvent putDate(String tag, Date value) {
        return putValue(tag, value == null ? null : value.getTime());
    }

    /**
     * Every typed put ends here. A null value removes the tag, because JSONObject.put with null
     * drops the mapping. A failing put, such as a NaN or infinite number, is only printed, so the
     * chain still continues with this event.
     */
    private StaticsEvent putValue(String tag, Object value) {
        try {
            fields.put(tag, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Ends a chain of puts.
     */
    public StaticsEvent finishChain() {
        return this;
    }

    /**
     * {"type":..., "event":..., then the fields}.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // type and event are written before the fields, so a field tagged "type" or "event"
            // overwrites them in the result.
            json.put("type", type);
            json.put("event", eventName);
            Iterator<String> keys = fields.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                json.put(key, fields.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public JSONObject getData() {
        return toJson();
    }
}
