package vc.meeting

import android.content.Intent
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
import meeting.events.MeetingSession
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
    private var controller: ActivityController<MainActivity>? = null

    /**
     * The app's start, then the video chat module asking the host to open its tab.
     */
    private fun openMeetingTab(): Pair<MainActivity, MeetingTabFragment> {
        val app = RuntimeEnvironment.getApplication()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        controller = Robolectric.buildActivity(MainActivity::class.java, launcher).setup()
        val activity = controller!!.get()
        VcDependency.getDependency().launchVcTab(activity)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        val page = activity.supportFragmentManager.findFragmentByTag("4097")!!.childFragmentManager.findFragmentByTag("videochat")
        return activity to page as MeetingTabFragment
    }

    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
        TabDataManager.getTabManager().clearCache()
    }

    @Test
    fun launchingTheTabStartsAMeetingWhoseRootControlCreatesTheModules() {
        val (activity, page) = openMeetingTab()
        val session: MeetingSession = MeetingStateStore.currentState!!
        assertEquals(MeetingStatus.ONTHECALL, session.meetingStatus)
        assertTrue(session.meetingStore.meetingInfo.self.is_host())
        assertEquals("Video meeting", page.requireView().findViewById<TextView>(R.id.vc_meeting_topic).text.toString())
        val module = session.rootControl.modules.filterIsInstance<TabContainerPresenter>().single()
        assertSame(module.viewControl, session.rootControl.rootViewControl.findViewControl(TabContainerContract::class.java))
        val tabs = activity.findViewById<UDTabLayout>(R.id.mmTabLayout)
        assertEquals(listOf("Subtitles", "Summary"), (0 until tabs.childCount).map { (tabs.getChildAt(it) as TextView).text.toString() })
        assertNotNull(session.modelContainer!!.getRollCallModel())

        // the meeting ends with its screen: modules gone, no current meeting
        controller!!.pause().stop().destroy()
        controller = null
        assertEquals(MeetingStatus.ENDED, session.meetingStatus)
        assertTrue(session.rootControl.modules.isEmpty())
        assertNull(MeetingStateStore.currentState)
    }

    @Test
    fun selectingAMinutesTabSelectsItsPageThroughTheControls() {
        val (activity, _) = openMeetingTab()
        val rootControl = MeetingStateStore.currentState!!.rootControl
        val subtitles = rootControl.subtitleControl as MMMeetingSubtitleFragment
        val summary = rootControl.summaryControl as MMMeetingSummaryFragment
        val control = rootControl.modules.filterIsInstance<TabContainerPresenter>().single().control
        assertEquals(MMTabFragmentType.SUBTITLE, control.getTabType())

        activity.findViewById<UDTabLayout>(R.id.mmTabLayout).getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, activity.findViewById<ViewPager>(R.id.mmViewPager).currentItem)
        assertEquals(MMTabFragmentType.SUMMARY, control.getTabType())
        assertTrue(summary.isTabSelected)
        assertFalse(subtitles.isTabSelected)
        assertEquals(com.ss.android.lark.mm.vcapi.MMTabFragmentType.SUMMARY, MmQuotaHelper.getCurrentTabType())
        assertTrue(activity.findViewById<UDTabLayout>(R.id.mmTabLayout).getChildAt(1).isSelected)

        activity.findViewById<UDTabLayout>(R.id.mmTabLayout).getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(subtitles.isTabSelected)
        assertFalse(summary.isTabSelected)
        assertEquals("No subtitles yet", (subtitles as Fragment).requireView().findViewById<TextView>(R.id.vc_mm_tab_text).text.toString())
    }

    private val rtc get() = VcRtcService.getInstance()

    @Test
    fun theMeetingJoinsAndLeavesItsChannelThroughTheRtcService() {
        assertNotNull(rtc.getLastCall("preInit"))
        openMeetingTab()
        val session = MeetingStateStore.currentState!!
        assertEquals(1, rtc.getLastCall("createEngine")!![0])
        assertEquals(session.meetingId, rtc.channelId)
        assertTrue(session.byteRtc.isJoined)
        assertEquals(16, rtc.runtimeParameters.getInt("rtc.channel_profile"))
        val heard = mutableListOf<String?>()
        session.meetingStateProvider.addRtcListener(object : RtcListener {
            override fun onLeaveChannel(channelId: String?) { heard.add(channelId) }
        })

        session.meetingStateProvider.setAudioEnabled(false)
        var engineMuted: Boolean? = null
        rtc.isMuteLocalAudioAsync { engineMuted = it }
        assertEquals(true, engineMuted)
        assertFalse(session.meetingStateProvider.isAudioOn)

        controller!!.pause().stop().destroy()
        controller = null
        assertNull(rtc.channelId)
        assertFalse(session.byteRtc.isJoined)
        assertEquals(listOf(session.meetingId), heard)
        assertFalse(rtc.isEngineCreated)
    }

    @Test
    fun anAdminChinaNodeKeepsTheMediaInTheMainland() {
        openMeetingTab()
        assertTrue(rtc.runtimeParameters.getJSONObject("rtc.is_oversea").getBoolean("isMediaOversea"))
        controller!!.pause().stop().destroy()
        controller = null
        SettingManager.getInstance().onSync(0, mapOf(AdminNodeConfig.KEY to "true"), 0)
        try {
            openMeetingTab()
            assertFalse(rtc.runtimeParameters.getJSONObject("rtc.is_oversea").getBoolean("isMediaOversea"))
            rtc.setCommonExtraInfo(JSONObject())
            assertEquals("0", JSONObject(rtc.runtimeParameters.getString("rtc.common_extra_info")).getString("is_oversea"))
            // kept for the next start, when the settings have not come yet
            assertTrue(KvStore.getGlobal().getBoolean(AdminNodeConfig.KEY, false))
        } finally {
            SettingManager.getInstance().onSync(0, emptyMap(), 0)
            KvStore.getGlobal().putBoolean(AdminNodeConfig.KEY, false)
        }
    }

    @Test
    fun theMicrophoneIsCapturedOnlyWithItsPermission() {
        rtc.startLocalAudioCaptureWithToken()
        assertTrue(rtc.isAudioCaptureFailed)
        assertFalse(rtc.isLocalAudioCapture)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        rtc.startLocalAudioCaptureWithToken()
        assertFalse(rtc.isAudioCaptureFailed)
        assertTrue(rtc.isLocalAudioCapture)
        rtc.stopLocalAudioCapture()
    }
}
