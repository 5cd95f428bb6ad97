/*
 * An EditText that attaches ClipboardHooks in every constructor and controls cut, copy and paste
 * through ClipboardHelper, like its AppCompat counterpart, using a per-view scene and token.
 * startActionMode passes through startActionModeCompat, which gives either the platform action
 * mode or one wrapped by ClipboardHooks, depending on ClipboardSwitches. setOpenPlatformAppId
 * turns an app id into the scene's param.
 */
package com.obralix.lark.emm.design.edittext

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.ActionMode
import android.widget.EditText
import com.bytedance.supervisor.token.Token
import com.ss.android.lark.log.Log
import com.ss.android.lark.utils.ModelSerializer
import com.obralix.lark.emm.impl.SCClipboardProvider
import com.obralix.lark.emm.impl.clipboard.SCClipboardScene
import com.obralix.lark.emm.impl.clipboard.model.OpenAppDataModel
import com.obralix.lark.emm.impl.clipboard.utils.ClipboardSwitches
import hook.ClipboardHooks

/**
 * 水印 EditText
 */
@SuppressLint("AppCompatCustomView")
open class SCEditText : EditText {

    /**
     * The constructors call super directly instead of chaining, so each one has to attach the
     * hooks itself.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        ClipboardHooks.attach(this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        ClipboardHooks.attach(this)
    }

    constructor(context: Context) : super(context) {
        ClipboardHooks.attach(this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        ClipboardHooks.attach(this)
    }

    private var scene = SCClipboardScene.SCENE_DEFAULT

    open val token: Token
        get() = Token("LARK-PSDA-SCEditText_internal_clipborad")

    override fun onTextContextMenuItem(id: Int): Boolean {
        return handleClipboardMenuItem(id, this) || super.onTextContextMenuItem(id)
    }

    override fun startActionMode(callback: ActionMode.Callback, type: Int): ActionMode? {
        // The choice of menu is made in the companion, and it reaches the platform through
        // startPlatformActionMode.
        return startActionModeCompat(this, callback, type)
    }

    /**
     * This exposes super.startActionMode to the companion, which cannot call super. Overriding it
     * changes both the wrapped and the unwrapped branches.
     */
    open fun startPlatformActionMode(callback: ActionMode.Callback, type: Int): ActionMode? {
        return super.startActionMode(callback, type)
    }

    fun setOpenPlatformAppId(appId: String?) {
        // When the feature is off, the call does nothing and the current scene stays.
        if (!SCClipboardProvider.isFeatureEnabled()) {
            return
        }
        val scene = SCClipboardScene.SCENE_OPEN_APP
        val model = OpenAppDataModel(appId, null)
        // The app id is stored as the serialized model. validateScene checks only SCENE_ENCRYPT,
        // so SCENE_OPEN_APP is always kept.
        scene.param = ModelSerializer.serialize(model)
        setScene(scene)
    }

    fun setScene(scene: SCClipboardScene) {
        this.scene = scene
        validateScene()
    }

    private fun handleClipboardMenuItem(id: Int, editable: EditText): Boolean {
        return when (id) {
            android.R.id.cut, android.R.id.copy -> {
                // Returning false hands cut and copy to the platform unchanged; with the gate open, a
                // copy in the default scene is written as the app's too, so that restricted paste takes it.
                if (!ClipboardHelper.isClipboardEnabled()) {
                    return false
                }
                val data = ClipboardHelper.extractClipData(editable)
                // The scene is set before the platform action, so the platform's own write happens
                // under SCENE_DISABLE_COPY.
                SCClipboardProvider.getUserScopeManager().setClipboardScene(SCClipboardScene.SCENE_DISABLE_COPY)
                super.onTextContextMenuItem(id) // 仅扩展复制、剪切时写入剪贴板的数据
                ClipboardHelper.writeClipData(data, scene, token)
                true
            }
            android.R.id.paste -> {
                // When pasteClipboard returns false, onTextContextMenuItem falls through to the
                // platform paste.
                ClipboardHelper.pasteClipboard(this, scene, token)
            }
            else -> {
                false
            }
        }
    }

    private fun validateScene() {
        if (scene == SCClipboardScene.SCENE_ENCRYPT && scene.param !is String ) {
            Log.e("SCEditText", "encrypt scene but wrong param: ${scene.param}, ignore scene")
            scene = SCClipboardScene.SCENE_DEFAULT
        }
    }

    companion object {
        @JvmStatic
        fun startActionModeCompat(text: SCEditText, callback: ActionMode.Callback, type: Int): ActionMode? {
            // The wrapped mode is used only when selection is not allowed and either switch below
            // is on. For example, selection not allowed with paste restricted gives the wrapped
            // mode, while selection allowed always gives the platform mode.
            if (ClipboardSwitches.isSelectionAllowed()) {
                return text.startPlatformActionMode(callback, type)
            }
            val useCustomMenu = ClipboardSwitches.isPasteRestricted() || ClipboardSwitches.isCustomMenuDisabled()
            return if (!useCustomMenu) {
                // Use default menu
                text.startPlatformActionMode(callback, type)
            } else {
                // Use custom menu
                // modify menu item
                ClipboardHooks.wrapActionMode(
                    text.startPlatformActionMode(
                        callback,
                        type
                    )
                )
            }
        }
    }
}
