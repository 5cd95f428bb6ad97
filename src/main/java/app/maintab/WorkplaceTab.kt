/*
 * Describes the workplace tab to the tab host through four getters: its page class, the key
 * "appcenter", a native app type and a tab config of four zeros.
 */
package app.maintab

import com.ss.android.appcenter.business.tab.fragmentv3.WorkplaceTemplateFragment
import com.ss.android.lark.maintab.export.BaseTabFragment
import com.ss.android.lark.maintab.export.TabAppType
import maintab.TabAppSpec
import maintab.TabConfig

/**
 * The workplace (app center) tab: the template page with the user's apps.
 */
class WorkplaceTab : TabAppSpec {
    override val fragmentClass: Class<out BaseTabFragment>
        get() = WorkplaceTemplateFragment::class.java

    override val key: String
        get() = "appcenter"

    override val appType: TabAppType
        get() = TabAppType.APP_TYPE_NATIVE

    /**
     * A new TabConfig is built on each read.
     */
    override val tabConfig: TabConfig
        get() = TabConfig(0, 0, 0, 0)
}
