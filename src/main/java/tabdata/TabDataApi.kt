package tabdata

import androidx.lifecycle.Observer
import com.ss.android.lark.maintab.export.opennavi.OpenNavigationAppInfo

/**
 * One user's tab data: the apps that the user opened into the navigation, and their tabs.
 */
interface TabDataApi {
    fun getOpenNavigationApps(): List<OpenNavigationAppInfo>

    fun observeOpenNavigationApps(observer: Observer<List<OpenNavigationAppInfo>>)

    fun removeOpenNavigationAppsObserver(observer: Observer<List<OpenNavigationAppInfo>>)

    fun selectOpenNavigationTab(tabKey: String)

    fun getOpenNavigationTabName(tabKey: String): String

    fun refreshOpenNavigationTab(tabKey: String)
}
