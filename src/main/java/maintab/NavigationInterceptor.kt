package maintab

import android.content.Context
import com.ss.android.lark.maintab.export.MainTabNavigationMode

/**
 * 当出现跳转时，允许拦截跳转
 */
interface NavigationInterceptor {
    /**
     * 是否拦截跳转
     * @param intentData 跳转数据
     */
    fun shouldInterceptIntent(context: Context, intentData: BizIntentData): Boolean {
        return false
    }

    /**
     * @param navMode 新的NavMode
     */
    fun shouldInterceptNav(context: Context, navMode: MainTabNavigationMode): Boolean {
        // Like intents, navigation mode changes are not intercepted by default. Override and return
        // true to block them.
        return false
    }
}
