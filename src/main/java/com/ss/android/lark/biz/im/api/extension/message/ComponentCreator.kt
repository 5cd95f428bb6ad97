/*
 * Builds a component from a MessageContext, paired with its class key.
 */
package com.ss.android.lark.biz.im.api.extension.message

import component.ComponentBase

/**
 * Component 构建者
 *
 */
interface ComponentCreator<T: ComponentBase> {
    fun create(context: MessageContext): Pair<Class<T>, T>
}
