package notifier

import com.ss.android.lark.notification.export.AbstractNotification
import com.ss.android.lark.notification.export.entity.Notice
import notice.NoticeParams

/** Makes the notification of a message that can be answered from it. */
interface NotificationProvider {
    fun getNotification(): AbstractNotification<out Notice, out NoticeParams>
}
