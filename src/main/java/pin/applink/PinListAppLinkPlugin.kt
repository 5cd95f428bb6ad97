/*
 * Registers PinListAppLinkHandler under the pin list path so that app links to that path reach it.
 */
package pin.applink

import android.content.Context
import applinkplugin.AppLinkPluginProvider
import com.ss.android.lark.applink.api.AppLinkHandlerPlugin

@AppLinkHandlerPlugin
class PinListAppLinkPlugin : AppLinkPluginProvider {

    /**
     * Builds a new handler instance on every call.
     */
    override fun getHandlers(context: Context?): Map<String, PinListAppLinkHandler> = mapOf(
        "/client/chat/pin/list" to PinListAppLinkHandler()
    )
}
