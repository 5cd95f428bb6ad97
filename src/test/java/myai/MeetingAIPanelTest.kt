package myai

import android.content.Intent
import android.os.Looper
import com.ss.android.lark.appsetting.api.SettingManager
import com.ss.android.lark.main.app.MainActivity
import com.ss.android.lark.maintab.data.TabDataManager
import com.ss.android.vc.dependency.VcDependency
import meetingstate.MeetingStateStore
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The meeting AI summary and combine panels as the meeting screen creates them.
 */
@RunWith(RobolectricTestRunner::class)
class MeetingAIPanelTest {
    private var controller: ActivityController<MainActivity>? = null
    private val gate = "byteview.vc.subtitle.ai_summary.add_expand_button"

    @After
    fun close() {
        SettingManager.getInstance().merge(mapOf(gate to "false"))
        controller?.pause()?.stop()?.destroy()
        MeetingStateStore.currentState?.leave()
        TabDataManager.getTabManager().clearCache()
    }

    private fun openMeeting(): Pair<SummaryPresenter, CombinePresenter> {
        val app = RuntimeEnvironment.getApplication()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        controller = Robolectric.buildActivity(MainActivity::class.java, launcher).setup()
        VcDependency.getDependency().launchVcTab(controller!!.get())
        shadowOf(Looper.getMainLooper()).idle()
        val modules = MeetingStateStore.currentState!!.rootControl.modules
        return modules.filterIsInstance<SummaryPresenter>().single() to modules.filterIsInstance<CombinePresenter>().single()
    }

    @Test
    fun theSummaryExpandsOnceTheUserDidWhileTheExpandButtonIsOn() {
        val (summary, combine) = openMeeting()
        // without the expand button the summary always expands
        assertTrue(summary.canExpand())
        SettingManager.getInstance().merge(mapOf(gate to "true"))
        assertFalse(summary.canExpand())
        summary.resetExpandState()
        assertTrue(summary.canExpand())

        // the combine panel is active at any position but the first
        assertFalse(summary.isCombineActive())
        combine.setCombinePosition(-1)
        assertTrue(summary.isCombineActive())
        combine.setCombinePosition(0)
        assertFalse(summary.isCombineActive())
    }
}
