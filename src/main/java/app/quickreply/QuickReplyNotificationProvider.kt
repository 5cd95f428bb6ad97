/*
 * Supplies the quick-reply notification, handing it the injected lazy helper.
 */
package app.quickreply

import com.ss.android.lark.biz.im.api.QuickReplyIntentHelper
import com.ss.android.lark.notification.export.AbstractNotification
import com.ss.android.lark.notification.export.entity.Notice
import inject.InjectedLazy
import notice.NoticeParams
import notifier.NotificationProvider
import javax.inject.Inject

class QuickReplyNotificationProvider @Inject constructor() : NotificationProvider {

    @Inject
    lateinit var quickReplyIntentHelper : InjectedLazy<QuickReplyIntentHelper>

    /**
     * The field is set by injection after construction, so calling this before injection throws an
     * access error for the lateinit property.
     */
    override fun getNotification(): AbstractNotification<out Notice, out NoticeParams> {
        return QuickReplyNotification(quickReplyIntentHelper)
    }
}
