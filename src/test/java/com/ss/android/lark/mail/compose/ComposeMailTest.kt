/*
 * Runs the compose screen end to end under Robolectric against the fake mail SDK of a ComposeUser.
 * Each test opens the screen through a compose link, acts on it through its views and the
 * title-bar menu, and then checks the SDK's folders or the fragments on screen. The reply,
 * empty-recipient and save-draft tests check what reaches the sent or draft folder. The two
 * rotation tests check that a fragment opened before `recreate` is present again afterward.
 * `moreMenu` and `sendButton` rely on the title bar's child order: Send comes first and the more
 * button second.
 */
package com.ss.android.lark.mail.compose

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.bytedance.lark.sdk.mail.MailSdk
import com.ss.android.lark.mail.impl.compose.ComposeMailActivity
import com.ss.android.lark.mail.impl.entity.MailAddress
import com.ss.android.lark.mail.impl.utils.recipient.RecipientSelectView
import com.ss.android.lark.mail.impl.widget.picker.MailPickerFragment
import com.ss.android.lark.mail.impl.widget.time.EditMultiTimeFragment
import com.ss.android.lark.mail.waitFor
import com.ss.android.lark.saxmsa667.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ComposeMailTest {
    /** Taps the action of [text] in the title bar's more menu. */
    private fun moreMenu(activity: ComposeMailActivity, text: Int) {
        // Child 1 of the title-bar container is the more button; child 0 is Send, as `sendButton`
        // reads it.
        activity.findViewById<ViewGroup>(R.id.operation_title_bar_operation_button_container).getChildAt(1).performClick()
        // The menu rows are read as the children of the first view in the latest dialog's content.
        // Each row is cast to TextView, and `first` throws if no row shows the asked string.
        val rows = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        (0 until rows.childCount).map { rows.getChildAt(it) as TextView }.first { it.text == activity.getString(text) }.performClick()
    }

    @Test
    fun aReplyOpensFromItsLinkAndIsSentToTheSender() {
        val user = ComposeUser("reply")
        // The stored message comes from ann and is addressed to ME, with subject "Lunch" and body
        // "<p>Noon?</p>", so the reply can be checked against each of them.
        user.sdk.putMessage(MailSdk.Message("m1", MailSdk.FOLDER_INBOX, "ann@corp.example", listOf(ME), emptyList(), emptyList(),
            "Lunch", "<p>Noon?</p>", emptyList(), 1L))
        // mail_id=m1 names the message stored above, so the reply is built from it.
        val controller = user.openCompose("lark://client/mail/compose?action=reply&mail_id=m1")
        val activity = controller.get()
        val to = activity.findViewById<RecipientSelectView>(R.id.mail_to_address_text_view)
        // Recipients fill in asynchronously after the message loads, so the test waits for the
        // first one before reading it.
        waitFor { to.objects.isNotEmpty() }
        assertEquals("ann@corp.example", to.objects[0].address)
        // The reply subject gets the "Re: " prefix: "Lunch" becomes "Re: Lunch".
        assertEquals("Re: Lunch", activity.findViewById<EditText>(R.id.compose_subject_edit).text.toString())

        sendButton(activity)!!.performClick()
        waitFor { user.sdk.messages(MailSdk.FOLDER_SENT).isNotEmpty() }
        val sent = user.sdk.messages(MailSdk.FOLDER_SENT)[0]
        assertEquals(listOf("ann@corp.example"), sent.to)
        assertEquals("Re: Lunch", sent.subject)
        // The original body is quoted in the sent HTML, so its text "Noon?" is still found there.
        assertTrue(sent.html.contains("Noon?"))
        // After a successful send the compose activity finishes itself.
        waitFor { activity.isFinishing }
        controller.destroy()
    }

    @Test
    fun aNewMailWithNoRecipientIsNotSent() {
        val user = ComposeUser("empty")
        val controller = user.openCompose("lark://client/mail/compose?action=new")
        val activity = controller.get()
        activity.findViewById<EditText>(R.id.compose_subject_edit).setText("Hello")

        sendButton(activity)!!.performClick()
        // With a subject but no recipient, Send shows an alert instead of sending.
        waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertEquals(activity.getString(R.string.Mail_Alert_InvaildEmailAddress),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        // The failed send leaves the sent folder empty and the screen open.
        assertTrue(user.sdk.messages(MailSdk.FOLDER_SENT).isEmpty())
        assertTrue(!activity.isFinishing)
        controller.destroy()
    }

    @Test
    fun saveDraftFromTheMoreMenuKeepsTheDraft() {
        val user = ComposeUser("save")
        val controller = user.openCompose("lark://client/mail/compose?action=new")
        val activity = controller.get()
        activity.findViewById<EditText>(R.id.compose_subject_edit).setText("Plan")

        // The draft is saved with the subject typed just before, which the draft folder then
        // shows.
        moreMenu(activity, R.string.Mail_Compose_SaveDraft)
        waitFor { user.sdk.messages(MailSdk.FOLDER_DRAFT).isNotEmpty() }
        assertEquals("Plan", user.sdk.messages(MailSdk.FOLDER_DRAFT)[0].subject)
        controller.destroy()
    }

    @Test
    fun theRecipientPickerIsRebuiltAfterARotation() {
        val controller = ComposeUser("rotate").openCompose("lark://client/mail/compose?action=new")
        // A tap on the To divider opens the recipient picker fragment.
        controller.get().findViewById<View>(R.id.mail_to_divider).performClick()
        // `recreate` destroys and rebuilds the activity, as a rotation does, so the picker must
        // come back from saved state.
        controller.recreate()
        assertTrue(controller.get().supportFragmentManager.fragments.any { it is MailPickerFragment })
        controller.destroy()
    }

    @Test
    fun theSendLaterTimeEditorIsRebuiltAfterARotation() {
        val controller = ComposeUser("later").openCompose("lark://client/mail/compose?action=new")
        val activity = controller.get()
        activity.findViewById<EditText>(R.id.compose_subject_edit).setText("Later")
        // The test gives the mail a subject, a body and a recipient before opening Send Later from
        // the more menu.
        activity.composeView.setHtmlContent("<p>Tomorrow</p>")
        activity.findViewById<RecipientSelectView>(R.id.mail_to_address_text_view).addRecipient(
            MailAddress.Builder().withAddress("bob@corp.example").build())
        moreMenu(activity, R.string.Mail_SendLater_Title)
        waitFor { activity.supportFragmentManager.fragments.any { it is EditMultiTimeFragment } }
        // The time editor that was open before the rebuild must be present again in the new
        // activity.
        controller.recreate()
        assertTrue(controller.get().supportFragmentManager.fragments.any { it is EditMultiTimeFragment })
        controller.destroy()
    }
}
