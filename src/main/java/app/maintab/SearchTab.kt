/*
 * Registers a native search tab for the main tab framework, served by SearchMainTabFragment, with
 * a fixed key string and a constant TabConfig.
 */
package app.maintab

import com.ss.android.lark.general.search.tab.SearchMainTabFragment
import com.ss.android.lark.maintab.export.BaseTabFragment
import com.ss.android.lark.maintab.export.MainTabRegister
import com.ss.android.lark.maintab.export.TabAppType
import maintab.TabAppSpec
import maintab.TabConfig

@MainTabRegister
class SearchTab : TabAppSpec {
    override val fragmentClass: Class<out BaseTabFragment>
        get() = SearchMainTabFragment::class.java

    override val key: String
        get() = "main_fake_tab_key_search_tab"

    override val appType: TabAppType
        get() = TabAppType.APP_TYPE_NATIVE

    /**
     * A new TabConfig instance is built on every read of this property.
     */
    override val tabConfig: TabConfig
        get() = TabConfig(0, 0, 0, 0)

    companion object
}
