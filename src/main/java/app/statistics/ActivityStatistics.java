/*
 * Sends one fixed event name, click_new_activity, through Statistics with no parameters.
 */
package app.statistics;

import com.ss.android.lark.statistics.Statistics;

public class ActivityStatistics {

    /**
     * 事件埋点
     */
    public static void sendNewActivityEvent() {
        Statistics.sendEvent("click_new_activity");
    }

}
