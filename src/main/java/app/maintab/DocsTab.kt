/*
 * Gives the tab host the docs tab's page class, key and native type; each getter returns the same
 * value on every read.
 */
package app.maintab

import com.ss.android.lark.maintab.export.BaseTabFragment
import com.ss.android.lark.maintab.export.TabAppType
import homepage.DocTabFragment
import maintab.TabAppSpec
import maintab.TabConfig

/** The docs tab. */
class DocsTab : TabAppSpec {
    override val fragmentClass: Class<out BaseTabFragment>
        get() = DocTabFragment::class.java

    override val key: String
        get() = KEY

    override val appType: TabAppType
        get() = TabAppType.APP_TYPE_NATIVE

    override val tabConfig: TabConfig
        get() = TabConfig(0, 0, 0, 0)

    companion object {
        // A constant, so other code can name this tab without an instance.
        const val KEY = "space"
    }
}
