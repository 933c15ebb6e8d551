package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.snail.statics.SnailStaticsAPI;
import com.snail.statics.db.EventCell;
import com.snail.statics.db.EventCellDao;
import com.snail.statics.task.TaskManager;
import com.snail.statics.task.TaskType;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The statistics events the app stored, for the A/B and message tests. */
public final class RecordedEvents {

    /** Statistics started by an earlier test stay bound to that test's app: start them for this one. */
    public static void bindTo(Application app) throws Exception {
        if (SnailStaticsAPI.sharedInstance().getConfig().getContext() != app) {
            for (Class<?> type : new Class<?>[]{TaskManager.class, SnailStaticsAPI.class}) {
                Field field = type.getDeclaredField("instance");
                field.setAccessible(true);
                field.set(null, null);
            }
            EventCellDao.getInstance(app, true).close();
            SnailStaticsAPI.init(app);
        }
    }

    /** True when an event of that name was stored whose fields include the given ones. */
    public static boolean has(String name, String... keyValues) {
        TaskManager manager = TaskManager.getInstance();
        shadowOf(manager.getWorker().getLooper()).idle();
        for (TaskType type : TaskType.values()) {
            for (EventCell cell : manager.getDatabase().queryEvents(type, 0)) {
                JSONObject event = cell.getJson();
                boolean match = name.equals(event.optString("event"));
                for (int i = 0; match && i < keyValues.length; i += 2) {
                    match = keyValues[i + 1].equals(event.optString(keyValues[i]));
                }
                if (match) {
                    return true;
                }
            }
        }
        return false;
    }
}
