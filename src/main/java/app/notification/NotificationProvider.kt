/*
 * Provides the injectable notification factory. Each read of notification builds a new
 * DefaultNotification instead of reusing one.
 */
package app.notification

import com.ss.android.lark.notification.export.AbstractNotification
import com.ss.android.lark.notification.export.entity.Notice
import javax.inject.Inject
import notificationapi.NotificationFactory
import notificationmodel.NotificationState

class NotificationProvider @Inject constructor() : NotificationFactory {
    override val notification: AbstractNotification<out Notice, out NotificationState>
        get() = DefaultNotification()
}
