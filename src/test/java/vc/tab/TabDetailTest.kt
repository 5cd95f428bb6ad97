/*
 * Opens the meeting tab's detail page through the router's deep link for a signed-in user and
 * reads its text views. meeting() registers a VCTabMeeting in UserRustClient.vc_tab_meetings,
 * which is where the page loads from. close() destroys the page and clears that map so that no
 * meeting carries over into the next test. Loading happens off the main thread, so settle() gives
 * it time and then drains the looper.
 */
package vc.tab

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import com.bytedance.lark.rustclient.api.UserRustClient
import com.ss.android.lark.main.router.RouterActivity
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.passportc.internal.PassportImpl
import com.ss.android.lark.pb.videochat.VCTabMeeting
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.meeting.module.tab3.detail.VCTabDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class TabDetailTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private var page: ActivityController<VCTabDetailActivity>? = null

    /**
     * Status 2 shows as "Ended" and status 1 as "In progress". The meeting has the two
     * participants Ann and Bob, Bob in the sign-in list, 3 votes and one record link, and its host
     * is "tab-ann".
     */
    private fun meeting(id: String, status: Int = 2) = VCTabMeeting(
        id, "123456789", "Weekly sync", "tab-ann", status, 0, linkedMapOf("tab-ann" to "Ann", "tab-bob" to "Bob"),
        listOf("tab-bob"), 3, listOf("https://minutes.example/r1")
    ).also { UserRustClient.vc_tab_meetings[id] = it }

    private fun open(user: String, link: String): VCTabDetailActivity {
        // The signed-in user decides which sections appear: "tab-ann" is the host and sees sign-in
        // and votes, while "tab-bob" does not.
        PassportImpl.signIn(UserSession(user, "t", "s-$user"))
        Robolectric.buildActivity(RouterActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(app.packageName)).setup()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(VCTabDetailActivity::class.java.name, started.component!!.className)
        page = Robolectric.buildActivity(VCTabDetailActivity::class.java, started).setup()
        // Settles before returning, so the loaded meeting is already on screen.
        return page!!.get().also { settle() }
    }

    /**
     * Twenty rounds of a 10 ms sleep followed by a looper idle give background work about 200 ms
     * to post its results.
     */
    private fun settle() = repeat(20) { Thread.sleep(10); shadowOf(Looper.getMainLooper()).idle() }

    private fun VCTabDetailActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @After
    fun close() {
        // page is null if open() failed before building the controller.
        page?.pause()?.stop()?.destroy()
        UserRustClient.vc_tab_meetings.clear()
    }

    @Test
    fun theDetailLinkShowsTheMeetingWithTheHostsSections() {
        meeting("m1")
        val detail = open("tab-ann", "lark://client/vc/tab/detail?meeting_id=m1")
        assertEquals("Weekly sync", detail.text(R.id.vc_tab_detail_topic))
        assertEquals("Meeting ID 123456789 · Ended", detail.text(R.id.vc_tab_detail_info))
        assertEquals("Participants (2): Ann, Bob", detail.text(R.id.vc_tab_detail_participants))
        assertEquals("Signed in (1): Bob", detail.text(R.id.vc_tab_detail_sign_in))
        assertEquals("Votes: 3", detail.text(R.id.vc_tab_detail_votes))
        assertEquals("https://minutes.example/r1", detail.text(R.id.vc_tab_detail_records))
        // The state text stays empty while the meeting loads normally.
        assertEquals("", detail.text(R.id.vc_tab_detail_state))
    }

    @Test
    fun anAttendeeSeesNoSignInNorVotes() {
        meeting("m2")
        val detail = open("tab-bob", "lark://client/vc/tab/detail?meeting_id=m2")
        assertEquals("Participants (2): Ann, Bob", detail.text(R.id.vc_tab_detail_participants))
        // An attendee gets the same participants and records, but the sign-in and vote texts are
        // empty.
        assertEquals("", detail.text(R.id.vc_tab_detail_sign_in))
        assertEquals("", detail.text(R.id.vc_tab_detail_votes))
        assertEquals("https://minutes.example/r1", detail.text(R.id.vc_tab_detail_records))
    }

    @Test
    fun aMeetingGoneFromTheServerShowsEmptyOnRefresh() {
        meeting("m3", status = 1)
        val detail = open("tab-ann", "lark://client/vc/tab/detail?meeting_id=m3")
        assertEquals("Meeting ID 123456789 · In progress", detail.text(R.id.vc_tab_detail_info))
        // After the map is cleared, a refresh finds nothing. The page then shows its gone message
        // and re-enables refresh, and back still finishes the page.
        UserRustClient.vc_tab_meetings.clear()
        detail.findViewById<TextView>(R.id.vc_tab_detail_refresh).performClick()
        settle()
        assertEquals("This meeting is no longer there", detail.text(R.id.vc_tab_detail_state))
        assertTrue(detail.findViewById<TextView>(R.id.vc_tab_detail_refresh).isEnabled)
        detail.findViewById<TextView>(R.id.vc_tab_detail_back).performClick()
        assertTrue(detail.isFinishing)
    }
}
