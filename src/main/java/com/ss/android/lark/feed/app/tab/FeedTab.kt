/*
 * Registers the feed as a native main-screen tab under the key "conversation", shown by
 * FeedListFragment. Each read of tabConfig builds a new TabConfig.
 */
package com.ss.android.lark.feed.app.tab

import com.ss.android.lark.maintab.export.BaseTabFragment
import com.ss.android.lark.maintab.export.TabAppType
import maintab.TabAppSpec
import maintab.TabConfig

/**
 * The main screen's conversation tab: the feed.
 */
class FeedTab : TabAppSpec {
    override val key: String
        get() = KEY

    override val fragmentClass: Class<out BaseTabFragment>
        get() = FeedListFragment::class.java

    override val tabConfig: TabConfig
        get() = TabConfig(0, 0, 0, 0)

    override val appType: TabAppType
        get() = TabAppType.APP_TYPE_NATIVE

    companion object {
        const val KEY = "conversation"
    }
}
