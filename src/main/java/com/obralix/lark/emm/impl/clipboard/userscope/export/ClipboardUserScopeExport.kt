package com.obralix.lark.emm.impl.clipboard.userscope.export

import com.obralix.lark.emm.impl.clipboard.ClipboardInterceptor
import com.obralix.lark.emm.impl.clipboard.SCClipboardScene

/**
 * The signed-in user's clipboard.
 */
interface ClipboardUserScopeExport {
    fun getInterceptor(): ClipboardInterceptor

    /** Sets the scene that the next copy is made in. */
    fun setClipboardScene(scene: SCClipboardScene)
}
