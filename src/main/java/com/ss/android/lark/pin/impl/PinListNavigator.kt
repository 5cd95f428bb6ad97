package com.ss.android.lark.pin.impl

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Opens the pin list of a chat, with the chat's kind and member count as the list reports them.
 */
object PinListNavigator {
    const val EXTRA_CHAT_ID = "chatId"

    @JvmStatic
    fun openPinList(context: Context, chatId: String, ownerId: String?, chatType: Int, chatSubType: Int, userNum: Int) {
        val intent = Intent(context, PinListActivity::class.java).putExtra(EXTRA_CHAT_ID, chatId).putExtra("ownerId", ownerId)
            .putExtra("chatType", chatType).putExtra("chatSubType", chatSubType).putExtra("userNum", userNum)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
