/*
 * A message extension that decides whether an action kind may run in a multi-select context.
 */
package com.ss.android.lark.biz.im.api.extension.message

import extension.ExtensionBase

interface MessageAction : ExtensionBase{
    /**
     * 是否可执行
     */
    fun canExecute(actionKind: ActionKind, multiSelectContext: MultiSelectContext): Boolean
}
