/*
 * Loads the window freeze monitor settings on first access, reports and logs that lookup along
 * with the time it took, and serves the cached value afterwards.
 */
package monitor.freeze

import android.os.SystemClock
import com.ss.android.lark.appsetting.api.SettingManager
import com.ss.android.lark.log.Log
import com.ss.android.lark.monitor.setting.WindowFreezeMonitorConfig
import reporter.ErrorReporter

object WindowFreezeConfigHolder {

    private var cachedConfig: WindowFreezeMonitorConfig? = null

    val config: WindowFreezeMonitorConfig
        get() {
            // If the lookup returns null, the cache stays empty, so the next access repeats the
            // lookup, the report and the log.
            if (cachedConfig == null) {
                val startTs = SystemClock.elapsedRealtime()
                cachedConfig = SettingManager.getInstance().get(WindowFreezeMonitorConfig::class.java)
                val message = "getWindowFreezeMonitorConfig = " + cachedConfig + ", cost = " + (SystemClock.elapsedRealtime() - startTs)
                ErrorReporter.report("modules/platform/monitor/", "MonitorConfig", "25")
                Log.i("MonitorConfig", message)
            }
            // A null lookup result yields a fresh default config on each call.
            return cachedConfig ?: WindowFreezeMonitorConfig()
        }
}
