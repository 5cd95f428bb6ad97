/*
 * Adds a text action to the chat window's title bar that opens the chat's link search by link
 * path, passing the chat id. A window without a chat gets no action.
 */
package chat.search.link

import android.graphics.Color
import android.view.View
import chat.window.ChatWindowContext
import chat.window.ChatWindowPlugin
import chat.window.InitParams
import chat.window.TextTitleBarAction
import com.ss.android.lark.biz.im.api.extension.chat_window.TitleBarActionKey
import com.ss.android.lark.chat.entity.theme.TitleTheme
import com.ss.android.lark.integrator.im.ImModule
import com.ss.android.lark.saxmsa667.R

/**
 * Puts the links action on the chat window's title bar: it opens the search of the chat's links.
 */
class LinkSearchPlugin : ChatWindowPlugin {
    override fun onAttach(chatWindow: ChatWindowContext, initParams: InitParams) {
        val chatId = initParams.chat?.id ?: return
        chatWindow.titleBar.getActions().addAction(object : TextTitleBarAction {
            override val key = KEY
            override val text: String = chatWindow.context.getString(R.string.chat_link_search)
            // The text is white on the dark title theme and black on any other.
            override fun textColor(theme: TitleTheme.ThemeType) = if (theme == TitleTheme.ThemeType.DARK) Color.WHITE else Color.BLACK
            override fun bindView(actionView: View) = Unit
            override fun onInit() = Unit
            override fun onShow() = Unit
            override fun onDispose() = Unit
            // The chat id is captured at attach time, so a click opens the search for that chat.
            override fun onClick(view: View) = ImModule.openLink(view.context, "chat/search/link", "chatId" to chatId)
        })
    }

    override fun onStop() = Unit

    companion object {
        /**
         * One key instance, created once with the companion, identifies this action.
         */
        val KEY = TitleBarActionKey("link_search")
    }
}
