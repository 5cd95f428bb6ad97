/*
 * Drives the quick reply notification end to end. The notification is loaded from the first
 * NotificationProvider and shown for a notice. The test fills its single remote input action the
 * way the platform does and hands the resulting intent to QuickReplyReceiver. A reply to a real
 * chat is sent as a text message and removes the notification, while a reply to an unknown chat
 * leaves it in place. The plain factory notification only opens MainActivity.
 */
package app.quickreply

import android.app.Notification
import android.app.NotificationManager
import android.app.RemoteInput
import android.content.Intent
import android.os.Bundle
import com.bytedance.i18n.claymore.ClaymoreServiceLoader
import com.ss.android.lark.CalcScrollPosConf
import com.ss.android.lark.chat.api.service.await
import com.ss.android.lark.chat.api.service.signIn
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.chat.entity.message.content.TextContent
import com.ss.android.lark.im.sdk.service.ImSdkServiceLocator
import com.ss.android.lark.main.app.MainActivity
import com.ss.android.lark.notification.export.AbstractNotification
import com.ss.android.lark.notification.export.entity.Notice
import notice.NoticeParams
import notificationapi.NotificationFactory
import notifier.NotificationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use reads the notification manager of the current application.
     */
    private val shown get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    @Suppress("UNCHECKED_CAST")
    private fun quickReply() = ClaymoreServiceLoader.loadFirst(NotificationProvider::class.java).getNotification() as AbstractNotification<Notice, NoticeParams>

    /** Types text into the notification's reply box and sends it. */
    private fun reply(notificationId: Int, text: String) {
        val action = shown.getNotification(notificationId).actions.single()
        val fill = Intent()
        // The typed text is stored under the input's result key, in the same form the platform
        // uses to deliver a reply.
        RemoteInput.addResultsToIntent(action.remoteInputs, fill, Bundle().apply { putCharSequence(action.remoteInputs.single().resultKey, text) })
        // Copies the intent saved in the action's PendingIntent and merges the reply extras into
        // it with fillIn, as the system does when it fires the PendingIntent.
        val intent = Intent(shadowOf(action.actionIntent).savedIntent).apply { fillIn(fill, 0) }
        QuickReplyReceiver().onReceive(app, intent)
    }

    @Test
    fun aReplyTypedIntoAMessageNotificationIsSentToTheChat() {
        // Both users are signed in before the chat is made, bob first. The chat is then created
        // with bob as its listed member.
        val bob = signIn("bob")
        signIn("alice")
        val chat = await<Chat> { CalcScrollPosConf.getInstance().getChatService().createChat("Pair", null, listOf(bob), it) }
        val sent = mutableListOf<Message>()
        // Collects every message the SDK sends, so the reply can be checked below.
        ImSdkServiceLocator.getMessageService().addMessageListener { sent += it }
        quickReply().show(app, Notice(5, "bob", "lunch?"), NoticeParams(chat.id))
        assertEquals("bob", shown.getNotification(5).extras.getCharSequence(Notification.EXTRA_TITLE).toString())

        reply(5, "yes")
        assertEquals("yes", sent.single().getContent<TextContent>().richText.text)
        assertEquals(chat.id, sent.single().chatId)
        // A successful send cancels notification 5.
        assertNull(shown.getNotification(5))
    }

    @Test
    fun aReplyThatCannotBeSentLeavesTheNotification() {
        signIn("carol")
        quickReply().show(app, Notice(6, "dave", "hi"), NoticeParams("no_such_chat"))
        reply(6, "hello")
        // When the chat id is unknown, the reply is not sent and notification 6 stays shown.
        assertNotNull(shown.getNotification(6))
    }

    @Test
    fun thePlainNotificationOpensTheApp() {
        val factory = ClaymoreServiceLoader.loadFirst(NotificationFactory::class.java)
        // Each read of the notification property yields a new instance.
        assertNotSame(factory.notification, factory.notification)
        @Suppress("UNCHECKED_CAST")
        (factory.notification as AbstractNotification<Notice, NoticeParams>).show(app, Notice(7, "Digest", "3 new messages"), NoticeParams("c1"))
        val notification = shown.getNotification(7)
        assertEquals(MainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
        // The plain notification carries no reply action.
        assertTrue(notification.actions.isNullOrEmpty())
    }
}
