/*
 * Declares what a chat settings screen must display, meaning chat info, a post-type whitelist,
 * whitelist ids and errors. Its nested delegate receives the user's actions back from the screen.
 */
package app.chatsettings

import com.larksuite.framework.callback.Entity.ErrorResult
import com.larksuite.framework.mvp.IView
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.entity.chatter.Chatter

interface ChatSettingsView : IView<ChatSettingsView.ChatSettingsViewDelegate?> {
    fun showChatInfo(chatter: Chatter?, chatId: String?, chatName: String?)

    fun refreshView()

    fun showPostTypeWhiteList(
        postType: Chat.PostType?,
        whiteList: List<CommentInterceptor>?,
    )

    fun showWhiteListIds(chatId: String?, whiteList: ArrayList<String>?)

    fun showError(error: ErrorResult?)

    /**
     * Confirm and cancel, chatter removal and post type changes are routed through this delegate,
     * which also supplies the chat id and admin status.
     */
    interface ChatSettingsViewDelegate : IView.IViewDelegate {
        fun getChatId(): String?

        fun onConfirm()

        fun onCancel()

        val isAdmin: Boolean

        fun onChatterRemoved(chatterId: String?)

        fun onPostTypeChanged(type: Chat.PostType?)
    }
}
