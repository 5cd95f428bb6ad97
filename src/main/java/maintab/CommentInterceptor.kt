package maintab

import android.os.Bundle
import com.ss.android.lark.maintab.export.ITabTitleConfig
import com.ss.android.lark.maintab.export.TabAppInfo
import com.ss.android.lark.maintab.export.TabSite

/**
 * What the main container tells a tab's page: shown, hidden, clicked again, its data changed.
 */
interface CommentInterceptor {
    val tabTitleConfig: ITabTitleConfig?

    fun onTabArgumentsChanged(bundle: Bundle)

    fun onSingleClick()

    fun onTabAppInfoUpdated(tabAppInfo: TabAppInfo)

    fun onTabHidden()

    fun consumeBackPressed(): Boolean

    fun onTabSiteChanged(tabSite: TabSite, i: Int)

    fun onTitleBarCreated(tabAppInfo: TabAppInfo, tabTitleBarController: TabTitleBarController, popupMenuHost: PopupMenuHost)

    fun onTabShown()
}
