/*
 * Turns thread entities into thread message view objects through ModelConverter, delegating
 * construction to ThreadMessageVO.create.
 */
package com.ss.android.lark.chat.chatpreview

import com.ss.android.lark.chat.base.view.vo.ThreadMessageVO
import com.ss.android.lark.chat.chatwindow.chat.v2.push.PushDependency
import com.ss.android.lark.chat.core.model.ModelConverter
import com.ss.android.lark.chat.entity.thread.ThreadEntity

class ThreadMessageConverter : ModelConverter<ThreadEntity, ThreadMessageVO<*>> {
    /**
     * Null input yields null. The index is ignored, and the entity's chatter id, fixed flags and
     * the "chat" tag go to the factory.
     */
    override fun convert(t: ThreadEntity?, index: Int): ThreadMessageVO<*>? {
        if (t != null) {
            with(t) {
                return ThreadMessageVO.create(PushDependency, this, chatter.id, 0, false, false, "chat")
            }
        }
        return null
    }

}
