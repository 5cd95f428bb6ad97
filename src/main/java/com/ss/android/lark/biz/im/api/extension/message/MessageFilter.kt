/*
 * A single-method predicate that decides whether a message view object is accepted, so it can be
 * written as a lambda.
 */
package com.ss.android.lark.biz.im.api.extension.message

import chat.vo.AbsMessageVO

fun interface MessageFilter {
    fun accepts(item: AbsMessageVO<*>): Boolean
}
