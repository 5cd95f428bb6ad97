/*
 * An AppCompatEditText that sends cut, copy and paste through ClipboardHelper using a per-view
 * scene and token. When the clipboard gate is open, cut and copy capture the selection, set the
 * user-scope scene to SCENE_DISABLE_COPY, let the platform act, and then write the captured data
 * again under this view's scene. Paste goes to pasteClipboard, and the platform pastes when that
 * returns false.
 */
package com.obralix.lark.emm.design.edittext

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import androidx.appcompat.widget.AppCompatEditText
import com.bytedance.supervisor.token.Token
import com.ss.android.lark.log.Log
import com.obralix.lark.emm.impl.SCClipboardProvider
import com.obralix.lark.emm.impl.clipboard.SCClipboardScene

/**
 * 水印 AppCompatEditText
 */
open class SCAppCompatEditText : AppCompatEditText {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Changed only through setScene. SCENE_ENCRYPT is kept only when its param is a String, and
     * anything else falls back to SCENE_DEFAULT.
     */
    private var scene = SCClipboardScene.SCENE_DEFAULT

    override fun onTextContextMenuItem(id: Int): Boolean {
        // super runs here only when the handler returns false; handled cut and copy have already
        // called super inside it.
        return handleClipboardMenuItem(id, this) || super.onTextContextMenuItem(id)
    }

    fun setScene(scene: SCClipboardScene) {
        this.scene = scene
        validateScene()
    }

    private fun validateScene() {
        if (scene == SCClipboardScene.SCENE_ENCRYPT && scene.param !is String ) {
            Log.e("SCAppCompatEditText", "encrypt scene but wrong param: ${scene.param}, ignore scene")
            scene = SCClipboardScene.SCENE_DEFAULT
        }
    }

    private fun handleClipboardMenuItem(id: Int, editable: EditText): Boolean {
        return when (id) {
            android.R.id.cut, android.R.id.copy -> {
                // Returning false hands cut and copy to the platform unchanged; with the gate open, a
                // copy in the default scene is written as the app's too, so that restricted paste takes it.
                if (!ClipboardHelper.isClipboardEnabled()) {
                    return false
                }
                // The data is captured before the platform action, because cut removes the
                // selected text.
                val data = ClipboardHelper.extractClipData(editable)
                SCClipboardProvider.getUserScopeManager().setClipboardScene(SCClipboardScene.SCENE_DISABLE_COPY)
                super.onTextContextMenuItem(id) // 仅扩展复制、剪切时写入剪贴板的数据
                ClipboardHelper.writeClipData(data, scene, token)
                true
            }
            android.R.id.paste -> {
                ClipboardHelper.pasteClipboard(this, scene, token)
            }
            else -> {
                false
            }
        }
    }

    /**
     * A new Token is built on every read, and subclasses may override it.
     */
    open val token: Token
        get() = Token("LARK-PSDA-SCAppCompatEditText_internal_clipborad")

    companion object
}
