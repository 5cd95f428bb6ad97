package com.ss.android.lark.chatthread

/**
 * Injects the thread's screens: the activity takes the chat and position of its link, its
 * container fragment takes them from the activity, and the thread's fragment gets its presenter
 * over the thread's model.
 */
object ChatThreadComponent : ChatThreadActivityEntryPoint, ChatThreadContainerFragmentEntryPoint, ChatThreadFragmentEntryPoint {
    override fun injectActivity(activity: ChatThreadActivity) {
        val link = activity.intent?.data ?: return
        activity.chatId = link.getQueryParameter("chatId").orEmpty()
        activity.position = link.getQueryParameter("position")?.toIntOrNull() ?: -1
    }

    override fun injectContainerFragment(fragment: ChatThreadContainerFragment) {
        val activity = fragment.activity as ChatThreadActivity
        fragment.chatId = activity.chatId
        fragment.position = activity.position
    }

    override fun injectFragment(fragment: ChatThreadFragment) {
        val container = fragment.parentFragment as ChatThreadContainerFragment
        fragment.chatId = container.chatId
        fragment.position = container.position
        fragment.presenter = ChatThreadPresenter(ChatThreadModelImpl(container.chatId, container.position), fragment)
    }
}
