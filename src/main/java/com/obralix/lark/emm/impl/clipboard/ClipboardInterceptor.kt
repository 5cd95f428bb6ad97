/*
 * Contract of the clipboard interceptor, obtained via SCClipboardProvider.getClipboardManager. It
 * reports hook states and checks or reads clip data against a token, throwing
 * SensitiveAPIException when refused. It also receives scene enter and exit notices, wraps
 * action-mode callbacks with or without a switch, observes menu creation and preparation, and
 * manages primary-clip listeners.
 */
package com.obralix.lark.emm.impl.clipboard

import android.content.ClipData
import android.content.ClipboardManager
import android.view.ActionMode
import android.view.Menu
import com.bytedance.supervisor.token.Token
import com.bytedance.supervisor.wrapper.common.SensitiveAPIException

interface ClipboardInterceptor {

    fun isHookEnabled(): Boolean

    fun isSemHookEnabled(): Boolean

    @Throws(SensitiveAPIException::class)
    fun checkClipData(clip: ClipData?, token: Token?)

    @Throws(SensitiveAPIException::class)
    fun getClipData(token: Token?): ClipData?

    fun onSceneEnter(scene: SCClipboardScene?)

    fun onSceneExit(scene: SCClipboardScene?)

    fun wrapActionModeCallback(
        original: ActionMode.Callback?,
        defaultSwitchOn: Boolean?
    ): ActionMode.Callback?

    fun wrapActionModeCallbackWithoutSwitch(original: ActionMode.Callback?): ActionMode.Callback?

    fun onMenuPrepared(menu: Menu?)

    fun onMenuCreated(menu: Menu?)

    fun addPrimaryClipListener(what: ClipboardManager.OnPrimaryClipChangedListener?)

    fun removePrimaryClipListener(what: ClipboardManager.OnPrimaryClipChangedListener?)
}
