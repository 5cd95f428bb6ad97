/*
 * Robolectric tests of realtime subtitles on the meeting screen. Each test instance builds its own
 * screen, session and SubtitleView control looked up from the root control, and close shuts the
 * screen after the test. say has the fake server deliver speech from user u2 and idles the screen;
 * passSeconds moves the main looper's clock forward so the trial countdown ticks. The tests turn
 * subtitles on and off through the more menu's entry, check the bar, history and language views,
 * and run the trial out to its end.
 */
package vc.meeting.subtitle

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.meeting.module.subtitle.realtime.mvp.SubtitleView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import vc.content.MeetingScreen
import vc.meeting.moreEntries
import vc.meeting.tapMoreEntry
import vcserver.MeetingServer
import java.time.Duration

/**
 * The meeting's realtime subtitles as the meeting screen's subtitle module runs them.
 */
@RunWith(RobolectricTestRunner::class)
class RealtimeSubtitleTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh screen.
     */
    private val screen = MeetingScreen()
    private val session = screen.session
    /**
     * The !! fails construction if the root control has no SubtitleView.
     */
    private val subtitles = session.rootControl.getControl(SubtitleView::class.java)!!

    @After
    fun close() = screen.close()

    private fun view(id: Int): TextView = screen.activity.findViewById(id)

    /**
     * idleFor moves the looper's clock forward by the duration and runs the tasks that fall due in
     * that time.
     */
    private fun passSeconds(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun say(text: String) {
        MeetingServer.speak(session.meetingId, "u2", text)
        screen.idle()
    }

    @Test
    fun subtitlesShowWhatIsSaidWithTheirHistoryAndLanguageUntilClosed() {
        // Bob joins as u2, the id say speaks as.
        screen.join("u2", "Bob")
        assertEquals(View.GONE, screen.activity.findViewById<View>(R.id.vc_subtitle).visibility)
        screen.tapMoreEntry("Subtitles")
        assertTrue(session.rootControl.subtitleView!!.isSubtitleRunning())
        assertEquals(View.VISIBLE, screen.activity.findViewById<View>(R.id.vc_subtitle).visibility)
        // The trial starts at 10:00.
        assertEquals("Subtitle trial: 10:00 left", view(R.id.vc_subtitle_trial).text.toString())

        say("Hello")
        say("How are you")
        // The bar shows only the latest line, prefixed with the speaker's name.
        assertEquals("Bob: How are you", view(R.id.vc_subtitle_bar).text.toString())
        assertEquals("u2", session.rootControl.voiceprintManager!!.speakerId)
        passSeconds(3)
        // 10:00 less 3 seconds gives 9:57.
        assertEquals("Subtitle trial: 9:57 left", view(R.id.vc_subtitle_trial).text.toString())

        // Tapping the bar swaps it for the full history, one line per utterance, oldest first.
        view(R.id.vc_subtitle_bar).performClick()
        assertEquals(View.GONE, view(R.id.vc_subtitle_bar).visibility)
        assertEquals(View.VISIBLE, view(R.id.vc_subtitle_history).visibility)
        assertEquals("Bob: Hello\nBob: How are you", view(R.id.vc_subtitle_history).text.toString())

        view(R.id.vc_subtitle_language).performClick()
        // The third item in the language list is Japanese here.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2)
        assertEquals("Subtitles in Japanese", view(R.id.vc_subtitle_language).text.toString())
        assertEquals("ja", subtitles.getCurrentLanguage().language)

        // The same entry turns subtitles off, and speaker identification stops with them.
        screen.tapMoreEntry("Subtitles")
        assertFalse(subtitles.isSubtitleRunning())
        assertFalse(subtitles.isSpeakerIdentified())
        assertEquals(View.GONE, screen.activity.findViewById<View>(R.id.vc_subtitle).visibility)
        say("Bye")
        // Speech after closing is not added to the history.
        assertEquals("Bob: Hello\nBob: How are you", view(R.id.vc_subtitle_history).text.toString())

        // the subtitles' own close button turns them off too
        screen.tapMoreEntry("Subtitles")
        screen.activity.findViewById<View>(R.id.vc_subtitle_close).performClick()
        assertFalse(subtitles.isSubtitleRunning())
    }

    @Test
    fun theTrialEndsTheSubtitlesKeepsThemOffAndDisablesTheirEntry() {
        screen.join("u2", "Bob")
        screen.tapMoreEntry("Subtitles")
        // Advancing by the whole trial length ends the trial.
        passSeconds(MeetingServer.SUBTITLE_TRIAL_SECS)
        assertFalse(subtitles.isSubtitleRunning())
        assertEquals("The subtitle trial has ended", view(R.id.vc_subtitle_trial).text.toString())
        assertEquals(View.GONE, screen.activity.findViewById<View>(R.id.vc_subtitle).visibility)

        val entry = screen.moreEntries().getValue("Subtitles")
        // The entry stays in the menu but is disabled; clicking it does not restart subtitles, so
        // new speech leaves the bar empty.
        assertFalse(entry.isEnabled)
        entry.performClick()
        say("Hello")
        assertFalse(subtitles.isSubtitleRunning())
        assertEquals("", view(R.id.vc_subtitle_bar).text.toString())
    }
}
