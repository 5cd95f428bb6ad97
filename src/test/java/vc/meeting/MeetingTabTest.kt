/*
 * Robolectric tests of the meeting tab in the main activity and of the meeting session behind it.
 * The tests cover the listed and upcoming meetings, sign-in changes, a new meeting's host, topic
 * and tabs, rotation and ending, the minutes tabs, the RTC channel and settings, and the
 * microphone permission. The tab is reached in one of two ways. openTab starts MainActivity and
 * asks the video chat dependency to open the tab. openMeetingTab opens a MeetingScreen, which
 * starts a meeting. Meeting data lives in static stores: UserRustClient.vc_tab_meetings,
 * PassportImpl's signed-in user, the settings and the KvStore. These stay set across tests, so
 * tests remove what they add, and close() destroys the activity and clears the tab cache.
 */
package vc.meeting

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.bytedance.lark.rustclient.api.UserRustClient
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.passportc.internal.PassportImpl
import com.ss.android.lark.pb.videochat.VCTabMeeting
import com.ss.android.vc.meeting.module.tab3.detail.VCTabDetailActivity
import com.ss.android.vc.meeting.module.tab3.detail.VCTabDetailEntryParam
import org.robolectric.shadows.ShadowDialog
import vc.content.MeetingScreen
import vcserver.MeetingServer
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.larksuite.component.universe_design.tab.UDTabLayout
import com.ss.android.lark.main.app.MainActivity
import com.ss.android.lark.maintab.data.TabDataManager
import com.ss.android.lark.mm.module.detail.quota.MmQuotaHelper
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.dependency.VcDependency
import com.ss.android.lark.appsetting.api.SettingManager
import com.ss.android.vc.meeting.module.mm.tabcontainer.fragment.MMTabFragmentType
import meetingcore.RtcListener
import nodeconfig.AdminNodeConfig
import org.json.JSONObject
import storage.KvStore
import vc.rtc.service.VcRtcService
import meetingstate.MeetingStateStore
import meetingstatus.MeetingStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import android.Manifest
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import subtitle.MMMeetingSubtitleFragment
import tabfragment.MMMeetingSummaryFragment
import vc.meeting.tabcontainer.TabContainerContract
import vc.meeting.tabcontainer.TabContainerPresenter

@RunWith(RobolectricTestRunner::class)
class MeetingTabTest {
    private var screen: MeetingScreen? = null
    private var controller: ActivityController<MainActivity>? = null

    /** The in-meeting screen, as the user starts a meeting from the tab. */
    private fun openMeetingTab(): Pair<MainActivity, MeetingTabFragment> =
        MeetingScreen().also { screen = it }.let { it.activity to it.tab }

    /** The app's start, then the video chat module asking the host to open its tab. */
    private fun openTab(): MeetingTabFragment {
        // The launcher intent below makes the activity start the way the app does when opened from
        // the home screen.
        val app = RuntimeEnvironment.getApplication()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        // setup() takes the activity through create, start and resume before the tab is requested.
        controller = Robolectric.buildActivity(MainActivity::class.java, launcher).setup()
        VcDependency.getDependency().launchVcTab(controller!!.get())
        settle()
        // Asking for the tab starts MainActivity again through an intent, which this check reads
        // from the application's started-activity queue.
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // The tab fragment sits inside a parent fragment, so the lookup goes through that parent's
        // child fragment manager. A missing fragment fails here on the !!, and a fragment of
        // another type fails on the cast.
        return controller!!.get().supportFragmentManager.findFragmentByTag("4097")!!.childFragmentManager.findFragmentByTag("videochat") as MeetingTabFragment
    }

    /**
     * Each round sleeps 5 ms and then runs the main looper, so work done off the main thread can
     * post its results before the next idle. Twenty rounds add up to about 100 ms of sleep.
     */
    private fun settle() = repeat(20) { Thread.sleep(5); shadowOf(Looper.getMainLooper()).idle() }

    /**
     * Every child of the list is cast to TextView, so a row of any other view type makes the
     * helper throw.
     */
    private fun rows(tab: MeetingTabFragment) = tab.requireView().findViewById<ViewGroup>(R.id.vc_meeting_list_items).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) as TextView }
    }

    @After
    fun close() {
        screen?.close()
        // The activity is taken down in lifecycle order: pause, then stop, then destroy.
        controller?.pause()?.stop()?.destroy()
        // The tab data manager caches tab data, and clearing it keeps the next test from starting
        // with this test's data.
        TabDataManager.getTabManager().clearCache()
    }

    @Test
    fun theTabListsTheUsersMeetingsAndATapOpensItsDetail() {
        PassportImpl.signIn(UserSession("tab-list", "t", "s"))
        // l1 lists the user as its host, l2 lists the user in its participant map, and l3 has
        // neither, so only l1 and l2 should appear.
        UserRustClient.vc_tab_meetings["l1"] = VCTabMeeting("l1", "111222333", "Standup", "tab-list", 2, 1_000, mapOf("tab-list" to "Me"), emptyList(), 0, emptyList())
        UserRustClient.vc_tab_meetings["l2"] = VCTabMeeting("l2", "444555666", "Retro", "x", 1, 2_000, mapOf("x" to "X", "tab-list" to "Me"), emptyList(), 0, emptyList())
        UserRustClient.vc_tab_meetings["l3"] = VCTabMeeting("l3", "777888999", "Not mine", "x", 1, 3_000, mapOf("x" to "X"), emptyList(), 0, emptyList())
        val tab = openTab()
        assertNull(MeetingStateStore.currentState)
        // The later-started Retro, at 2_000, comes before Standup, at 1_000. As the expected texts
        // show, status 1 reads In progress and status 2 reads Ended.
        assertEquals(listOf("Retro · Meeting ID 444555666 · In progress", "Standup · Meeting ID 111222333 · Ended"), rows(tab).map { it.text.toString() })
        // Row 1 is Standup, so the detail activity should receive l1 as its tab id.
        rows(tab)[1].performClick()
        val detail = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(VCTabDetailActivity::class.java.name, detail.component!!.className)
        // The tab id reaches the detail screen as a serializable extra under the key
        // vc_tab_detail_param.
        assertEquals("l1", (detail.getSerializableExtra("vc_tab_detail_param") as VCTabDetailEntryParam).tabId)
    }

    @Test
    fun theUpcomingMeetingsComeInPagesOnMore() {
        PassportImpl.signIn(UserSession("tab-upcoming", "t", "s"))
        // One hour ahead, in milliseconds. Adding each index to it keeps Plan 1 to Plan 12 in
        // index order.
        val soon = System.currentTimeMillis() + 3_600_000
        (1..12).forEach { UserRustClient.vc_tab_meetings["u$it"] = VCTabMeeting("u$it", "$it", "Plan $it", "tab-upcoming", 1, soon + it, emptyMap(), emptyList(), 0, emptyList()) }
        val tab = openTab()
        val upcoming = tab.requireView().findViewById<ViewGroup>(R.id.vc_meeting_upcoming_items)
        val more = tab.requireView().findViewById<View>(R.id.vc_meeting_upcoming_more)
        // Child 1 is Plan 1, so child 0 is not a meeting row. That makes 11 children one leading
        // child plus the first 10 of the 12 meetings.
        assertEquals(11, upcoming.childCount)
        assertEquals("Plan 1 · Meeting ID 1 · In progress", (upcoming.getChildAt(1) as TextView).text.toString())
        assertTrue(more.isShown)
        more.performClick()
        settle()
        // After More, child 12 is Plan 12, so all 12 meetings follow the leading child.
        assertEquals("Plan 12 · Meeting ID 12 · In progress", (upcoming.getChildAt(12) as TextView).text.toString())
        // The More control hides once no further page is left.
        assertFalse(more.isShown)
        (1..12).forEach { UserRustClient.vc_tab_meetings.remove("u$it") }
    }

    @Test
    fun withNobodySignedInThereAreNoMeetingsAndNoneStarts() {
        // This clears PassportImpl's private current field through reflection, which leaves no
        // user signed in.
        PassportImpl::class.java.getDeclaredField("current").apply { isAccessible = true }.set(PassportImpl, null)
        val tab = openTab()
        assertTrue(rows(tab).isEmpty())
        assertTrue(tab.requireView().findViewById<View>(R.id.vc_meeting_list_empty).isShown)
        tab.requireView().findViewById<View>(R.id.vc_meeting_new).performClick()
        // Tapping new meeting with nobody signed in starts no session.
        assertNull(MeetingStateStore.currentState)
    }

    @Test
    fun aSignInWhileTheMainScreenStaysListsThatUsersMeetingsAndLetsThemStartOne() {
        PassportImpl::class.java.getDeclaredField("current").apply { isAccessible = true }.set(PassportImpl, null)
        // Each meeting has an empty participant map, so it can reach a list only through its host
        // id.
        UserRustClient.vc_tab_meetings["f1"] = VCTabMeeting("f1", "123", "First's", "tab-first", 2, 1_000, emptyMap(), emptyList(), 0, emptyList())
        UserRustClient.vc_tab_meetings["n1"] = VCTabMeeting("n1", "456", "Next's", "tab-next", 2, 1_000, emptyMap(), emptyList(), 0, emptyList())
        val tab = openTab()
        val new = tab.requireView().findViewById<View>(R.id.vc_meeting_new)
        // New meeting is disabled while nobody is signed in.
        assertFalse(new.isEnabled)
        PassportImpl.signIn(UserSession("tab-first", "t", "s"))
        // The sign-in happens while the activity stays up, and settle lets the tab's reload reach
        // the views.
        settle()
        assertTrue(new.isEnabled)
        assertEquals(listOf("First's · Meeting ID 123 · Ended"), rows(tab).map { it.text.toString() })
        PassportImpl.signIn(UserSession("tab-next", "t", "s"))
        settle()
        // The second sign-in replaces the first user's list instead of adding to it.
        assertEquals(listOf("Next's · Meeting ID 456 · Ended"), rows(tab).map { it.text.toString() })
    }

    @Test
    fun aNewMeetingFromItsPreviewHasTheTopicAndTheServersNumberWithTheUserAsHost() {
        val screen = MeetingScreen(topic = "Design review").also { screen = it }
        val session = screen.session
        // The meeting is already in the on-the-call status when the screen is handed over.
        assertEquals(MeetingStatus.ONTHECALL, session.meetingStatus)
        assertTrue(session.meetingStore.meetingInfo.self.is_host())
        val meeting = MeetingServer.findMeeting(session.meetingId)!!
        // The server records the user's own id as the meeting's host.
        assertEquals(session.meetingStore.meetingInfo.self.user.userId, meeting.hostId)
        assertEquals("Design review", screen.activity.findViewById<TextView>(R.id.vc_meeting_topic).text.toString())
        screen.tapMoreEntry("Meeting info")
        val details = screen.activity.findViewById<ViewGroup>(R.id.vc_meeting_details)
        // Child 1 of the details panel holds the meeting ID line, and it carries the server's
        // number.
        assertEquals("Meeting ID: ${meeting.meetingNumber}", (details.getChildAt(1) as TextView).text.toString())
        val module = session.rootControl.modules.filterIsInstance<TabContainerPresenter>().single()
        // single() fails unless exactly one presenter exists. That presenter's viewControl must be
        // the same object the root view control returns for the contract.
        assertSame(module.viewControl, session.rootControl.rootViewControl.findViewControl(TabContainerContract::class.java))
        val tabs = screen.activity.findViewById<UDTabLayout>(R.id.mmTabLayout)
        assertEquals(listOf("Subtitles", "Summary"), (0 until tabs.childCount).map { (tabs.getChildAt(it) as TextView).text.toString() })
        // The !! makes a missing model container fail here before the roll-call model is checked.
        assertNotNull(session.modelContainer!!.getRollCallModel())
    }

    @Test
    fun rotatingKeepsTheMeetingAndLeavingThroughTheExitConfirmShowsTheList() {
        val screen = MeetingScreen().also { screen = it }
        val session = screen.session
        // Rotation recreates the activity, and the store must still hold the very same session
        // object.
        screen.rotate()
        assertSame(session, MeetingStateStore.currentState)
        assertEquals(MeetingStatus.ONTHECALL, session.meetingStatus)
        assertTrue(session.rootControl.modules.isNotEmpty())
        assertEquals("Video meeting", screen.activity.findViewById<TextView>(R.id.vc_meeting_topic).text.toString())

        screen.activity.findViewById<View>(R.id.vc_bottom_bar_leave).performClick()
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        // The user started the meeting as its host, so leaving asks whether to end it for
        // everyone.
        assertEquals("End the meeting for everyone?", confirm.findViewById<TextView>(android.R.id.message)!!.text.toString())
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
        assertEquals(MeetingStatus.ENDED, session.meetingStatus)
        assertNull(MeetingStateStore.currentState)
        // Ending the meeting empties the root control's modules.
        assertTrue(session.rootControl.modules.isEmpty())
        // Ending also removes the meeting from the server.
        assertNull(MeetingServer.findMeeting(session.meetingId))
        // take(1) checks only the newest row, which is the meeting just ended.
        assertEquals(listOf("Video meeting · Meeting ID ${session.videoChat.meetingNumber} · Ended"), rows(screen.tab).map { it.text.toString() }.take(1))
    }

    @Test
    fun selectingAMinutesTabSelectsItsPageThroughTheControls() {
        val (activity, _) = openMeetingTab()
        val rootControl = MeetingStateStore.currentState!!.rootControl
        // The casts check that the root control's subtitle and summary controls are these fragment
        // types.
        val subtitles = rootControl.subtitleControl as MMMeetingSubtitleFragment
        val summary = rootControl.summaryControl as MMMeetingSummaryFragment
        val control = rootControl.modules.filterIsInstance<TabContainerPresenter>().single().control
        // Subtitles is the tab selected when the meeting opens.
        assertEquals(MMTabFragmentType.SUBTITLE, control.getTabType())

        activity.findViewById<UDTabLayout>(R.id.mmTabLayout).getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, activity.findViewById<ViewPager>(R.id.mmViewPager).currentItem)
        assertEquals(MMTabFragmentType.SUMMARY, control.getTabType())
        assertTrue(summary.isTabSelected)
        assertFalse(subtitles.isTabSelected)
        // MmQuotaHelper reports its own MMTabFragmentType enum, a different class from the one
        // imported above, so it is named in full.
        assertEquals(com.ss.android.lark.mm.vcapi.MMTabFragmentType.SUMMARY, MmQuotaHelper.getCurrentTabType())
        assertTrue(activity.findViewById<UDTabLayout>(R.id.mmTabLayout).getChildAt(1).isSelected)

        activity.findViewById<UDTabLayout>(R.id.mmTabLayout).getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(subtitles.isTabSelected)
        assertFalse(summary.isTabSelected)
        // Going back to the subtitles tab flips both selection flags. With no subtitle received,
        // the page shows its empty text.
        assertEquals("No subtitles yet", (subtitles as Fragment).requireView().findViewById<TextView>(R.id.vc_mm_tab_text).text.toString())
    }

    /**
     * A getter, so each use reads the instance the service returns at that moment.
     */
    private val rtc get() = VcRtcService.getInstance()

    @Test
    fun theMeetingJoinsAndLeavesItsChannelThroughTheRtcService() {
        // preInit is already recorded before this test opens any meeting.
        assertNotNull(rtc.getLastCall("preInit"))
        openMeetingTab()
        val session = MeetingStateStore.currentState!!
        // This reads the first argument recorded for the last createEngine call.
        assertEquals(1, rtc.getLastCall("createEngine")!![0])
        // The RTC channel is named by the meeting id.
        assertEquals(session.meetingId, rtc.channelId)
        assertTrue(session.byteRtc.isJoined)
        assertEquals(16, rtc.runtimeParameters.getInt("rtc.channel_profile"))
        val heard = mutableListOf<String?>()
        // The listener records every channel id it is told the session left, so the count of
        // leaves can be checked after close.
        session.meetingStateProvider.addRtcListener(object : RtcListener {
            override fun onLeaveChannel(channelId: String?) { heard.add(channelId) }
        })

        session.meetingStateProvider.setAudioEnabled(false)
        var engineMuted: Boolean? = null
        // The check right after the call needs the callback to have run already. If it never runs,
        // engineMuted stays null and assertEquals fails.
        rtc.isMuteLocalAudioAsync { engineMuted = it }
        assertEquals(true, engineMuted)
        assertFalse(session.meetingStateProvider.isAudioOn)

        // Setting screen to null stops the @After hook from closing the screen a second time.
        screen!!.close()
        screen = null
        assertNull(rtc.channelId)
        assertFalse(session.byteRtc.isJoined)
        // Exactly one leave is heard, and it carries the meeting's own id.
        assertEquals(listOf(session.meetingId), heard)
        assertFalse(rtc.isEngineCreated)
    }

    @Test
    fun anAdminChinaNodeKeepsTheMediaInTheMainland() {
        openMeetingTab()
        // Without the admin node setting, the media runs overseas.
        assertTrue(rtc.runtimeParameters.getJSONObject("rtc.is_oversea").getBoolean("isMediaOversea"))
        // The first meeting is closed so the second one starts its RTC session under the new
        // setting.
        screen!!.close()
        // The synced setting arrives as the string "true" under the admin node key.
        SettingManager.getInstance().onSync(0, mapOf(AdminNodeConfig.KEY to "true"), 0)
        try {
            openMeetingTab()
            assertFalse(rtc.runtimeParameters.getJSONObject("rtc.is_oversea").getBoolean("isMediaOversea"))
            rtc.setCommonExtraInfo(JSONObject())
            // setCommonExtraInfo adds the is_oversea field, which reads "0" for a node kept in the
            // mainland.
            assertEquals("0", JSONObject(rtc.runtimeParameters.getString("rtc.common_extra_info")).getString("is_oversea"))
            // kept for the next start, when the settings have not come yet
            assertTrue(KvStore.getGlobal().getBoolean(AdminNodeConfig.KEY, false))
        } finally {
            // The finally block puts the setting and the stored flag back, so later tests start
            // with the media overseas whether or not an assertion failed.
            SettingManager.getInstance().onSync(0, emptyMap(), 0)
            KvStore.getGlobal().putBoolean(AdminNodeConfig.KEY, false)
        }
    }

    @Test
    fun theMicrophoneIsCapturedOnlyWithItsPermission() {
        rtc.startLocalAudioCaptureWithToken()
        // Without the RECORD_AUDIO permission granted, capture is marked failed and does not run.
        assertTrue(rtc.isAudioCaptureFailed)
        assertFalse(rtc.isLocalAudioCapture)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        rtc.startLocalAudioCaptureWithToken()
        assertFalse(rtc.isAudioCaptureFailed)
        assertTrue(rtc.isLocalAudioCapture)
        // Capture is stopped so it does not carry into later tests on the same service instance.
        rtc.stopLocalAudioCapture()
    }
}
