/*
 * Records how long an Activity stays in the foreground and reports it as an "activity" statistics
 * event. The constructor captures the Activity's identity, start() stamps the creation time and
 * creates the millisecond timer, pause() and resume() add up foreground time, and report() writes
 * every field and queues the event. Because the timer exists only after start(), start() must come
 * before pause(), resume() or a reportable report(). The put* overrides send all field writes
 * through the set* methods, so the number-type check applies to every write.
 */
package unnamed;

import android.app.Activity;

import com.snail.statics.SnailStaticsAPI;
import com.snail.statics.task.TaskManager;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Activity 埋点事件。
 */
public class ActivityStatics extends StaticsEvent {

    /**
     * Hash of the Activity taken at construction; isSameActivity compares a later hash against it
     * to match lifecycle callbacks to this event.
     */
    private int activityHash;
    protected String activityName;
    private String processName;
    protected String canonicalName;
    protected Date createTime;
    protected Date destroyTime;

    private DurationTimer timer;

    public ActivityStatics(int type, Activity activity) {
        super(type, "activity");
        this.activityHash = activity.hashCode();
        this.activityName = activity.getClass().getSimpleName();
        this.canonicalName = activity.getClass().getCanonicalName();
    }

    /**
     * When the event is reportable, report stamps the destroy time, writes every field and hands
     * the event to TaskManager. In both branches it removes the event from the API's registry and
     * cache and marks it finished.
     */
    public void report() {
        if (isReportable()) {
            destroyTime = new Date();
            setDate("time_stamp", new Date());
            setString("process_name", processName);
            setString("activity_name", activityName);
            setString("canonical_name", canonicalName);
            setDate("activity_create_time", createTime);
            setDate("activity_destroyed_time", destroyTime);
            // The duration is the total gathered by pause() calls, so time since the last pause or
            // resume is not included.
            setNumber("event_duration", timer.getDuration());
            TaskManager.getInstance().addTask(this);
            SnailStaticsAPI.sharedInstance().remove(this);
            SnailStaticsAPI.sharedInstance().removeCahe(this);
            setFinished(true);
        } else {
            SnailStaticsAPI.sharedInstance().remove(this);
            SnailStaticsAPI.sharedInstance().removeCahe(this);
            setFinished(true);
        }
    }
/*** ************** 数据填充方法 **************/

    @Override
    public StaticsEvent finishChain() {
        return finish();
    }

    @Override
    public JSONObject toJson() {
        return super.toJson();
    }

    public ActivityStatics setProcessName(String processName) {
        this.processName = processName;
        return this;
    }

    public ActivityStatics setBoolean(String tag, Boolean value) {
        super.putBoolean(tag, value);
        return this;
    }

    /**
     * Only the six boxed primitive types are stored. Any other Number, such as a BigDecimal, or
     * null prints a stack trace and is dropped, yet this is still returned so chained calls go on.
     */
    public ActivityStatics setNumber(String tag, Number value) {
        if (value instanceof Integer || value instanceof Double ||
                value instanceof Float || value instanceof Long ||
                value instanceof Short || value instanceof Byte) {
            super.putNumber(tag, value);
        } else {
            new NumberFormatException("Number:" + value + "not support,[Integer,Double,Float,Long,ShortByte]").printStackTrace();
        }
        return this;
    }

    public ActivityStatics setString(String tag, String value) {
        super.putString(tag, value);
        return this;
    }

    public ActivityStatics setDate(String tag, Date value) {
        super.putDate(tag, value);
        return this;
    }

    /**
     * Schedules this event on TaskManager's worker after the given delay, with no extra argument.
     */
    public void submit(long delayTime) {
        TaskManager.getInstance().getWorker().sendTask(this, null, delayTime);
    }

    public boolean isSameActivity(int hash) {
        return this.activityHash == hash;
    }

    /*** ************** 埋点生命周期 **************/

    public ActivityStatics start() {
        createTime = new Date();
        timer = new DurationTimer(TimeUnit.MILLISECONDS);
        return this;
    }

    public void pause() {
        // Adds the time since the last start or resume to the total, then resets the start. For
        // example, a start at 1000 and a pause at 4000 add 3000, and the reset keeps a later pause
        // from counting that span twice.
        long duration = System.currentTimeMillis() - timer.getStartTime();
        timer.addDuration(duration);
        timer.setStartTime(System.currentTimeMillis());
    }

    public void resume() {
        // Moving the start to now leaves the time between pause and resume out of the total.
        timer.setStartTime(System.currentTimeMillis());
    }

    /*** ************** 覆写父方法 **************/

    @Override
    public StaticsEvent putBoolean(String tag, Boolean value) {
        // The set* methods call super.put* directly, so routing the overrides through them causes
        // no recursion.
        return this.setBoolean(tag, value);
    }

    @Override
    public StaticsEvent putNumber(String tag, Number value) {
        return this.setNumber(tag, value);
    }

    @Override
    public StaticsEvent putString(String tag, String value) {
        return this.setString(tag, value);
    }

    @Override
    public StaticsEvent putDate(String tag, Date value) {
        return this.setDate(tag, value);
    }

    /**
     * finishChain() is overridden to call this method, so both paths end in the parent's
     * finishChain and return this instance.
     */
    public ActivityStatics finish() {
        super.finishChain();
        return this;
    }

}
