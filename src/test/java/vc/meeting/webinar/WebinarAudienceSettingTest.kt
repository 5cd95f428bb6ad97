/*
 * Robolectric tests of WebinarAudienceSettingBlock, the switches a webinar host uses for what
 * attendees may do. hostWebinar starts a MeetingSession for a webinar whose attendees may not send
 * messages, then opens the meeting screen; dependency builds a ViewDependency as a dynamic proxy
 * that answers from that session's attendee permission and keeps the block's notice listeners in
 * the listeners list. notice plays the meeting's permission updates to those listeners, and tap
 * clicks a row's switch and runs the main looper. The tests check that the switches follow the
 * notices, that a tap with a meeting id changes the meeting's permission, and that with a null id
 * both switches return to the meeting's state.
 */
package vc.meeting.webinar

import android.os.Looper
import android.view.View
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.common.widget.settingblock.ViewDependency
import com.ss.android.vc.common.widget.settingblock.WebinarAudienceSettingBlock
import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.PanelistPermission
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.entity.ParticipantMeetingRole
import com.ss.android.vc.entity.ParticipantType
import com.ss.android.vc.entity.VideoChat
import java.lang.reflect.Proxy
import locator.ServiceLocator
import meeting.events.MeetingSession
import meeting.events.VideoChatComponent
import notice.NoticeListener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import vc.content.MeetingScreen

/**
 * The webinar host's attendee permissions block: its switches follow the meeting's notices and send
 * the host's change to the video chat core.
 */
@RunWith(RobolectricTestRunner::class)
class WebinarAudienceSettingTest {
    /**
     * Set by hostWebinar, so close can shut the screen.
     */
    private var screen: MeetingScreen? = null
    /**
     * Filled by the block through addSettingListener and emptied through removeSettingListener;
     * the first test expects it empty after destroy.
     */
    private val listeners = mutableListOf<NoticeListener>()

    /** Hosts a webinar whose attendees may react but not chat, then opens its meeting screen. */
    private fun hostWebinar(id: String): MeetingSession {
        // The !! fails the test if no VideoChatComponent is registered for the application.
        val component = ServiceLocator.getService(RuntimeEnvironment.getApplication(), VideoChatComponent::class.java)!!
        val videoChat = VideoChat(id, VideoChat.Type.MEET).also {
            it.videoChatSettings.isWebinar = true
            it.videoChatSettings.attendeePermission.allowSendMessage = false
        }
        val self = Participant(ByteviewUser("host", "d1", ParticipantType.LARK_USER), "Hal", 0)
        // The session is started before the meeting screen is built.
        MeetingSession(component, videoChat, self).start()
        return MeetingScreen().also { screen = it }.session
    }

    /** The settings page's side, answering from the meeting's attendee permission. */
    private fun dependency(session: MeetingSession, meetingId: String?): ViewDependency {
        // Read once: the same settings object the tests assert on later.
        val permission = session.videoChat.videoChatSettings.attendeePermission
        // Each ViewDependency call is answered by method name; == true turns a null permission
        // into false, isChatEnabled always answers true, and any other method gets false if it
        // returns a primitive boolean and null otherwise.
        return Proxy.newProxyInstance(ViewDependency::class.java.classLoader, arrayOf(ViewDependency::class.java)) { _, method, args ->
            when (method.name) {
                "getMeetingId" -> meetingId
                "isChatEnabled" -> true
                "isSendMessageChecked" -> permission.allowSendMessage == true
                "isSendReactionEnabled" -> permission.allowSendReaction == true
                "addSettingListener" -> listeners.add(args[0] as NoticeListener).let { null }
                "removeSettingListener" -> listeners.remove(args[0]).let { null }
                else -> if (method.returnType == Boolean::class.javaPrimitiveType) false else null
            }
        } as ViewDependency
    }

    /**
     * Binding the dependency hands the block the proxy it registers its listeners through; a null
     * meetingId is passed on as it is.
     */
    private fun openBlock(session: MeetingSession, meetingId: String?) =
        WebinarAudienceSettingBlock(screen!!.activity).also { it.bindViewDependency(dependency(session, meetingId)) }

    /** The meeting tells the page what attendees may do, and the page tells its listeners. */
    private fun notice(message: Boolean, reaction: Boolean) = listeners.forEach {
        // Each listener gets both updates, with the allowed value as the second argument.
        it.onMessagePermissionUpdate(true, message, false, ParticipantMeetingRole.PARTICIPANT, PanelistPermission.MessageButtonStatus.ENABLED)
        it.onReactionPermissionUpdate(true, reaction, false, ParticipantMeetingRole.PARTICIPANT)
    }

    private fun WebinarAudienceSettingBlock.tap(row: View?) {
        // Every row holds its own switch under the same id.
        row!!.findViewById<View>(R.id.vc_setting_switch).performClick()
        // The host's change runs through main-looper work before the assertions.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun close() {
        screen?.close()
    }

    @Test
    fun theHostLetsAttendeesChatAndTheMeetingsPermissionChanges() {
        val session = hostWebinar("webinar-host-1")
        val block = openBlock(session, session.meetingId)
        // The message row is shown.
        assertEquals(View.VISIBLE, block.mSendMsgContent!!.visibility)
        notice(message = false, reaction = true)
        // The switches take the notice's values.
        assertFalse(block.isSendMsgChecked())
        assertTrue(block.isSendReactionChecked())

        block.tap(block.mSendMsgContent)
        val permission = session.videoChat.videoChatSettings.attendeePermission
        // Both values are written: messages now allowed, reactions true as the switch showed.
        assertEquals(true, permission.allowSendMessage)
        assertEquals(true, permission.allowSendReaction)
        // Destroying the block removes every listener it added.
        block.destroy()
        assertTrue(listeners.isEmpty())
    }

    @Test
    fun whenTheCoreRefusesBothSwitchesGoBackToTheMeetingsState() {
        val session = hostWebinar("webinar-host-2")
        // No meeting id this time.
        val block = openBlock(session, null)
        notice(message = false, reaction = true)
        block.tap(block.mSendMsgContent)
        // After the refused change the message switch is off again and the meeting's permission
        // still says false.
        assertFalse(block.isSendMsgChecked())
        assertTrue(block.isSendReactionChecked())
        assertEquals(false, session.videoChat.videoChatSettings.attendeePermission.allowSendMessage)
    }
}
