package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.snail.statics.db.EventCellDao;

/**
 * The statistics settings and the parts built from them; StatsCollector is the app's one.
 */
public interface StatsEnvironment {
    EventBuilder createEventBuilder(int type, String eventName);

    /**
     * Null when not configured; the tasks then use a default CacheConfig.
     */
    CacheConfig getReportConfig();

    long getUploadInterval();

    /**
     * Null when not configured; TaskManager then uses DefaultTaskTypePolicy.
     */
    TaskTypePolicy getTaskTypePolicy();

    /**
     * Null when not configured: every event is accepted.
     */
    EventFilter getEventFilter();

    String getReportUrl();

    StatsRequest createRequest();

    SharedPreferences getPreferences();

    ReportData addCommonParams(ReportData data);

    Context getContext();

    void setServiceAbTest(int abtest);

    ValueStore getCommonParams();

    AliveReporter getAliveReporter();

    int getUserLoseRate();

    EventSender getEventSender();

    EventCellDao getStorage();

    Bundle getMetaData();

    ValueStore getParamsMap();

    UploadScheduler getUploadTimer();

    String getAppKey();

    boolean checkInternetPermission();

    String getDbDataProcess();

    boolean isAppTimerOpen();
}
