/*
 * Robolectric tests of two dialogs: the preview's other-settings page over a launched
 * MainActivity, and the in-meeting share dialog over a meeting screen. The first checks that a
 * switched option is saved only when the page closes and that the status bar color is changed and
 * given back; the second checks the default pick, search filtering and the link handed to the
 * callback. close tears down whichever of the two was opened and clears the tab cache.
 */
package vc.meeting.dialogs

import com.bytedance.ee.bear.appsetting.AppSetting
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import com.ss.android.lark.main.app.MainActivity
import com.ss.android.lark.maintab.data.TabDataManager
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.meeting.module.setting.settingdialog.VcSettingHelper
import com.ss.android.vc.meeting.module.share.VideoChatShareItem
import org.junit.After
import vc.content.MeetingScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import vc.meeting.preview.OtherSettingDialogFactory
import vc.share.ShareDialogFactory

/**
 * The preview's other-settings dialog and the in-meeting share dialog, over the running app.
 */
@RunWith(RobolectricTestRunner::class)
class PreviewAndShareDialogsTest {
    private var controller: ActivityController<MainActivity>? = null
    private var screen: MeetingScreen? = null

    /**
     * Launches MainActivity from a launcher intent for the app's package and drives it to the
     * resumed state with setup.
     */
    private fun openApp(): MainActivity {
        val app = RuntimeEnvironment.getApplication()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        controller = Robolectric.buildActivity(MainActivity::class.java, launcher).setup()
        return controller!!.get()
    }

    @After
    fun close() {
        // The activity is paused, stopped and destroyed in order, and the tab cache is cleared so
        // the next test does not reuse it.
        controller?.pause()?.stop()?.destroy()
        screen?.close()
        TabDataManager.getTabManager().clearCache()
    }

    @Test
    fun otherSettingsKeepWhatWasSwitchedAndGiveTheStatusBarBack() {
        val activity = openApp()
        // Red is set first so the dialog's change, and the restore after it, can be told apart.
        activity.window.statusBarColor = Color.RED
        VcSettingHelper.setPlayChimes(false)
        OtherSettingDialogFactory.createDialog(activity, null).show(1L)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(activity.window.statusBarColor != Color.RED)

        dialog.findViewById<CheckBox>(R.id.vc_other_setting_chimes).performClick()
        // kept only once the page closes
        assertFalse(VcSettingHelper.isPlayChimesEnabled())
        dialog.findViewById<android.view.View>(R.id.vc_other_setting_back).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        // The switched value is saved on close, and the status bar gets its red back.
        assertTrue(VcSettingHelper.isPlayChimesEnabled())
        assertEquals(Color.RED, activity.window.statusBarColor)
    }

    @Test
    fun theShareDialogHandsTheMeetingLinkToWhatWasPicked() {
        val screen = MeetingScreen().also { screen = it }
        val activity = screen.activity
        val session = screen.session
        val number = session.videoChat.meetingNumber
        val items = arrayListOf(VideoChatShareItem("c1", "Design chat"), VideoChatShareItem("c2", "Ops chat"), VideoChatShareItem("r1", "Room 5", true))
        val shared = mutableListOf<String>()
        // The callback records the picked ids and the link as one string, so the final check
        // covers both.
        ShareDialogFactory.createShareDialog(activity, session, items, 1, 0, { picked, link -> shared.add("${picked.map { it.id }} $link") }, true, true).show(1L)
        val dialog = ShadowDialog.getLatestDialog()
        val list = dialog.findViewById<EditText>(R.id.vc_share_search).parent as LinearLayout
        val rows = list.getChildAt(1) as LinearLayout
        // the default position is picked first
        assertTrue((rows.getChildAt(1) as CheckBox).isChecked)
        // "room" matches only "Room 5", so the search ignores case.
        dialog.findViewById<EditText>(R.id.vc_share_search).setText("room")
        assertEquals(1, rows.childCount)
        (rows.getChildAt(0) as CheckBox).performClick()

        // a meeting without its number: no link, the dialog stays
        session.videoChat.meetingNumber = null
        dialog.findViewById<Button>(R.id.vc_share_send).performClick()
        assertEquals("Couldn't get the meeting link", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog.isShowing)

        session.videoChat.meetingNumber = number
        // The link is built from the vc_domain preference and the meeting number.
        activity.getSharedPreferences(AppSetting.PREFS, 0).edit().putString("vc_domain", "vc.test").commit()
        dialog.findViewById<Button>(R.id.vc_share_send).performClick()
        // c2 was picked by default and r1 through the filtered row, and both survive the search;
        // c1 was never picked.
        assertEquals(listOf("[c2, r1] https://vc.test/j/$number"), shared)
        // The dialog closes only after a send that had a link.
        assertFalse(dialog.isShowing)
    }
}
