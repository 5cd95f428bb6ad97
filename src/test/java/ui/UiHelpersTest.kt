/*
 * Exercises several small UI helpers on a plain Activity that Robolectric builds per test instance
 * and @After destroys. The helpers are the bottom loading dialog controller, FullscreenVideoHelper
 * for a WebView's custom video view, ResourceCursorAdapterLancet with getSystemServiceSafely,
 * PressedStateDrawable, the inflateView extension and IdGenerator. Inflation is checked by
 * counting log lines under the "InflateTracker" tag through ShadowLog.
 */
package ui

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.drawable.GradientDrawable
import android.net.ConnectivityManager
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.larksuite.component.universe_design.dialog.UDBaseDialogBuilder
import com.ss.android.lark.saxmsa667.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLog
import sequence.IdGenerator
import ui.bottomloading.BottomLoadingDialogController
import ui.cursor.ResourceCursorAdapterLancet
import ui.cursor.ResourceCursorAdapterLancet.Companion.getSystemServiceSafely
import ui.drawable.PressedStateDrawable
import ui.fullscreen.FullscreenVideoHelper
import view.inflate.inflateView

@RunWith(RobolectricTestRunner::class)
class UiHelpersTest {
    /**
     * The activity is created and set up as soon as the test instance is constructed, before any
     * test method runs.
     */
    private val controller: ActivityController<Activity> = Robolectric.buildActivity(Activity::class.java).setup()
    private val activity get() = controller.get()

    @After
    fun close() {
        controller.pause().stop().destroy()
    }

    /**
     * Gives UDBaseDialogBuilder a concrete self type, so its chained calls return Builder.
     */
    private class Builder(context: Context) : UDBaseDialogBuilder<Builder>(context)

    @Test
    fun theBottomLoadingDialogShowsItsMessageAtTheBottom() {
        /**
         * A blank message " " is shown as "Loading…". The controller also puts the window at the
         * bottom with windowAnimations set to 0.
         */
        val dialog = Builder(activity).controller(BottomLoadingDialogController(activity)).message(" ").show()
        assertEquals("Loading…", dialog.requireViewById<TextView>(R.id.ud_dialog_content_message_tv).text.toString())
        assertEquals(Gravity.BOTTOM, dialog.window!!.attributes.gravity)
        assertEquals(0, dialog.window!!.attributes.windowAnimations)
        /**
         * A non-blank message is shown unchanged.
         */
        val named = Builder(activity).controller(BottomLoadingDialogController(activity)).message("Signing in").show()
        assertEquals("Signing in", named.requireViewById<TextView>(R.id.ud_dialog_content_message_tv).text.toString())
        dialog.dismiss(); named.dismiss()
    }

    @Test
    fun aFullScreenVideoCoversThePageUntilItIsHidden() {
        val web = WebView(activity).also { activity.setContentView(it) }
        val helper = FullscreenVideoHelper(activity, web)
        var hidden = 0
        val callback = WebChromeClient.CustomViewCallback { hidden++ }
        val video = View(activity)
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // The page starts in PORTRAIT so the test can check that hiding the video restores the
        // orientation it had before.
        helper.showCustomViewLandscape(video, callback)
        val decor = activity.window.decorView as FrameLayout
        // The video is wrapped in a FrameLayout container that is added straight to the decor
        // view, above the page.
        val container = video.parent as FrameLayout
        assertSame(decor, container.parent)
        // An obtained event with action 0 is ACTION_DOWN; the container returning true means it
        // consumes touches over the video.
        assertTrue(container.onTouchEvent(android.view.MotionEvent.obtain(0, 0, 0, 0f, 0f, 0)))
        assertEquals(View.GONE, web.visibility)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.requestedOrientation)
        // Showing the video also sets both FLAG_FULLSCREEN and FLAG_KEEP_SCREEN_ON on the window.
        val flags = activity.window.attributes.flags
        assertTrue(flags and WindowManager.LayoutParams.FLAG_FULLSCREEN != 0 && flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
        // a second video while one shows is refused at once
        var refused = false
        // The refusal callback runs synchronously, since refused is checked on the next line.
        helper.showCustomView(View(activity), 0) { refused = true }
        assertTrue(refused)
        // Hiding calls the first video's callback once, detaches the container, shows the WebView
        // again, restores PORTRAIT and clears the fullscreen flag.
        helper.hideCustomView()
        assertEquals(1, hidden)
        assertFalse(container.parent != null)
        assertEquals(View.VISIBLE, web.visibility)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.requestedOrientation)
        assertEquals(0, activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // A second hide with nothing shown does nothing: the callback count stays at 1.
        helper.hideCustomView()
        assertEquals(1, hidden)
    }

    @Test
    fun aCursorAdapterInflatesItsLayoutForEachRow() {
        // Two rows; bindView below reads column 1, the name.
        val cursor = MatrixCursor(arrayOf("_id", "name")).apply { addRow(arrayOf(1, "Ada")); addRow(arrayOf(2, "Lin")) }
        val adapter = object : ResourceCursorAdapterLancet(activity, R.layout.ud_dialog, cursor, false) {
            override fun bindView(view: View, context: Context, cursor: Cursor) {
                view.requireViewById<TextView>(R.id.ud_dialog_content_message_tv).text = cursor.getString(1)
            }
        }
        val parent = FrameLayout(activity)
        // getView at position 1 binds "Lin" and getDropDownView at position 0 binds "Ada", each
        // inflating R.layout.ud_dialog for its row.
        assertEquals("Lin", adapter.getView(1, null, parent).requireViewById<TextView>(R.id.ud_dialog_content_message_tv).text)
        assertEquals("Ada", adapter.getDropDownView(0, null, parent).requireViewById<TextView>(R.id.ud_dialog_content_message_tv).text)
        // Each row's inflation writes an "InflateTracker" log line, so two rows give at least two
        // lines.
        assertTrue(ShadowLog.getLogsForTag("InflateTracker").size >= 2)
        // the connectivity service of an activity comes from the application
        assertSame(activity.application.getSystemService(Context.CONNECTIVITY_SERVICE), activity.getSystemServiceSafely(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // On a null receiver the extension returns null instead of throwing.
        assertEquals(null, (null as Context?).getSystemServiceSafely(Context.CONNECTIVITY_SERVICE))
    }

    @Test
    fun smallHelpersDrawInflateAndCount() {
        val drawable = PressedStateDrawable(activity)
        // The pressed state selects the fill_pressed color; an empty state set falls back to
        // bg_body.
        drawable.state = intArrayOf(android.R.attr.state_pressed)
        assertEquals(ContextCompat.getColor(activity, R.color.fill_pressed), (drawable.current as GradientDrawable).color!!.defaultColor)
        drawable.state = intArrayOf()
        assertEquals(ContextCompat.getColor(activity, R.color.bg_body), (drawable.current as GradientDrawable).color!!.defaultColor)

        val parent = FrameLayout(activity)
        // With attach set to true, the inflated layout is added to parent as its one child, and
        // exactly one tracker line is logged.
        parent.inflateView(R.layout.ud_dialog, true)
        assertEquals(1, parent.childCount)
        assertEquals(1, ShadowLog.getLogsForTag("InflateTracker").size)

        // Consecutive ids from the generator differ by exactly 1.
        val first = IdGenerator.next()
        assertEquals(first + 1, IdGenerator.next())
        shadowOf(Looper.getMainLooper()).idle()
    }
}
