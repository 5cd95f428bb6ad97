package app.notification

import com.ss.android.lark.notification.export.AbstractNotification
import com.ss.android.lark.notification.export.entity.Notice
import notificationmodel.NotificationState

/** The plain notification: the notice, opening the app when tapped. */
class DefaultNotification : AbstractNotification<Notice, NotificationState>()
