/*
 * Runs the meeting screen's interpretation module under Robolectric. One test picks an
 * interpretation channel from the More panel, checks the label and the controls that read it, then
 * leaves the channel. The other checks how the presenter orders participants and which of them
 * count as in the meeting. Settings merged into SettingManager persist for the whole process, so
 * close resets the interpretation config and closes any open screen.
 */
package interpretation

import android.view.View
import android.widget.TextView
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.entity.ParticipantType
import meeting.events.MeetingSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import com.ss.android.lark.appsetting.api.SettingManager
import vc.meeting.tapMoreEntry
import vc.content.MeetingScreen

/**
 * The meeting's simultaneous interpretation as the meeting screen's interpretation module runs it.
 */
@RunWith(RobolectricTestRunner::class)
class InterpretationTest {
    private var screen: MeetingScreen? = null

    @After
    fun close() {
        SettingManager.getInstance().merge(mapOf("vc_video_chat_config" to "{}"))
        screen?.close()
    }

    private fun openMeeting(): MeetingSession {
        return MeetingScreen().also { screen = it }.session
    }

    @Test
    fun aChannelPickedFromTheMorePanelShowsUntilItIsLeft() {
        // With these two languages configured, the dialog's item 1 picks Japanese and item 2
        // leaves interpretation, as the clicks below rely on.
        SettingManager.getInstance().merge(mapOf("vc_video_chat_config" to """{"meetingSupportInterpretationLanguage":[{"languageType":"en"},{"languageType":"ja"}]}"""))
        val meeting = MeetingScreen().also { screen = it }
        val session = meeting.session
        val label = meeting.activity.findViewById<TextView>(R.id.vc_meeting_interpretation)
        assertEquals(View.GONE, label.visibility)

        meeting.tapMoreEntry("Interpretation")
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        meeting.idle()
        assertEquals(View.VISIBLE, label.visibility)
        assertEquals("Interpretation: Japanese", label.text.toString())
        // the status and bottom bars read the same language through the root control's interpretation control
        assertEquals("ja", session.rootControl.getInterpretationControl()!!.interpretLanguage!!.languageType)
        // The bottom bar must show its interpretation button while a language is chosen.
        assertEquals(true, session.rootControl.getBottomBar()!!.isInterpretationButtonShown())

        meeting.tapMoreEntry("Interpretation")
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2)
        meeting.idle()
        assertNull(session.rootControl.getInterpretationControl()!!.interpretLanguage)
        assertEquals(View.GONE, label.visibility)
    }

    @Test
    fun participantsSortSelfFirstThenHostsThenByJoinTimeAndOnlyMembersCount() {
        val session = openMeeting()
        val interpretation = session.rootControl.modules.filterIsInstance<InterpretationPresenter>().single()
        val self = session.meetingStore.meetingInfo.self
        // The third argument orders participants who are not hosts: 5 sorts before 9, while the
        // co-host at 20 still comes before both.
        val late = Participant(ByteviewUser("u-late", "d1", ParticipantType.LARK_USER), "Late", 9)
        val early = Participant(ByteviewUser("u-early", "d2", ParticipantType.LARK_USER), "Early", 5)
        val coHost = Participant(ByteviewUser("u-co", "d3", ParticipantType.LARK_USER), "Co", 20).apply { setCoHost(true) }
        val list = mutableListOf(late, coHost, early, self)
        // updateParticipants sorts the given list in place, so the same list object is compared
        // afterwards.
        interpretation.updateParticipants(list)
        assertEquals(listOf(self, coHost, early, late), list)

        // Only self counts as in the meeting; late was passed to updateParticipants and still does
        // not count, and a null user gives false.
        assertTrue(interpretation.isParticipantInMeeting(self.user))
        assertFalse(interpretation.isParticipantInMeeting(late.user))
        assertFalse(interpretation.isParticipantInMeeting(null))
    }
}
