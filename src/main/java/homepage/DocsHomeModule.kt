/*
 * Runs at app start: binds a PreferenceComponent for each scope's session, provides the sidebar
 * view factory through Koin and registers the docs tab with its title.
 */
package homepage

import android.app.Application
import app.maintab.DocsTab
import com.ss.android.lark.maintab.data.TabDataManager
import com.ss.android.lark.saxmsa667.R
import factory.ViewFactory
import locator.ServiceLocator
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.dsl.module
import preference.PreferenceComponent
import sidebar.home.SidebarHomeTreeView

/** The docs home at the app's start: each user's preferences, the sidebar's view in Koin, the docs tab. */
object DocsHomeModule {
    @JvmStatic
    fun init(app: Application) {
        ServiceLocator.bind(PreferenceComponent::class.java) { scope -> PreferenceComponent(scope.session) }
        // Koin throws when started twice, and loadKoinModules needs a started app, so it starts
        // one only when none exists.
        if (GlobalContext.getOrNull() == null) startKoin {}
        loadKoinModules(module { single<ViewFactory> { ViewFactory(::SidebarHomeTreeView) } })
        TabDataManager.getTabManager().registerTab(DocsTab(), app.getString(R.string.main_tab_docs))
    }
}
