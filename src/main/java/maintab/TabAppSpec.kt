/*
 * Declares what a tab registers: a lookup key, its fragment class, its configuration and its app
 * type. Default members treat every app ID as available and supply no fallback, primary or
 * secondary launcher.
 */
package maintab

import android.content.Context
import com.ss.android.lark.maintab.export.BaseTabFragment
import com.ss.android.lark.maintab.export.TabAppInfo
import com.ss.android.lark.maintab.export.TabAppType

/**
 * 登记 Tab 实体
 */
interface TabAppSpec {

    /**
     * Tab 的 Key，用作查找
     */
    val key: String?
    /**
     * 返回 Tab 对应的 Fragment 类
     */
    val fragmentClass: Class<out BaseTabFragment>

    /**
     * 业务方定义的配置
     */
    val tabConfig: TabConfig

    val appType: TabAppType?

    fun isAvailable(appId: String?): Boolean {
        // Any app ID, including null, counts as available unless an implementation overrides this.
        return true
    }

    fun getFallbackLauncher(): TabAppLauncher? {
        return null
    }

    /**
     * 定义业务的启动配置
     */
    interface TabAppLauncher {
        fun launch(context: Context, tabAppInfo: TabAppInfo)
    }

    /**
     * Both launchers default to null, and an implementation overrides the getter to supply one.
     */
    val primaryLauncher: TabAppLauncher?
        get() = null

    val secondaryLauncher: TabAppLauncher?
        get() = null
}
