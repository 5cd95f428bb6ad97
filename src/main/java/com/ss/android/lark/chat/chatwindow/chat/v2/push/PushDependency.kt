package com.ss.android.lark.chat.chatwindow.chat.v2.push

import com.ss.android.lark.passportc.internal.PassportImpl

/**
 * What view objects of pushed threads and messages need: the signed-in user.
 */
object PushDependency {
    fun currentUserId(): String? = PassportImpl.currentSession()?.userId
}
