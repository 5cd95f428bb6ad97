/*
 * One-method callback, usable as a lambda, told when a chatter is updated.
 */
package com.ss.android.lark.chat.service.impl

import com.ss.android.lark.chat.entity.chatter.Chatter

/**
 * Hears chatters change.
 */
fun interface ChatterListener {
    fun onChatterUpdated(chatter: Chatter)
}
