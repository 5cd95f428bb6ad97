/*
 * Exposes one notification whose state type is the chat-and-message parameters that
 * NotificationState aliases.
 */
package notificationapi

import com.ss.android.lark.notification.export.AbstractNotification
import com.ss.android.lark.notification.export.entity.Notice
import notificationmodel.NotificationState

/** Makes the app's plain notification. */
interface NotificationFactory {
    val notification: AbstractNotification<out Notice, out NotificationState>
}
