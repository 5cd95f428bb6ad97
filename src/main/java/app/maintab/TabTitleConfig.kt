/*
 * Supplies constant tab title settings: empty name, no items, title text or click listener, normal
 * status, hidden icon, enabled but not shown, and the interface's default subtitle. Only the
 * navigation mode changes, and it is held in a state flow.
 */
package app.maintab

import com.ss.android.lark.maintab.export.ITabTitleConfig
import com.ss.android.lark.maintab.export.MainTabNavigationMode
import kotlinx.coroutines.flow.MutableStateFlow
import maintab.TabTitleItem

/**
 * return view meta data
 */
class TabTitleConfig : ITabTitleConfig {
    override fun getName(): String {
        return ""
    }

    override fun getTabItems(): List<TabTitleItem>? {
        return null
    }

    override fun getStatus(): ITabTitleConfig.Status {
        return ITabTitleConfig.Status.Normal
    }

    override fun getIconStyle(): ITabTitleConfig.IconStyle {
        return ITabTitleConfig.IconStyle.Hide
    }

    override fun isEnabled(): Boolean {
        return true
    }

    override fun isShow(): Boolean {
        return false
    }

    override fun getSubTitle(): String? {
        return super.getSubTitle()
    }

    override fun getTitleText(): ITabTitleConfig.TabTitleText? {
        return null
    }

    override fun getClickListener(): ITabTitleConfig.ClickListener? {
        return null
    }

    /**
     * Starts at BOTTOM_MODE and holds only the latest mode passed to setNavigationMode, since a
     * MutableStateFlow keeps just its current value.
     */
    private val navModeState = MutableStateFlow(MainTabNavigationMode.BOTTOM_MODE)

    override fun setNavigationMode(navMode: MainTabNavigationMode) {
        navModeState.value = navMode
    }
}
