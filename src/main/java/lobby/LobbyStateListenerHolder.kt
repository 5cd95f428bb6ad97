package lobby

import androidx.lifecycle.LifecycleOwner
import com.ss.android.lark.framework.larkwidget.ControlEventHolder
import message.MessageSender

/**
 * The context of the chat's input, as its widgets find it: its lifecycle and how it sends.
 */
interface LobbyStateListenerHolder : ControlEventHolder, LifecycleOwner {
    val messageSender: MessageSender
}
