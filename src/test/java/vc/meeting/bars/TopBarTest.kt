/*
 * Robolectric tests of the top bar and the status bar: the title and more button, the signal shown
 * for the user's own network reports, TopBarViewControl's confirmation dialogs, and the status
 * bar's network and live items. Network reports go in through the RTC service's event listener, as
 * the engine would send them, and idle runs whatever the main looper has queued before a check.
 */
package vc.meeting.bars

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ss.android.lark.main.app.MainActivity
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.meeting.module.MeetingStatusControl
import com.ss.android.vc.meeting.module.connection.connectstate.WeakNetworkStrategy
import com.ss.android.vc.meeting.module.topbar.TopBarDataProvider
import com.ss.android.vc.meeting.module.topbar.TopBarViewControl
import meeting.events.MeetingSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import vc.content.MeetingScreen
import vc.rtc.service.VcRtcService

@RunWith(RobolectricTestRunner::class)
class TopBarTest {
    private var screen: MeetingScreen? = null

    private fun openMeeting(): Pair<MainActivity, MeetingSession> {
        val opened = MeetingScreen().also { screen = it }
        return opened.activity to opened.session
    }

    /**
     * Runs every task queued on Robolectric's main looper, so posted UI work is done before an
     * assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @After
    fun close() {
        screen?.close()
    }

    @Test
    fun theTopBarShowsTheTopicAndItsMoreButtonOpensTheMeetingDetails() {
        val (activity, session) = openMeeting()
        val bar = activity.findViewById<View>(R.id.vc_top_bar)
        assertEquals(View.VISIBLE, bar.visibility)
        assertEquals(session.meetingStateProvider.meetingTopic, activity.findViewById<TextView>(R.id.vc_top_bar_title).text.toString())
        // The details show after a tap on the more button, once queued work has run.
        activity.findViewById<View>(R.id.vc_top_bar_more).performClick()
        idle()
        assertEquals(View.VISIBLE, activity.findViewById<LinearLayout>(R.id.vc_meeting_details).visibility)
    }

    /** The RTC engine reports a user's network quality. */
    private fun report(uid: String, quality: Int) = VcRtcService.getInstance().rtcEventListener.onNetworkQuality(uid, quality)

    /**
     * A report of 6 shows the zero-bar signal icon, 4 shows two bars, and a quality one below
     * WEAK_QUALITY hides it, so a higher number means a weaker network here.
     */
    @Test
    fun aWeakNetworkReportedForTheUserShowsItsSignalAndAGoodOneClearsIt() {
        val (activity, session) = openMeeting()
        val self = session.meetingStateProvider.selfUser.userId
        val network = activity.findViewById<View>(R.id.vc_top_bar_network)
        val signal = activity.findViewById<ImageView>(R.id.vc_top_bar_signal)
        assertEquals(View.GONE, network.visibility)

        report(self, 6)
        assertEquals(View.VISIBLE, network.visibility)
        assertEquals(R.drawable.ud_icon_signal_0_colorful, shadowOf(signal.drawable).createdFromResId)
        report(self, 4)
        assertEquals(R.drawable.ud_icon_signal_2_colorful, shadowOf(signal.drawable).createdFromResId)
        // A new TopBarDataProvider over the same root control still reads 4, so the last quality
        // is kept outside the provider instance.
        assertEquals(4, TopBarDataProvider(session.rootControl).weakNetworkState.quality)

        report(self, WeakNetworkStrategy.WEAK_QUALITY - 1)
        assertEquals(View.GONE, network.visibility)
        // another participant's weak network is not the user's
        report("u1", 6)
        assertEquals(View.GONE, network.visibility)
        // The meeting state and MeetingStatusControl must report the same participant count.
        assertEquals(session.meetingStateProvider.participantCount, session.rootControl.getControl(MeetingStatusControl::class.java).getParticipantCount())
    }

    /**
     * Neither dialog runs its task when shown: the negative button leaves runs at 0, and the
     * positive button of the whiteboard variant runs it exactly once.
     */
    @Test
    fun aConfirmationRunsItsTaskOnlyOnceTheUserAgrees() {
        val (_, session) = openMeeting()
        val viewControl = session.rootControl.rootViewControl.findViewControl(TopBarViewControl::class.java)
        var runs = 0
        viewControl.showConfirm(Runnable { runs++ }, true)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("End this call to continue?", shadowOf(dialog).message.toString())
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Idling before counting makes sure a task posted by the button would already have run.
        idle()
        assertEquals(0, runs)
        viewControl.showConfirmWithWhiteboard(Runnable { runs++ }, false, true, false)
        val whiteboard = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Stop the shared whiteboard or sketch to continue?", shadowOf(whiteboard).message.toString())
        whiteboard.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(1, runs)
    }

    /**
     * The strip shows while either its network item or its live item is showing, and hides only
     * once both are gone.
     */
    @Test
    fun theStatusBarShowsAWeakNetworkAndTheLiveAudienceWhileTheyLast() {
        val (activity, session) = openMeeting()
        val rootControl = session.rootControl
        val strip = activity.findViewById<View>(R.id.vc_status_bar)
        assertEquals(View.GONE, strip.visibility)

        val self = session.meetingStateProvider.selfUser.userId
        report(self, 5)
        assertEquals(View.VISIBLE, strip.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.vc_status_network).visibility)

        // Live with 12 viewers reads "Live · 12" in the live item.
        rootControl.statusBarControl.updateIsLiving(true)
        rootControl.statusBarControl.updateAudienceCount(12)
        assertEquals("Live · 12", activity.findViewById<TextView>(R.id.vc_status_live).text.toString())
        // A report of 1 is good enough to hide the network item, while live keeps the strip up.
        report(self, 1)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.vc_status_network).visibility)
        assertEquals(View.VISIBLE, strip.visibility)

        rootControl.statusBarControl.updateIsLiving(false)
        rootControl.statusBarControl.updateAudienceCount(0)
        assertEquals(View.GONE, strip.visibility)
    }
}
