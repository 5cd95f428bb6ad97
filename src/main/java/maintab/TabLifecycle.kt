package maintab

import android.content.Context

/**
 * Only onPause and onSwitchToSelf have empty defaults. The other three must be implemented.
 */
interface TabLifecycle {

    /** [Fragment.onResume] */
    fun onResume()

    /**
     * [Fragment.onPause]
     *
     * 当其中的 [Fragment] 暂停时回调
     */
    fun onPause() {
    }

    /** [Fragment.onDestroy] */
    fun onDestroy()

    /** 切换到当前 Tab 时回调 */
    fun onSwitchToSelf(switchToSelf: Boolean) {
    }

    /**
     * 提供操作 Badge 的控制器
     * 使用方负责缓存，以便在[onResume]时处理
     */
    fun bindBadgeController(context: Context, badgeController: BadgeController)
}
