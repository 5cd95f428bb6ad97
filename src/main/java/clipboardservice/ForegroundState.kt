package clipboardservice

import com.obralix.lark.emm.impl.clipboard.SCClipboardScene

/**
 * The signed-in user's clipboard gate, and the scene that their next copy is made in.
 */
interface ForegroundState {
    fun isForeground(): Boolean

    fun postScene(scene: SCClipboardScene)
}
