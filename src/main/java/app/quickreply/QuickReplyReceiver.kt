/*
 * Handles the broadcast that a reply action fires. It reads the chat id, the key of the typed text
 * and the notification id from extras that IntentHelper puts in under the private keys. It sends
 * the text as a new text message and cancels the notification only after a successful send.
 */
package app.quickreply

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.RemoteInput
import com.larksuite.framework.callback.Entity.ErrorResult
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.lark.biz.im.api.QuickReplyIntentHelper
import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.im.sdk.service.ImSdkServiceLocator
import com.ss.android.lark.log.Log

/**
 * Sends the reply typed into a message's notification to its chat, as the signed-in user, and takes
 * the notification away once it is sent.
 */
class QuickReplyReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Without a chat id the broadcast is dropped.
        val chatId = intent.getStringExtra(KEY_CHAT_ID) ?: return
        // Null when the intent has no RemoteInput results or no text under the given reply key.
        val text = RemoteInput.getResultsFromIntent(intent)?.getCharSequence(intent.getStringExtra(KEY_REPLY_KEY))?.toString()
        // Blank replies are not sent and the notification stays.
        if (text.isNullOrBlank()) return
        // Defaults to 0 when the extra is absent.
        val notificationId = intent.getIntExtra(KEY_NOTIFICATION_ID, 0)
        ImSdkServiceLocator.getMessageService().sendNewMessage(Message.MessageCreateParams(chatId, Message.Type.TEXT, text), object : IGetDataCallback<String?> {
            // A failed send is only logged, leaving the notification up.
            override fun onError(err: ErrorResult) {
                Log.e(TAG, "reply to $chatId not sent: $err")
            }

            override fun onSuccess(data: String?) {
                NotificationManagerCompat.from(context).cancel(notificationId)
            }
        })
    }

    /** Makes the broadcasts that this receiver answers. */
    class IntentHelper : QuickReplyIntentHelper {
        override fun getQuickReplyIntent(context: Context, chatId: String, notificationId: Int, replyKey: String): Intent =
            Intent(context, QuickReplyReceiver::class.java).putExtra(KEY_CHAT_ID, chatId)
                .putExtra(KEY_NOTIFICATION_ID, notificationId).putExtra(KEY_REPLY_KEY, replyKey)
    }

    companion object {
        private const val TAG = "QuickReplyReceiver"
        private const val KEY_CHAT_ID = "chat_id"
        private const val KEY_NOTIFICATION_ID = "notification_id"
        private const val KEY_REPLY_KEY = "reply_key"
    }
}
