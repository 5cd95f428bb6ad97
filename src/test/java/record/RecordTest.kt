/*
 * Opens a meeting screen and drives its record module through the meeting control helpers and
 * through record pushes sent to the session's event listeners. It checks that the presenter's
 * flags, the session's recording status and the status text agree. Starting a recording as a
 * participant who is not the host leaves the recording off and sets a message on the presenter.
 * After destroy, a push no longer brings the status back.
 */
package record

import android.view.View
import android.widget.TextView
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.meeting.utils.MeetingControlUtils
import meeting.events.MeetingSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vc.content.MeetingScreen

/**
 * The meeting's recording as the meeting screen's record module runs it.
 */
@RunWith(RobolectricTestRunner::class)
class RecordTest {
    /**
     * Nullable so that close() runs even when a test fails before a screen is opened.
     */
    private var screen: MeetingScreen? = null

    @After
    fun close() {
        screen?.close()
    }

    private fun openMeeting(): MeetingSession {
        return MeetingScreen().also { screen = it }.session
    }

    /**
     * The record status view on the meeting activity, looked up again on each call.
     */
    private fun status() = screen!!.activity.findViewById<TextView>(R.id.vc_meeting_record_status)

    @Test
    fun theHostStartsAndStopsTheRecordingThroughTheServer() {
        val session = openMeeting()
        val record = session.rootControl.modules.filterIsInstance<RecordPresenter>().single()
        val service = session.meetingStateProvider
        assertEquals(View.GONE, status().visibility)

        // Starting through the control helper updates the presenter, the meeting presenter and the
        // session's recordingStatus together, and the status view shows "Recording".
        MeetingControlUtils.startRecording(service)
        assertTrue(record.isRecording())
        assertTrue(record.isRecordingConfirmed())
        assertTrue(service.meetingPresenter.isRecording())
        assertEquals(InMeetingData.RecordMeetingData.RecordingStatus.RECORDING, service.recordingStatus)
        assertEquals(View.VISIBLE, status().visibility)
        assertEquals("Recording", status().text.toString())

        MeetingControlUtils.stopRecording(service)
        assertFalse(record.isRecording())
        assertEquals(View.GONE, status().visibility)
        // the state before the last push is kept
        assertEquals(InMeetingData.RecordMeetingData.RecordingStatus.RECORDING, record.getRecordDataCache()!!.recordingStatus)
    }

    @Test
    fun onlyTheHostOrACoHostRecordsAndADestroyedModuleHearsNoMore() {
        val session = openMeeting()
        val record = session.rootControl.modules.filterIsInstance<RecordPresenter>().single()
        // With self no longer the host, the start request leaves recording off and the presenter
        // holds a message instead.
        session.meetingStore.meetingInfo.self.setHost(false)
        MeetingControlUtils.startRecording(session.meetingStateProvider)
        assertFalse(record.isRecording())
        assertNotNull(record.getMsgInfo())

        // a paused recording pushed by the server shows as paused
        session.meetingEventListeners.forEach { it.onRecordMeeting(InMeetingData.RecordMeetingData().apply { recordingStatus = InMeetingData.RecordMeetingData.RecordingStatus.PAUSED }) }
        assertTrue(record.isRecording())
        assertFalse(record.isRecordingConfirmed())
        assertEquals("Recording paused", status().text.toString())

        // once destroyed, the presenter is no longer the control's listener
        record.destroy()
        // This RECORDING push comes after destroy, and the status view stays hidden.
        session.meetingEventListeners.forEach { it.onRecordMeeting(InMeetingData.RecordMeetingData().apply { recordingStatus = InMeetingData.RecordMeetingData.RecordingStatus.RECORDING }) }
        assertEquals(View.GONE, status().visibility)
    }
}
