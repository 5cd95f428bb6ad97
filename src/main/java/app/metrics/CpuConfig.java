/*
 * Holds CPU sampling settings: five intervals kept in seconds, plus two flags. Setters store the
 * number as given, and each interval getter multiplies it by 1000, so callers set seconds and read
 * milliseconds. toString prints the stored, unscaled seconds.
 */
package app.metrics;

public class CpuConfig {

    /**
     * Defaults are in seconds: 120 for the foreground sample, 600 for background and 1200 for the
     * monitor period. The getters turn these into 120000, 600000 and 1200000 ms.
     */
    private long mFrontCollectInterval = 120;
    private long mBackCollectInterval = 600;
    private long mMonitorInterval = 1200;

    // 线程信息
    private long mFrontThreadCollectInterval = 120;
    /**
     * Thread sampling keeps its own pair of intervals, with the same 120 and 600 second defaults
     * as the process intervals.
     */
    private long mBackThreadCollectInterval = 600;

    /**
     * Both flags start false until set.
     */
    private boolean mEnableUpload;
    private boolean mCollectAllProcess;

    /**
     * The multiplication is done in long, so it overflows only for values above Long.MAX_VALUE /
     * 1000. Zero yields 0 ms, and negative values stay negative.
     */
    public long getBackCollectIntervalMs() {
        return mBackCollectInterval * 1000;
    }

    public long getBackThreadCollectIntervalMs() {
        return mBackThreadCollectInterval * 1000;
    }

    public long getFrontCollectIntervalMs() {
        return mFrontCollectInterval * 1000;
    }

    public long getFrontThreadCollectIntervalMs() {
        return mFrontThreadCollectInterval * 1000;
    }

    public long getMonitorIntervalMs() {
        return mMonitorInterval * 1000;
    }

    public boolean isCollectAllProcess() {
        return mCollectAllProcess;
    }

    public boolean isEnableUpload() {
        return mEnableUpload;
    }

    /**
     * No unit conversion happens here: pass seconds, since the getter scales by 1000.
     */
    public void setBackCollectInterval(long backCollectInterval) {
        mBackCollectInterval = backCollectInterval;
    }

    public void setBackThreadCollectInterval(long backThreadCollectInterval) {
        mBackThreadCollectInterval = backThreadCollectInterval;
    }

    public void setCollectAllProcess(boolean collectAllProcess) {
        mCollectAllProcess = collectAllProcess;
    }

    public void setEnableUpload(boolean enableUpload) {
        mEnableUpload = enableUpload;
    }

    public void setFrontCollectInterval(long frontCollectInterval) {
        mFrontCollectInterval = frontCollectInterval;
    }

    public void setFrontThreadCollectInterval(long frontThreadCollectInterval) {
        mFrontThreadCollectInterval = frontThreadCollectInterval;
    }

    public void setMonitorInterval(long monitorInterval) {
        mMonitorInterval = monitorInterval;
    }

    @Override
    public String toString() {
        return "CpuConfig{" +
                "mEnableUpload=" + mEnableUpload +
                ", mCollectAllProcess=" + mCollectAllProcess +
                ", mFrontCollectInterval=" + mFrontCollectInterval +
                ", mBackCollectInterval=" + mBackCollectInterval +
                ", mMonitorInterval=" + mMonitorInterval +
                ", mFrontThreadCollectInterval=" + mFrontThreadCollectInterval +
                ", mBackThreadCollectInterval=" + mBackThreadCollectInterval +
                '}';
    }
}
