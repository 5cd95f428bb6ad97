/*
 * Clipboard scenes whose param is mutable and shared by every user of a constant.
 */
package com.obralix.lark.emm.impl.clipboard

enum class SCClipboardScene(var param: Any? = null) {
    SCENE_DEFAULT,
    SCENE_ENCRYPT,
    SCENE_SYSTEM_ONCE,
    SCENE_SYSTEM,
    SCENE_DISABLE_COPY,
    SCENE_DISABLE_DIALOG,
    SCENE_OPEN_APP
}
