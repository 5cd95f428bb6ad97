/*
 * Adds to the superclass's notification a reply action whose RemoteInput text, under
 * KEY_REPLY_TEXT, rides in a broadcast built from the injected helper's intent. That key is also
 * passed to the helper, so the receiver knows where to read the text.
 */
package app.quickreply

import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import com.ss.android.lark.biz.im.api.QuickReplyIntentHelper
import com.ss.android.lark.notification.export.AbstractNotification
import com.ss.android.lark.notification.export.entity.Notice
import com.ss.android.lark.saxmsa667.R
import inject.InjectedLazy
import notice.NoticeParams

/**
 * A message's notification with a reply action: the text typed into it is sent to the chat.
 */
class QuickReplyNotification(private val quickReplyIntentHelper: InjectedLazy<QuickReplyIntentHelper>) : AbstractNotification<Notice, NoticeParams>() {
    override fun build(context: Context, notice: Notice, params: NoticeParams): NotificationCompat.Builder {
        val intent = quickReplyIntentHelper.get().getQuickReplyIntent(context, params.chatId, notice.id, KEY_REPLY_TEXT)
        // From Android 12 the system fills typed text into the intent only if it is declared
        // mutable.
        val mutable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
        // The notice id as request code keeps each notice's broadcast apart, as extras don't make
        // intents differ.
        val reply = PendingIntent.getBroadcast(context, notice.id, intent, PendingIntent.FLAG_UPDATE_CURRENT or mutable)
        val input = RemoteInput.Builder(KEY_REPLY_TEXT).setLabel(context.getString(R.string.notification_quick_reply)).build()
        return super.build(context, notice, params).addAction(
            NotificationCompat.Action.Builder(android.R.drawable.ic_menu_send, context.getString(R.string.notification_quick_reply), reply)
                .addRemoteInput(input).build())
    }

    companion object {
        const val KEY_REPLY_TEXT = "quick_reply_text"
    }
}
