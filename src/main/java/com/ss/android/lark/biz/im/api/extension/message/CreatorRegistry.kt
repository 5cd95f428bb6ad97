/*
 * Maps each integer type to the creator that builds its component.
 */
package com.ss.android.lark.biz.im.api.extension.message

import component.ComponentBase

interface CreatorRegistry {

    /**
     * 根据type能够支持的对应component-creator类
     */
    val creators: Map<Int, ComponentCreator<out ComponentBase>>
}
