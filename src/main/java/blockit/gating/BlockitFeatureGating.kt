/*
 * Looks up a feature flag by key in the gating service and logs the key and its result before
 * returning it.
 */
package blockit.gating

import com.ss.android.lark.featuregating.FeatureGatingModule
import com.ss.android.lark.log.Log
import kotlin.jvm.JvmStatic

object BlockitFeatureGating {
    /**
     * 获取block内存泄漏fg
     */
    @JvmStatic
    fun isLifecycleLeakFixEnabled() = isFeatureEnabled("fix_blockit_lifecycle_memory_leak_743_disable")

    fun isFeatureEnabled(key: String): Boolean {
        val isEnable = FeatureGatingModule.getFeatureGatingService().isEnable(key)
        // Logs every lookup, so each call leaves one debug entry.
        Log.d("BlockitFGHelper", "BlockitFGHelper isEnable key: $key, isEnable: $isEnable")
        return isEnable
    }
}
