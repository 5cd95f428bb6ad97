/*
 * Process-wide entry point that connects web selection menus and activity jumps to the clipboard
 * control layer. The feature counts as enabled when ForegroundState reports foreground. In that
 * case wrapActionModeCallback returns a version-matched wrapper, whose clicks come back to
 * onWebActionClicked and post the open-app scene with the app id and url. Listeners live in a
 * copy-on-write set, and dispatchIntercept asks them in insertion order until one consumes the
 * jump.
 */
package com.obralix.lark.emm.impl

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.view.ActionMode
import android.view.MenuItem
import com.ss.android.lark.log.Log
import com.ss.android.lark.utils.LarkContext
import com.ss.android.lark.utils.UIHelper
import com.ss.android.lark.utils.JsonUtils
import com.obralix.lark.emm.impl.clipboard.ClipboardInterceptor
import com.obralix.lark.emm.impl.clipboard.ClipboardListener
import com.obralix.lark.emm.impl.clipboard.SCClipboardScene
import com.obralix.lark.emm.impl.clipboard.model.OpenAppDataModel
import com.obralix.lark.emm.impl.clipboard.userscope.export.ClipboardUserScopeExport
import com.obralix.lark.emm.impl.clipboard.utils.ClipboardSwitches
import service.ServiceLocator
import clipboardservice.ForegroundState
import java.util.concurrent.CopyOnWriteArraySet

object SCClipboardProvider {

    private const val TAG = "SCClipboardManager"

    /**
     * Iteration works on a snapshot, so adding or removing a listener during dispatch cannot
     * disturb the loop. Adding the same listener twice keeps one entry.
     */
    private val listeners: CopyOnWriteArraySet<ClipboardListener> by lazy { CopyOnWriteArraySet() }

    @JvmStatic
    fun isFeatureEnabled(): Boolean {
        val app = LarkContext.getApplication()
        return ServiceLocator.get(app, ForegroundState::class.java).isForeground()
    }

    fun getClipboardManager(): ClipboardInterceptor {
        val app = LarkContext.getApplication()
        return ServiceLocator.get(app, ClipboardUserScopeExport::class.java).getInterceptor()
    }

    fun getUserScopeManager(): ClipboardUserScopeExport {
        val app = LarkContext.getApplication()
        return ServiceLocator.get(app, ClipboardUserScopeExport::class.java)
    }

    /**
     * The title is compared by equality with the system copy, cut and paste strings. A null item
     * is never a clipboard item.
     */
    private fun isClipboardMenuItem(item: MenuItem?): Boolean {
        item ?: return false
        return listOf(
            UIHelper.getString(android.R.string.copy),
            UIHelper.getString(android.R.string.cut),
            UIHelper.getString(android.R.string.paste)
        ).contains(item.title)
    }


    fun addListener(listener: ClipboardListener) {
        // While the switch is off, registration is silently ignored.
        if (!ClipboardSwitches.isEnabled()) {
            return
        }
        listeners.add(listener)
    }

    fun removeListener(listener: ClipboardListener) {
        if (!ClipboardSwitches.isEnabled()) {
            return
        }
        listeners.remove(listener)
    }

    /**
     * return true : consume jump event
     */
    @JvmStatic
    fun dispatchIntercept(intercept: Boolean, intent: Intent, currentActivity: Activity): Boolean {
        // With no listeners, the jump is never consumed.
        if (listeners.size == 0) {
            return false
        }

        try {
            // The first listener that returns true stops the loop. If a listener throws, the error
            // is logged, the remaining listeners are skipped, and the result is false.
            listeners.forEachIndexed { index, listener ->
                if (listener.onIntercept(intercept, intent, currentActivity)) {
                    Log.i(TAG, "$index consume jump event")
                    // forEachIndexed is inline, so this return leaves dispatchIntercept itself.
                    return true
                }
            }
        } catch (e: Exception) {
            Log.i(TAG, "tryCallListeners error $e")
        }
        return false
    }

    fun wrapActionModeCallback(
        originCallback: ActionMode.Callback?,
        appID: String?,
        url: String?
    ): ActionMode.Callback? {
        // Outside the foreground state, the original callback is returned as is, even when null.
        if (!isFeatureEnabled()) {
            return originCallback
        }
        // ActionMode.Callback2 exists from API 23 (M), so older devices get the plain wrapper.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActionModeCallback2Wrapper(originCallback, appID, url)
        } else {
            ActionModeCallbackWrapper(originCallback, appID, url)
        }
    }

    fun onWebActionClicked(appId: String?, url: String?, item: MenuItem?, isCustomCopy: Boolean) {
        val app = LarkContext.getApplication()
        val fgState = ServiceLocator.get(app, ForegroundState::class.java)
        // Checked again at click time, since the foreground state can change after the menu was
        // wrapped.
        if (!fgState.isForeground()) {
            Log.i(TAG, "onWebActionClicked skipped with fg closed")
            return
        }
        // For example, appId null with a url set and an item titled like the system copy string
        // posts the scene. If both appId and url are null, nothing is posted.
        if ((appId != null || url != null) && (isClipboardMenuItem(item) || isCustomCopy)) {
            Log.i(
                TAG,
                "onWebActionClicked with appid: $appId, id: ${item?.itemId}, name: ${item?.title}, isCustomCopy: $isCustomCopy"
            )
            // SCENE_OPEN_APP is a single enum instance, so setting param changes it for every
            // holder, and each click overwrites the previous JSON.
            fgState.postScene(SCClipboardScene.SCENE_OPEN_APP.also {
                it.param = JsonUtils.toJson(OpenAppDataModel(appId, url))
            })
        }
    }
}
