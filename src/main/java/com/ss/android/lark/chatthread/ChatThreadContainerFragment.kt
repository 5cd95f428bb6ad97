/*
 * Hosts the thread fragment in a frame of its own. ChatThreadComponent copies chatId and position
 * from the activity into this fragment, and the child fragment reads them back from here as its
 * parent, so the child only gets the link's values through this fragment.
 */
package com.ss.android.lark.chatthread

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ss.android.lark.saxmsa667.R
import hiltcomponent.HiltEntryPoint

/**
 * Holds the thread's fragment for the chat and position that its activity was opened at.
 */
class ChatThreadContainerFragment : Hilt_ChatThreadContainerFragment(), HiltEntryPoint {
    var chatId = ""
    var position = -1

    override fun getComponent(): Any = ChatThreadComponent

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.chat_thread_content }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A recreated view whose fragment manager already restored the thread fragment must not
        // get a second one on top of it.
        if (childFragmentManager.findFragmentById(R.id.chat_thread_content) == null) {
            childFragmentManager.beginTransaction().add(R.id.chat_thread_content, ChatThreadFragment()).commitNow()
        }
    }
}
