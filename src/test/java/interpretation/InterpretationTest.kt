package interpretation

import android.view.View
import android.widget.TextView
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.entity.ByteviewUser
import com.ss.android.vc.entity.LanguageType
import com.ss.android.vc.entity.Participant
import com.ss.android.vc.entity.ParticipantType
import meeting.events.MeetingSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vc.content.MeetingScreen

/**
 * The meeting's simultaneous interpretation as the meeting screen's interpretation module runs it.
 */
@RunWith(RobolectricTestRunner::class)
class InterpretationTest {
    private var screen: MeetingScreen? = null

    @After
    fun close() {
        screen?.close()
    }

    private fun openMeeting(): MeetingSession {
        return MeetingScreen().also { screen = it }.session
    }

    @Test
    fun selectingALanguageChannelTurnsTheInterpretationOnUntilTheChannelIsLeft() {
        val session = openMeeting()
        val interpretation = session.rootControl.modules.filterIsInstance<InterpretationPresenter>().single()
        val label = screen!!.activity.findViewById<TextView>(R.id.vc_meeting_interpretation)
        assertEquals(View.GONE, label.visibility)
        // the self started the meeting: its host rights reach the interpretation through the meeting's state control
        assertTrue(interpretation.isHost)

        val english = LanguageType()
        interpretation.selectInterpretationLanguage(english)
        assertSame(english, interpretation.language)
        // the status and top bars read the same language through the root control's interpretation control
        assertSame(english, session.rootControl.getInterpretationControl()!!.interpretLanguage)
        assertTrue(interpretation.isInterpretationOn())
        assertEquals(View.VISIBLE, label.visibility)
        assertEquals("Interpretation on", label.text.toString())
        assertEquals(true, session.rootControl.getBottomBar()!!.isInterpretationButtonShown())

        interpretation.setMeetingLanguageType(null)
        assertNull(interpretation.language)
        assertFalse(interpretation.isInterpretationOn())
        assertEquals(View.GONE, label.visibility)
    }

    @Test
    fun participantsSortSelfFirstThenHostsThenByJoinTimeAndOnlyMembersCount() {
        val session = openMeeting()
        val interpretation = session.rootControl.modules.filterIsInstance<InterpretationPresenter>().single()
        val self = session.meetingStore.meetingInfo.self
        val late = Participant(ByteviewUser("u-late", "d1", ParticipantType.LARK_USER), "Late", 9)
        val early = Participant(ByteviewUser("u-early", "d2", ParticipantType.LARK_USER), "Early", 5)
        val coHost = Participant(ByteviewUser("u-co", "d3", ParticipantType.LARK_USER), "Co", 20).apply { setCoHost(true) }
        val list = mutableListOf(late, coHost, early, self)
        interpretation.updateParticipants(list)
        assertEquals(listOf(self, coHost, early, late), list)

        assertTrue(interpretation.isParticipantInMeeting(self.user))
        assertFalse(interpretation.isParticipantInMeeting(late.user))
        assertFalse(interpretation.isParticipantInMeeting(null))
    }
}
