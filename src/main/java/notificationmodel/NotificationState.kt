package notificationmodel

/** A notice's parameters under the name that the notification factory uses. */
typealias NotificationState = notice.NoticeParams
