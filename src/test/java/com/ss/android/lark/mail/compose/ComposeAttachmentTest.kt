/*
 * Robolectric tests of attachments in the mail compose screen and of the size and expiry rules
 * behind them. The attach helper clicks the toolbar button, checks that a GET_CONTENT picker was
 * requested and feeds a file URI back as its result, which starts an upload. The model helper
 * reads the presenter's attachment model by reflection so tests can wait for uploads to settle.
 * Size limits come from the mail_send_limits setting, and tests that set it sync an empty map
 * afterwards.
 */
package com.ss.android.lark.mail.compose

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.LinearLayout
import com.bytedance.lark.sdk.mail.MailSdk
import com.ss.android.lark.mail.impl.compose.attachment.AttachmentModel
import com.ss.android.lark.mail.impl.entity.MailAttachment
import com.ss.android.lark.mail.impl.utils.AttachmentSizePolicy
import com.ss.android.lark.mail.impl.utils.recipient.RecipientSelectView
import com.ss.android.lark.mail.syncSettings
import com.ss.android.lark.mail.waitFor
import com.ss.android.lark.saxmsa667.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ComposeAttachmentTest {
    /**
     * Writes a file of the given length, all zero bytes, into the app cache, so only its size
     * matters.
     */
    private fun file(name: String, size: Int) = File(RuntimeEnvironment.getApplication().cacheDir, name).apply { writeBytes(ByteArray(size)) }

    private fun attach(activity: Activity, file: File) {
        activity.findViewById<android.view.View>(R.id.compose_toolbar_attach).performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        // The picker result carries a file URI, the same shape a real picker returns.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    private fun model(activity: com.ss.android.lark.mail.impl.compose.ComposeMailActivity): AttachmentModel {
        // The presenter field is private, so reflection is the only way to reach its attachment
        // model.
        val field = activity.javaClass.getDeclaredField("presenter").apply { isAccessible = true }
        return (field.get(activity) as com.ss.android.lark.mail.impl.compose.ComposePresenter).attachmentCallback
    }

    @Test
    fun aPickedFileUploadsAndGoesWithTheMail() {
        val user = ComposeUser("attach")
        val controller = user.openCompose("lark://client/mail/compose?action=new")
        val activity = controller.get()
        attach(activity, file("report.pdf", 2048))
        val model = model(activity)
        // Both conditions are needed: the attachment is listed before its upload finishes.
        waitFor { model.attachments.size == 1 && model.isUploadIdle }
        val uploaded = model.attachments[0]
        assertEquals("report.pdf", uploaded.fileName)
        // 2048 bytes is under the default limits, so the file goes as a normal attachment with one
        // row shown.
        assertFalse(uploaded.isLarge)
        assertEquals(1, activity.findViewById<LinearLayout>(R.id.compose_attachment_bottom_container).childCount)

        activity.findViewById<android.widget.EditText>(R.id.compose_subject_edit).setText("Report")
        activity.composeView.setHtmlContent("<p>See attached</p>")
        activity.findViewById<RecipientSelectView>(R.id.mail_to_address_text_view).addRecipient(
            com.ss.android.lark.mail.impl.entity.MailAddress.Builder().withAddress("bob@corp.example").build())
        sendButton(activity)!!.performClick()
        waitFor { user.sdk.messages(MailSdk.FOLDER_SENT).isNotEmpty() }
        // The sent message carries exactly the upload's token as its attachment.
        assertEquals(listOf(uploaded.token), user.sdk.messages(MailSdk.FOLDER_SENT)[0].attachments)
        controller.destroy()
    }

    @Test
    fun tappingAnAttachmentOpensItInAViewerThroughAContentLink() {
        val user = ComposeUser("open")
        // A file already in the app's attachment area stands for an attachment received earlier.
        val kept = File(RuntimeEnvironment.getApplication().cacheDir, "mail_attachments/1/old.txt").apply { parentFile!!.mkdirs(); writeText("old") }
        val token = user.sdk.upload(kept.path, "old.txt").token
        user.sdk.putMessage(MailSdk.Message("m1", MailSdk.FOLDER_INBOX, "ann@corp.example", listOf(ME), emptyList(), emptyList(),
            "Notes", "<p>Notes</p>", listOf(token), 1L))
        // Forwarding the inbox message brings its attachment into the draft, so adding one more
        // gives two.
        val controller = user.openCompose("lark://client/mail/compose?action=forward&mail_id=m1")
        val activity = controller.get()
        attach(activity, file("new.txt", 16))
        val model = model(activity)
        waitFor { model.attachments.size == 2 && model.isUploadIdle }
        val rows = activity.findViewById<LinearLayout>(R.id.compose_attachment_bottom_container)
        for (i in 0..1) {
            rows.getChildAt(i).performClick()
            val viewer = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            assertEquals("content", viewer.data!!.scheme)
            // Every row, forwarded or newly picked, opens through a content URI with read
            // permission granted to the viewer.
            assertTrue(viewer.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        }
        controller.destroy()
    }

    @Test
    fun aFileOverTheMessageSizeGoesAsALargeAttachmentAndCanBeRemoved() {
        syncSettings("mail_send_limits" to """{"maxMessageSize":1000,"maxMailSize":100000}""")
        val user = ComposeUser("large")
        val controller = user.openCompose("lark://client/mail/compose?action=new")
        val activity = controller.get()
        // 5000 bytes is over maxMessageSize of 1000, so the file goes as a large attachment.
        attach(activity, file("video.mp4", 5000))
        val model = model(activity)
        waitFor { model.attachments.size == 1 }
        assertTrue(model.attachments[0].isLarge)
        // A large attachment counts zero bytes toward the message size.
        assertEquals(0L, model.attachments[0].countedSize)

        val row = activity.findViewById<LinearLayout>(R.id.compose_attachment_bottom_container).getChildAt(0) as LinearLayout
        // The third child of the row is the remove control.
        row.getChildAt(2).performClick()
        assertTrue(model.attachments.isEmpty())
        controller.destroy()
        // Clears the limits so later tests run with the defaults.
        syncSettings()
    }

    @Test
    fun theSizeRulesChooseNormalLargeOrNone() {
        syncSettings("mail_send_limits" to """{"maxMessageSize":100,"maxMailSize":1000}""")
        // With limits of 100 and 1000, these cases track the sum of the two arguments: 60+40=100
        // stays normal (1), 60+41=101 becomes large (2), 900+100=1000 is still large, and
        // 900+101=1001 allows neither (0).
        assertEquals(1, AttachmentSizePolicy.decideUploadMode(60, 40))
        assertEquals(2, AttachmentSizePolicy.decideUploadMode(60, 41))
        assertEquals(2, AttachmentSizePolicy.decideUploadMode(900, 100))
        assertEquals(0, AttachmentSizePolicy.decideUploadMode(900, 101))
        syncSettings()
    }

    @Test
    fun anExpiredLargeAttachmentStopsTheSend() {
        // A large attachment with source 2 whose expiry is already in the past.
        val attachment = MailAttachment().apply {
            setLargeFlag(true)
            source = 2
            expireTime = System.currentTimeMillis() - 1
        }
        val draft = com.ss.android.lark.mail.impl.entity.MailDraft().apply { attachments = listOf(attachment) }
        // An expired large attachment makes the draft ask for confirmation before sending; once
        // the expiry is a minute ahead it no longer does.
        assertTrue(draft.needsSendConfirm())
        attachment.expireTime = System.currentTimeMillis() + 60_000
        assertFalse(draft.needsSendConfirm())
    }
}
