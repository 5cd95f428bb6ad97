package applinkplugin

import android.content.Context
import applink.AppLinkHandler

/**
 * A module's app link handlers, by the path of the links that each opens.
 */
interface AppLinkPluginProvider {
    fun getHandlers(context: Context?): Map<String, AppLinkHandler>
}
