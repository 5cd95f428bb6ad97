/*
 * Parameters passed to a plugin in onAttach. The app id, chat id, chat and peer chatter may be
 * null; openApp is non-null.
 */
package chat.window

import com.ss.android.lark.biz.im.api.OpenApp
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.entity.chatter.ChatChatter

interface InitParams {
    val appId: String?
    val chatId: Long?
    val chat: Chat?
    val p2pChatter: ChatChatter?
    val openApp: OpenApp
}
