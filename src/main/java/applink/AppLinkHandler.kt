package applink

import android.content.Context
import com.ss.android.lark.applink.AppLink
import com.ss.android.lark.passportc.internal.PassportImpl
import router.UriRequest

/**
 * Opens the app links of one path: the router hands it each link of that path, for the signed-in
 * user, and a blocked link is left unopened.
 */
abstract class AppLinkHandler {
    open fun isHandledInApp(): Boolean = false

    open fun isBlocked(context: Context?, appLink: AppLink?): Boolean = false

    abstract fun handle(context: Context?, appLink: AppLink?): Boolean

    open fun isAvailable(context: Context?, appLink: AppLink?): Boolean = true

    open fun isSupported(): Boolean = true

    /**
     * Whether the link of [request] was opened.
     */
    fun open(request: UriRequest): Boolean {
        val appLink = AppLink(request.uri.toString(), PassportImpl.currentSession())
        return isSupported() && isAvailable(request.context, appLink) && !isBlocked(request.context, appLink) && handle(request.context, appLink)
    }
}
