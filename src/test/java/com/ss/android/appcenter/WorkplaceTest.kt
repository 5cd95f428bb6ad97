/*
 * Drives the workplace grid inside MainActivity against an in-memory WorkplaceServer, whose common
 * and recommended lists the tests fill before opening the tab and read back afterwards. Touches
 * are built as MotionEvents and dispatched to the RecyclerView, sharing downTime so that a press,
 * its moves and its lift form one gesture. Long presses and drags wait out the platform's
 * long-press timeout on the main looper. Results come from the bound icon views, from the
 * activities, dialogs and toasts recorded by Robolectric shadows, and from the statistics log.
 * close() destroys the activity, empties both server lists and turns the network back on.
 */
package com.ss.android.appcenter

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.appcenter.business.net.dto.ItemInfo
import com.ss.android.appcenter.business.tab.fragmentv3.component.commonandrecommend.IconAppView
import com.ss.android.lark.chameleon.container.webcontainer.view.ChameleonActivity
import com.ss.android.lark.main.app.LarkApplication
import com.ss.android.lark.main.app.MainActivity
import com.ss.android.lark.saxmsa667.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import workplaceserver.WorkplaceServer
import java.time.Duration

/**
 * The workplace tab's icon grid: open by a tap, remove a favourite, sort by a drag, the held
 * press's menu, and the page's load state.
 */
@RunWith(RobolectricTestRunner::class)
class WorkplaceTest {
    /**
     * Cast to the application class so openWorkplace can reach its mainFacade.
     */
    private val app get() = RuntimeEnvironment.getApplication() as LarkApplication
    private var controller: ActivityController<MainActivity>? = null
    private val looper get() = shadowOf(Looper.getMainLooper())
    /**
     * Shadow of the connectivity manager, used to switch the default network off and back on.
     */
    private val network get() = shadowOf(app.getSystemService(ConnectivityManager::class.java))
    /**
     * Time of the last ACTION_DOWN. Every later event reuses it so the list sees one continuous
     * gesture.
     */
    private var downTime = 0L

    @After
    fun close() {
        controller?.pause()?.stop()?.destroy()
        WorkplaceServer.common.clear()
        WorkplaceServer.recommended.clear()
        network.setDefaultNetworkActive(true)
    }

    /**
     * Passes the id twice to ItemInfo, with a web deep link ending in the id, which the tap tests
     * expect back as the opened page's URL.
     */
    private fun item(id: String, name: String) = ItemInfo(id, id, name, "lark://client/web?url=https://apps.example.com/$id")

    /**
     * Defaults to 300 ms on the main looper's clock.
     */
    private fun idle(millis: Long = 300) = looper.idleFor(Duration.ofMillis(millis))

    /**
     * Launches MainActivity as the launcher would, switches to the appcenter tab, and finds the
     * page as a child fragment of the host tagged "4097", searching both fragment managers by tag.
     */
    private fun openWorkplace(): RecyclerView {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        app.mainFacade.selectTab("appcenter")
        idle()
        val page = controller!!.get().supportFragmentManager.findFragmentByTag("4097")!!.childFragmentManager.findFragmentByTag("appcenter")!!
        return page.requireView().findViewById(R.id.workplace_list)
    }

    /**
     * Keeps only icon views and sorts them by adapter position, since a RecyclerView's child order
     * need not match its item order.
     */
    private fun icons(list: RecyclerView) =
        (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<IconAppView>().sortedBy { list.getChildAdapterPosition(it) }

    private fun names(list: RecyclerView) = icons(list).map { it.findViewById<TextView>(R.id.icon_name).text.toString() }

    /** The apps whose icons were reported as seen, in the order reported. */
    private fun exposures() = ShadowLog.getLogsForTag("Statistics").map { it.msg }.filter { it.startsWith("appcenter_icon_exposure") }
        .map { it.substringAfter("\"app_id\":\"").substringBefore('"') }

    /**
     * Builds the event at the current uptime and sends it through dispatchTouchEvent so the list's
     * own touch handling runs, then recycles it.
     */
    private fun touch(list: RecyclerView, action: Int, x: Float, y: Float) {
        if (action == MotionEvent.ACTION_DOWN) downTime = SystemClock.uptimeMillis()
        val event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0)
        list.dispatchTouchEvent(event)
        event.recycle()
    }

    /**
     * These are centres computed from the view's layout bounds, in the list's coordinates, where
     * the list reads its touch events.
     */
    private fun View.x() = left + width / 2f
    private fun View.y() = top + height / 2f

    /**
     * Down and up are sent without waiting, so the press counts as a click, and the looper then
     * runs its result.
     */
    private fun tap(list: RecyclerView, icon: View) {
        touch(list, MotionEvent.ACTION_DOWN, icon.x(), icon.y())
        touch(list, MotionEvent.ACTION_UP, icon.x(), icon.y())
        idle()
    }

    /**
     * Waits 100 ms beyond the long-press timeout between down and up so the press counts as held.
     */
    private fun hold(list: RecyclerView, icon: View) {
        touch(list, MotionEvent.ACTION_DOWN, icon.x(), icon.y())
        idle(ViewConfiguration.getLongPressTimeout() + 100L)
        touch(list, MotionEvent.ACTION_UP, icon.x(), icon.y())
        idle()
    }

    @Test
    fun aTapOpensTheAppTheBadgeRemovesAFavouriteAndADragSavesTheNewOrder() {
        WorkplaceServer.common += listOf(item("mail", "Mail"), item("docs", "Docs"), item("base", "Base"))
        WorkplaceServer.recommended += item("okr", "OKR")
        val list = openWorkplace()
        assertEquals(listOf("Mail", "Docs", "Base", "OKR"), names(list))
        // The recommended app, fourth here, shows its tag but no delete badge.
        assertEquals(View.VISIBLE, icons(list)[3].findViewById<View>(R.id.icon_tag).visibility)
        assertEquals(View.GONE, icons(list)[3].findViewById<View>(R.id.icon_delete).visibility)
        // Each bound icon is reported as seen once, in grid order.
        assertEquals(listOf("mail", "docs", "base", "okr"), exposures())

        // Tapping Docs starts the web container with the URL taken from the item's deep link.
        tap(list, icons(list)[1])
        val opened = shadowOf(controller!!.get()).nextStartedActivity
        assertEquals(ChameleonActivity::class.java.name, opened.component!!.className)
        assertEquals("https://apps.example.com/docs", opened.getStringExtra(ChameleonActivity.EXTRA_URL))

        // The delete badge removes the favourite from the grid and from the server, and a toast
        // confirms it.
        icons(list)[1].findViewById<View>(R.id.icon_delete).performClick()
        idle()
        assertEquals(listOf("Mail", "Base", "OKR"), names(list))
        assertEquals(listOf("mail", "base"), WorkplaceServer.common.map { it.itemId })
        assertEquals("Removed from favorites", (ShadowToast.getLatestToast().view as TextView).text.toString())

        // held, then moved past the next icon's place
        val (from, to) = icons(list)
        touch(list, MotionEvent.ACTION_DOWN, from.x(), from.y())
        idle(ViewConfiguration.getLongPressTimeout() + 100L)
        // The drag moves halfway, then twice to a quarter width past Base's centre, and lifts
        // there.
        touch(list, MotionEvent.ACTION_MOVE, (from.x() + to.x()) / 2, from.y())
        val past = to.x() + to.width / 4
        touch(list, MotionEvent.ACTION_MOVE, past, to.y())
        touch(list, MotionEvent.ACTION_MOVE, past, to.y())
        touch(list, MotionEvent.ACTION_UP, past, to.y())
        idle(1000)
        // The drop swaps the two favourites on screen and saves the new order to the server, while
        // OKR stays last.
        assertEquals(listOf("Base", "Mail", "OKR"), names(list))
        assertEquals(listOf("base", "mail"), WorkplaceServer.common.map { it.itemId })
        // icons bound again are not reported as seen again
        assertEquals(listOf("mail", "docs", "base", "okr"), exposures())
    }

    @Test
    fun aHeldPressOpensTheMenuWhichRemovesAFavouriteButOnlySortsARecommendedApp() {
        WorkplaceServer.common += item("mail", "Mail")
        WorkplaceServer.recommended += item("okr", "OKR")
        val list = openWorkplace()
        // Held on the recommended app, the menu offers only Sort.
        hold(list, icons(list)[1])
        assertEquals(listOf("Sort"), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).items.map { it.toString() })
        ShadowAlertDialog.getLatestAlertDialog().dismiss()
        idle()

        // Held on a favourite, the menu offers Remove from favorites and Sort.
        hold(list, icons(list)[0])
        val menu = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(listOf("Remove from favorites", "Sort"), shadowOf(menu).items.map { it.toString() })
        // the grid takes no touches while the menu is open
        tap(list, icons(list)[1])
        assertNull(shadowOf(controller!!.get()).nextStartedActivity)
        // Item 0 removes Mail, leaving only OKR in the grid and none in the server's favourites.
        // The tap that follows opens OKR, so the grid takes touches again once the menu is closed.
        shadowOf(menu).clickOnItem(0)
        idle()
        assertEquals(listOf("OKR"), names(list))
        assertEquals(emptyList<ItemInfo>(), WorkplaceServer.common)
        tap(list, icons(list)[0])
        assertEquals("https://apps.example.com/okr", shadowOf(controller!!.get()).nextStartedActivity.getStringExtra(ChameleonActivity.EXTRA_URL))
    }

    @Test
    fun offlineThePageShowsItsErrorAndATapRetriesOnceOnline() {
        WorkplaceServer.common += item("mail", "Mail")
        // With no default network, the page shows its error view, hides loading and binds no
        // icons.
        network.setDefaultNetworkActive(false)
        val list = openWorkplace()
        val error = list.findViewById<View>(R.id.error)
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(View.GONE, list.findViewById<View>(R.id.loading).visibility)
        assertEquals(emptyList<String>(), names(list))

        network.setDefaultNetworkActive(true)
        // A tap on the error view shows loading at once, before the looper runs. Once it runs,
        // loading and the error view are hidden and the icon appears.
        error.performClick()
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.loading).visibility)
        idle()
        assertEquals(View.GONE, list.findViewById<View>(R.id.loading).visibility)
        assertEquals(View.GONE, error.visibility)
        assertEquals(listOf("Mail"), names(list))
    }

    @Test
    fun aFavouriteAlreadyRemovedElsewhereLeavesTheGridWithoutAToastAndTheEmptyPageSaysSo() {
        WorkplaceServer.common += item("mail", "Mail")
        val list = openWorkplace()
        // The server loses the favourite after the grid has shown it. The badge then finds nothing
        // to remove, yet the grid drops the icon, no toast appears and the empty page is shown.
        WorkplaceServer.common.clear()
        icons(list)[0].findViewById<View>(R.id.icon_delete).performClick()
        idle()
        assertEquals(emptyList<String>(), names(list))
        assertNull(ShadowToast.getLatestToast())
        assertEquals(View.VISIBLE, (list.parent as View).findViewById<View>(R.id.workplace_empty).visibility)
    }
}
