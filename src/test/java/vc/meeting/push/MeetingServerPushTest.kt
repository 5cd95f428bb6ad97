package vc.meeting.push

import android.view.View
import android.widget.TextView
import com.ss.android.lark.saxmsa667.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vc.content.MeetingScreen
import vcserver.MeetingServer

/**
 * What the meeting server pushes to the meeting screen when the host or another participant acts.
 */
@RunWith(RobolectricTestRunner::class)
class MeetingServerPushTest {
    private val screen = MeetingScreen()
    private val meetingId = screen.session.meetingId

    @After
    fun close() = screen.close()

    private fun view(id: Int): TextView = screen.activity.findViewById(id)

    @Test
    fun aServerTipShows() {
        assertEquals(View.GONE, view(R.id.vc_meeting_tips).visibility)
        MeetingServer.sendTip(meetingId, "The meeting ends in 5 minutes")
        screen.idle()
        assertEquals(View.VISIBLE, view(R.id.vc_meeting_tips).visibility)
        assertEquals("The meeting ends in 5 minutes", view(R.id.vc_meeting_tips).text.toString())
    }

    @Test
    fun theTranscriptionChipFollowsTheServer() {
        val chip = view(R.id.vc_transcribe_status)
        assertEquals(View.GONE, chip.visibility)
        // a co-host turns the transcription on
        MeetingServer.transcribe(meetingId, true)
        screen.idle()
        assertEquals(View.VISIBLE, chip.visibility)
        assertEquals("Transcribing", chip.text.toString())
        MeetingServer.transcribe(meetingId, false)
        screen.idle()
        assertEquals(View.GONE, chip.visibility)
    }
}
