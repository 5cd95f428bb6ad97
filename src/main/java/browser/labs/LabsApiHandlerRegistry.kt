/*
 * Registers the "biz.labs.*" JavaScript API names on a GalleryRouter, each bound to its own
 * protocol handler object. The single entry point either bails out when no router is given or
 * reports, logs and then registers all seven names in a fixed order. Each call builds new handler
 * instances rather than reusing shared ones.
 */
package browser.labs

import com.ss.android.lark.browser.biz.messenger.jsapi.labs.LabsFetchLocalFgJsProtocol
import com.ss.android.lark.browser.biz.messenger.jsapi.labs.LabsFetchUpgradeInfoJsProtocol
import com.ss.android.lark.browser.biz.messenger.jsapi.labs.LabsForwardToChatJsProtocol
import com.ss.android.lark.browser.biz.messenger.jsapi.labs.LabsImagePreviewJsProtocol
import com.ss.android.lark.browser.biz.messenger.jsapi.labs.LabsRestartAlertJsProtocol
import com.ss.android.lark.browser.biz.messenger.jsapi.labs.LabsShowAppUpdateAlertJsProtocol
import com.ss.android.lark.browser.biz.messenger.jsapi.labs.LabsSyncRemoteFgJsProtocol
import com.ss.android.lark.log.Log
import com.ss.android.lark.openapi.move.GalleryRouter
import report.ErrorReporter

object LabsApiHandlerRegistry {
    fun registerLabsHandlers(injector: GalleryRouter?) {
        // A null router is reported and logged under its own tag, then the method returns without
        // registering anything, so no "biz.labs" call gets a handler.
        if (injector == null) {
            ErrorReporter.report(
                "modules/biz/openplatform/webview-container/browser/",
                "LabsApiHandlerRegistry",
                "12"
            )
            Log.i(
                "LabsApiHandlerRegistry",
                "[registerLabsHandler] injector is null"
            )
            return
        }
        // This report and log run only on the non-null path, right before registration, so they
        // mark that registration was reached.
        ErrorReporter.report(
            "modules/biz/openplatform/webview-container/browser/",
            "LabsApiHandlerRegistry",
            "15"
        )
        Log.i(
            "LabsApiHandlerRegistry",
            "[registerLabsHandler]"
        )
        // Each name string is paired with a handler created fresh in this call; the names must
        // match exactly what the page-side JavaScript calls.
        injector.register("biz.labs.getLocalFg", LabsFetchLocalFgJsProtocol())
        injector.register("biz.labs.syncFg", LabsSyncRemoteFgJsProtocol())
        injector.register(
            "biz.labs.showRestartAlert",
            LabsRestartAlertJsProtocol()
        )
        injector.register(
            "biz.labs.forwardToChat",
            LabsForwardToChatJsProtocol()
        )
        injector.register(
            "biz.labs.imagePreview",
            LabsImagePreviewJsProtocol()
        )
        injector.register(
            "biz.labs.getAppUpdateInfo",
            LabsFetchUpgradeInfoJsProtocol()
        )
        injector.register(
            "biz.labs.showAppUpdateAlert",
            LabsShowAppUpdateAlertJsProtocol()
        )
    }
}
