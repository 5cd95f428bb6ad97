/*
 * Times one feed load-more request and reports it through AppreciableKit as a single shared
 * tracker. The expected order is startTracking, then recordLoadStart and recordLoadEnd around the
 * fetch, then finishLoad or reportError. Both finishLoad and reportError reset the key and
 * timestamps, so each load starts from a clean state.
 */
package app.feed;

import com.larksuite.framework.callback.Entity.ErrorResult;
import com.ss.android.lark.appreciablelib.AppreciableKit;
import com.ss.android.lark.appreciablelib.Biz;
import com.ss.android.lark.appreciablelib.ErrorLevel;
import com.ss.android.lark.appreciablelib.ErrorParams;
import com.ss.android.lark.appreciablelib.ErrorType;
import com.ss.android.lark.appreciablelib.Event;
import com.ss.android.lark.appreciablelib.Scene;

import java.util.HashMap;
import java.util.Map;

public class FeedLoadTracker {

    /**
     * The two timestamps are epoch milliseconds and are zero after reset until they are recorded
     * again.
     */
    private long sdkStartTime;
    private long sdkEndTime;
    private String appreciableKey;

    /**
     * SingletonHolder is only initialised on the first call here, so the JVM creates a single
     * instance lazily without explicit locking.
     */
    public static FeedLoadTracker getInstance() {
        return SingletonHolder.instance;
    }

    public void startTracking() {
        appreciableKey = AppreciableKit.getInstance().start(
                Biz.Messenger, Scene.Feed, Event.feed_load_more,
                "FeedListFragment", true, null, null, null, null);
    }

    private void reset() {
        appreciableKey = null;
        sdkStartTime = 0;
        sdkEndTime = 0;
    }

    /**
     * Reports the failure as a fatal SDK error carrying the result's display message, then resets,
     * so a later finishLoad does not end this failed session's key.
     */
    public void reportError(ErrorResult errorResult) {
        AppreciableKit.getInstance().error(new ErrorParams(
                Biz.Messenger, Scene.Feed, Event.feed_load_more, ErrorType.SDK, ErrorLevel.Fatal,
                1, null, "FeedListFragment",
                errorResult.getDisplayMsg(), true, null, null, null));
        reset();
    }

    public void recordLoadStart() {
        sdkStartTime = System.currentTimeMillis();
    }

    public void recordLoadEnd() {
        sdkEndTime = System.currentTimeMillis();
    }

    /**
     * Reports the fetch duration as end minus start: a start of 1000 and an end of 1250 report
     * 250.
     */
    public void finishLoad() {
        Map extra = new HashMap();
        extra.put("sdk_get_feed_cards", sdkEndTime - sdkStartTime);
        // Without a session key, a session is opened on the spot and recorded through timeCost
        // with -1 rather than closed with end.
        if (appreciableKey == null) {
            //no startTracking, use timeCost
            startTracking();
            AppreciableKit.getInstance().timeCost(appreciableKey, -1L, extra, null, null, null);
        } else {
            AppreciableKit.getInstance().end(appreciableKey, extra, null, null, null);
        }
        reset();
    }

    private static class SingletonHolder {
        private static FeedLoadTracker instance = new FeedLoadTracker();
    }
}
