/*
 * Robolectric tests of the labs dialog from the more menu: the avatar list built from the
 * "vc_labs_animojis" setting, the mirror switch, and the notice shown when the host disallows
 * avatars. openLabs merges the setting, opens a meeting and sets its avatar permission before
 * showLabs opens the dialog, and the checks read the last call recorded by the RTC service.
 */
package vc.meeting.dialogs

import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.ss.android.lark.appsetting.api.SettingManager
import com.ss.android.lark.saxmsa667.R
import meeting.events.MeetingSession
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import vc.content.MeetingScreen
import vc.meeting.tapMoreItem
import vc.rtc.service.VcRtcService

/**
 * The meeting's labs dialog, opened from the bottom bar: its mirror switch and its avatar panel.
 */
@RunWith(RobolectricTestRunner::class)
class AvatarLabsTest {
    private var screen: MeetingScreen? = null

    private fun openLabs(allowAvatar: Boolean): android.app.Dialog {
        // Two avatars, Cat and Fox, are merged before the meeting opens so the dialog lists them.
        SettingManager.getInstance().merge(mapOf("vc_labs_animojis" to """{"animojis":[{"id":"a1","name":"Cat"},{"id":"a2","name":"Fox"}]}"""))
        val session: MeetingSession = MeetingScreen().also { screen = it }.session
        // Set after the meeting opens but before the dialog is shown, so the dialog reads the new
        // value.
        session.videoChat.videoChatSettings.isAllowAvatar = allowAvatar
        return showLabs()
    }

    /** The user taps the labs in the bottom bar's more menu. */
    private fun showLabs(): android.app.Dialog {
        // Relies on screen being set, which openLabs does before calling this.
        tapMoreItem(screen!!.activity, "Avatar and effects")
        return ShadowDialog.getLatestDialog()
    }

    /**
     * Every child is cast to TextView, giving the row labels in display order.
     */
    private fun names(list: LinearLayout) = (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() }

    @After
    fun close() {
        screen?.close()
    }

    @Test
    fun thePickedAvatarIsAppliedKeptAndTurnedOffByNone() {
        val dialog = openLabs(allowAvatar = true)
        // With avatars allowed the notice view is absent.
        assertNull(dialog.findViewById(R.id.labs_not_allow_view))
        val list = dialog.findViewById<LinearLayout>(R.id.labs_effect_list)
        // the newest first, and "None" last
        assertEquals(listOf("Fox", "Cat", "None"), names(list))
        list.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The last applyEffect call got "animoji" and 0 as its arguments.
        assertEquals(listOf<Any?>("animoji", 0), VcRtcService.getInstance().getLastCall("applyEffect"))

        dialog.dismiss()
        shadowOf(Looper.getMainLooper()).idle()
        val again = showLabs().also { assertTrue(it.isShowing) }
        // Reopening shows the earlier pick still selected in the first row.
        assertTrue(again.findViewById<LinearLayout>(R.id.labs_effect_list).getChildAt(0).isSelected)
        // Child 2 is the "None" row, which cancels the effect instead of applying one.
        again.findViewById<LinearLayout>(R.id.labs_effect_list).getChildAt(2).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<Any?>("animoji"), VcRtcService.getInstance().getLastCall("cancelEffect"))
    }

    @Test
    fun theMirrorSwitchTurnsTheMirroringOfTheUsersVideoOffAndOn() {
        val found = ArrayList<View>()
        openLabs(allowAvatar = true).window!!.decorView.findViewsWithText(found, "Mirror my video", View.FIND_VIEWS_WITH_TEXT)
        // single fails unless exactly one view carries the switch's text.
        val mirror = found.single() as CheckBox
        // The first click records false and the second true, so the switch starts with mirroring
        // on.
        mirror.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<Any?>(false), VcRtcService.getInstance().getLastCall("setLocalVideoIsFlip"))
        mirror.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<Any?>(true), VcRtcService.getInstance().getLastCall("setLocalVideoIsFlip"))
    }

    @Test
    fun whenTheHostDisallowsAvatarsThePanelSaysSo() {
        val dialog = openLabs(allowAvatar = false)
        assertEquals("The host doesn't allow avatars in this meeting", dialog.findViewById<TextView>(R.id.labs_not_allow_view).text.toString())
    }
}
