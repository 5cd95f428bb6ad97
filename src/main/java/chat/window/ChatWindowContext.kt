/*
 * Gives plugins one entry point into a chat window. It exposes the window's Android context, its
 * host object, title bar and event reporter, and an open view model that may be null. It also has
 * getters for the keyboard, banner, extend and message-list hosts, the session state and the
 * sender permission.
 */
package chat.window

import android.content.Context
import chat.contract.MessageViewContract
import chat.state.ChatBundle2
import com.ss.android.lark.biz.im.api.Permission
import com.ss.android.lark.biz.im.api.extension.chat_window.ChatWindowOpenViewModel
import com.ss.android.lark.biz.im.api.extension.chat_window.ChatWindowTitleBar

interface ChatWindowContext {
    val openViewModel : ChatWindowOpenViewModel?
    val context: Context
    val host: Any
    val titleBar : ChatWindowTitleBar
    val eventReporter : ChatEventReporter
    /**
     * Unlike ServiceProvider.getService, this lookup only accepts MessageViewContract types, and
     * its result may be null.
     */
    fun <T: MessageViewContract> getService(clazz: Class<T>):T?
    fun getKeyboardHost() : KeyboardHost
    fun getSessionState() : ChatBundle2
    fun getBannerHost():BannerController
    fun getExtendHost(): ExtendHost
    fun getMessageList() : MessageListHost
    fun getMessageSender(): Permission
}
