package com.ss.android.lark.chatthread

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import com.ss.android.lark.saxmsa667.R
import hiltcomponent.HiltEntryPoint
import router.UriRequest

/**
 * The thread of a chat's message, at the link lark://client/chat/thread?chatId=..&position=..: the
 * message and its replies, in the thread's container fragment.
 */
class ChatThreadActivity : Hilt_ChatThreadActivity(), HiltEntryPoint {
    var chatId = ""
    var position = -1

    override fun getComponent(): Any = ChatThreadComponent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.chat_thread_container })
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.chat_thread_container, ChatThreadContainerFragment()).commitNow()
        }
    }

    companion object {
        const val PATH = "/client/chat/thread"

        /** Shows the thread of the link's chat and position; a link without both opens nothing. */
        @JvmStatic
        fun open(request: UriRequest): Boolean {
            val uri = request.uri
            if (uri.getQueryParameter("chatId").isNullOrEmpty() || uri.getQueryParameter("position")?.toIntOrNull() == null) return false
            val intent = Intent(request.context, ChatThreadActivity::class.java).setData(uri)
            if (request.context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            request.context.startActivity(intent)
            return true
        }
    }
}
