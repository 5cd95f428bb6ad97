/*
 * Holds the Fragment that hosts a chat window together with its chat, plus a keyboard and chatter
 * that may be null; the class is open for subclassing.
 */
package chat.window

import androidx.fragment.app.Fragment
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.entity.chatter.ChatChatter
import com.ss.android.lark.keyboard.Keyboard

open class ChatWindowHost(
    val host: Fragment,
    val keyBoard: Keyboard?,
    val chat: Chat,
    val chatter: ChatChatter?,
)
