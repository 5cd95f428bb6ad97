/*
 * A single-method interface, so a lambda can stand in for it wherever a profile must open.
 */
package com.ss.android.lark.biz.core.api

import android.content.Context
import com.ss.android.lark.chat.entity.chatter.Chatter

/**
 * Opens a user's profile.
 */
fun interface ProfileLauncherService {
    fun startUserProfile(context: Context, chatterId: String, type: Chatter.ChatterType, chatId: String?, source: ContactSource)
}
