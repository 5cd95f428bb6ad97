package myai

import com.ss.android.lark.appsetting.api.SettingManager
import org.junit.After
import vc.content.MeetingScreen
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The meeting AI summary and combine panels as the meeting screen creates them.
 */
@RunWith(RobolectricTestRunner::class)
class MeetingAIPanelTest {
    private var screen: MeetingScreen? = null
    private val gate = "byteview.vc.subtitle.ai_summary.add_expand_button"

    @After
    fun close() {
        SettingManager.getInstance().merge(mapOf(gate to "false"))
        screen?.close()
    }

    private fun openMeeting(): Pair<SummaryPresenter, CombinePresenter> {
        val modules = MeetingScreen().also { screen = it }.session.rootControl.modules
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
