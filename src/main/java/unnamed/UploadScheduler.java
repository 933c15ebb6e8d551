/*
 * Start, cancel and stop controls for a periodic upload job with a readable interval.
 */
package unnamed;

public interface UploadScheduler {
    /**
     *  启动上传计划
     */
    void start();

    void cancel();

    long getIntervalMillis();

    void stop();
}
