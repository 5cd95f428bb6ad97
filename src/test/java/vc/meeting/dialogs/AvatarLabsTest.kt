package vc.meeting.dialogs

import android.content.Intent
import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import com.ss.android.lark.appsetting.api.SettingManager
import com.ss.android.lark.main.app.MainActivity
import com.ss.android.lark.maintab.data.TabDataManager
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.dependency.VcDependency
import com.ss.android.vc.meeting.module.bottombar.BottomBarPresenter
import meeting.events.MeetingSession
import meetingstate.MeetingStateStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import vc.rtc.service.VcRtcService

/**
 * The avatar panel of the meeting's labs dialog, opened from the bottom bar.
 */
@RunWith(RobolectricTestRunner::class)
class AvatarLabsTest {
    private var controller: ActivityController<MainActivity>? = null

    private fun openLabs(allowAvatar: Boolean): android.app.Dialog {
        SettingManager.getInstance().merge(mapOf("vc_labs_animojis" to """{"animojis":[{"id":"a1","name":"Cat"},{"id":"a2","name":"Fox"}]}"""))
        val app = RuntimeEnvironment.getApplication()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        controller = Robolectric.buildActivity(MainActivity::class.java, launcher).setup()
        VcDependency.getDependency().launchVcTab(controller!!.get())
        shadowOf(Looper.getMainLooper()).idle()
        val session: MeetingSession = MeetingStateStore.currentState!!
        session.videoChat.videoChatSettings.isAllowAvatar = allowAvatar
        return showLabs(session)
    }

    /** What the bottom bar's labs button does. */
    private fun showLabs(session: MeetingSession): android.app.Dialog {
        session.rootControl.modules.filterIsInstance<BottomBarPresenter>().single().showLabsDialog(controller!!.get())
        return ShadowDialog.getLatestDialog()
    }

    private fun names(list: LinearLayout) = (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }

    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
        MeetingStateStore.currentState?.leave()
        TabDataManager.getTabManager().clearCache()
    }

    @Test
    fun thePickedAvatarIsAppliedKeptAndTurnedOffByNone() {
        val dialog = openLabs(allowAvatar = true)
        assertNull(dialog.findViewById(R.id.labs_not_allow_view))
        val list = dialog.findViewById<LinearLayout>(R.id.labs_effect_list)
        // the newest first, and "None" last
        assertEquals(listOf("Fox", "Cat", "None"), names(list))
        list.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<Any?>("animoji", 0), VcRtcService.getInstance().getLastCall("applyEffect"))

        dialog.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        val again = showLabs(MeetingStateStore.currentState!!).also { assertTrue(it.isShowing) }
        assertTrue(again.findViewById<LinearLayout>(R.id.labs_effect_list).getChildAt(0).isSelected)
        again.findViewById<LinearLayout>(R.id.labs_effect_list).getChildAt(2).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<Any?>("animoji"), VcRtcService.getInstance().getLastCall("cancelEffect"))
    }

    @Test
    fun whenTheHostDisallowsAvatarsThePanelSaysSo() {
        val dialog = openLabs(allowAvatar = false)
        assertEquals("The host doesn't allow avatars in this meeting", dialog.findViewById<TextView>(R.id.labs_not_allow_view).text.toString())
    }
}
