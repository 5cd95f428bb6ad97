package com.obralix.lark.emm.impl.clipboard.userscope

import android.content.ClipData
import android.content.ClipboardManager
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import clipboardhook.HookStatus
import clipboardservice.ClipboardInitializer
import clipboardservice.ForegroundState
import com.bytedance.supervisor.token.Token
import com.bytedance.supervisor.wrapper.common.SensitiveAPIException
import com.obralix.lark.emm.impl.clipboard.ClipboardInterceptor
import com.obralix.lark.emm.impl.clipboard.SCClipboardScene
import com.obralix.lark.emm.impl.clipboard.userscope.export.ClipboardUserScopeExport
import com.obralix.lark.emm.impl.clipboard.utils.ClipboardSwitches
import com.obralix.lark.emm.impl.clipboard.utils.ClipboardUtils
import com.ss.android.lark.featuregating.FeatureGatingModule
import com.ss.android.lark.utils.LarkContext

/**
 * One user's guarded clipboard: the scene that copies are made in (set for the next copy, or entered
 * with a page), and its rules. Copying is refused in the disabling scenes; while paste is restricted,
 * only clips that the app wrote (labelled [APP_CLIP_LABEL]) may be read, and paste leaves the menus.
 */
class UserClipboard : ClipboardUserScopeExport, ClipboardInterceptor, ForegroundState, ClipboardInitializer {
    @Volatile
    private var scene = SCClipboardScene.SCENE_DEFAULT

    private val clipboard get() = LarkContext.getApplication().getSystemService(ClipboardManager::class.java)

    override fun getInterceptor(): ClipboardInterceptor = this

    override fun setClipboardScene(scene: SCClipboardScene) {
        this.scene = scene
    }

    override fun postScene(scene: SCClipboardScene) = setClipboardScene(scene)

    override fun isForeground(): Boolean = FeatureGatingModule.getFeatureGatingService().isCurrentEnable(FG_CLIPBOARD)

    override fun init() = HookStatus.install()

    override fun isHookEnabled(): Boolean = HookStatus.isInstalled()

    override fun isSemHookEnabled(): Boolean = ClipboardUtils.isSemSupported() && HookStatus.isInstalled()

    override fun checkClipData(clip: ClipData?, token: Token?) {
        if (isCopyDisabled()) throw SensitiveAPIException("${token?.id}: copying is disabled in $scene")
    }

    override fun getClipData(token: Token?): ClipData? {
        val clip = clipboard.primaryClip ?: return null
        if (ClipboardSwitches.isPasteRestricted() && !isAppClip(clip)) throw SensitiveAPIException("${token?.id}: only text copied in the app may be pasted")
        return clip
    }

    override fun onSceneEnter(scene: SCClipboardScene?) {
        scene?.let { this.scene = it }
    }

    override fun onSceneExit(scene: SCClipboardScene?) {
        if (scene == this.scene) this.scene = SCClipboardScene.SCENE_DEFAULT
    }

    override fun wrapActionModeCallback(original: ActionMode.Callback?, defaultSwitchOn: Boolean?): ActionMode.Callback? =
        if (defaultSwitchOn ?: isForeground()) wrapActionModeCallbackWithoutSwitch(original) else original

    override fun wrapActionModeCallbackWithoutSwitch(original: ActionMode.Callback?): ActionMode.Callback = object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean =
            (original?.onCreateActionMode(mode, menu) ?: true).also { onMenuCreated(menu) }

        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean =
            (original?.onPrepareActionMode(mode, menu) ?: false).also { onMenuPrepared(menu) }

        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean = original?.onActionItemClicked(mode, item) ?: false

        override fun onDestroyActionMode(mode: ActionMode?) {
            original?.onDestroyActionMode(mode)
        }
    }

    /**
     * Drops the items that the rules refuse: cut and copy in a disabling scene, paste of a clip that
     * may not be read.
     */
    override fun onMenuPrepared(menu: Menu?) {
        menu ?: return
        if (isCopyDisabled()) {
            menu.removeItem(android.R.id.cut)
            menu.removeItem(android.R.id.copy)
        }
        val clip = clipboard.primaryClip
        if (ClipboardSwitches.isPasteRestricted() && clip != null && !isAppClip(clip)) menu.removeItem(android.R.id.paste)
    }

    override fun onMenuCreated(menu: Menu?) = onMenuPrepared(menu)

    override fun addPrimaryClipListener(what: ClipboardManager.OnPrimaryClipChangedListener?) {
        what?.let { clipboard.addPrimaryClipChangedListener(it) }
    }

    override fun removePrimaryClipListener(what: ClipboardManager.OnPrimaryClipChangedListener?) {
        what?.let { clipboard.removePrimaryClipChangedListener(it) }
    }

    private fun isCopyDisabled() = scene == SCClipboardScene.SCENE_DISABLE_COPY || scene == SCClipboardScene.SCENE_DISABLE_DIALOG

    private fun isAppClip(clip: ClipData) = clip.description?.label?.startsWith(APP_CLIP_LABEL) == true

    companion object {
        const val FG_CLIPBOARD = "lark.security.sc_clipboard"
        const val APP_CLIP_LABEL = "lark_sc_clipboard"
    }
}
