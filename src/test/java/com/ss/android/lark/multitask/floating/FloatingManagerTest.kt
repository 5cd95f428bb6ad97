/*
 * Tests the floating window that the multitask code shows inside MainActivity, with state reset
 * before each test. `startAnew` clears the process-wide flags and fields of FloatingManager and
 * MultitaskService by reflection, then initializes the float for this test's Application. The
 * tests add and end tasks through TaskContainerProxy and show floats by key. They drag and dock
 * the window with touch events, and track exclusion views through a hand-driven lifecycle. Time
 * only moves when `idle` advances the main looper.
 */
package com.ss.android.lark.multitask.floating

import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.ss.android.lark.biz.core.api.FloatCallback
import com.ss.android.lark.main.app.MainActivity
import com.ss.android.lark.multitask.MultitaskService
import com.ss.android.lark.multitask.task.Task
import com.ss.android.lark.multitask.task.TaskContainerProxy
import com.ss.android.lark.multitask.task.TaskManager
import floatwindow.FloatWindow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowSettings
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FloatingManagerTest {
    private var controller: ActivityController<MainActivity>? = null
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * The floating manager is a process singleton that starts once, and Robolectric makes a new
     * Application for each test: its start flags are cleared so that this test's Application starts it.
     */
    @Before
    fun startAnew() {
        // Each pair names the object that holds a field and the field's name; the reset value for
        // each field is chosen by name below.
        for ((owner, name) in listOf(FloatingManager to "initGuard", FloatingManager to "appFloatInitialized", FloatingManager to "resumed", MultitaskService to "instance")) {
            // MultitaskService's instance field is read from the outer class, not from its
            // companion object.
            val field = (if (owner is MultitaskService.Companion) MultitaskService::class.java else owner.javaClass).getDeclaredField(name).apply { isAccessible = true }
            // initGuard gets a new AtomicBoolean set to false, instance is cleared as a static
            // field, and the other flags are set to false.
            when (name) {
                "initGuard" -> field.set(owner, java.util.concurrent.atomic.AtomicBoolean(false))
                "instance" -> field.set(null, null)
                else -> field.set(owner, false)
            }
        }
        // the window made for the previous test's Application goes with it
        val appFloat = FloatingManager.javaClass.getDeclaredField("appFloat").apply { isAccessible = true }.get(null)
        // The window is cleared on the same appFloat object, so the next show builds a window in
        // this test's activity.
        AppFloat::class.java.getDeclaredField("window").apply { isAccessible = true }.set(appFloat, null)
        // No tasks are left over from an earlier test.
        TaskManager.clear()
        // with the permission, coming back to the foreground shows the float again
        ShadowSettings.setCanDrawOverlays(true)
        // The float is initialized only after every flag has been reset; otherwise the start guard
        // would still block it.
        FloatingManager.initAppFloat(app)
    }

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        TaskManager.clear()
    }

    private fun open(): MainActivity {
        // MainActivity is built without an intent and idled, so the float can attach to its
        // content view.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        return controller!!.get()
    }

    /**
     * With no argument, only work that is already due runs; a number of milliseconds moves the
     * clock forward that far.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * The float is found as the first FloatWindow among the direct children of the activity's
     * content view, or null if there is none.
     */
    private fun window(activity: MainActivity): FloatWindow? =
        activity.findViewById<ViewGroup>(android.R.id.content).let { c -> (0 until c.childCount).map(c::getChildAt).filterIsInstance<FloatWindow>().firstOrNull() }

    private fun task(id: String) = Task(id, "Doc $id", Intent(app, MainActivity::class.java))

    private fun touch(view: View, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        // Down time and event time are the same, and no meta keys are set.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    @Test
    fun taskShowsTheFloatWhichDragsDocksAndHides() {
        val activity = open()
        // With the overlay permission turned off after opening, the test finds the float inside
        // the activity's content view.
        ShadowSettings.setCanDrawOverlays(false)
        assertTrue(TaskContainerProxy.addTask(task("1")))
        // Waiting 300 ms lets the window's showing step finish before it is read.
        idle(300)
        val window = window(activity)!!
        assertEquals(View.VISIBLE, window.visibility)
        // The window's label shows the task id "1", not the task's title "Doc 1".
        assertEquals("1", (window.getChildAt(0) as ViewGroup).getChildAt(0).let { (it as TextView).text.toString() })
        assertEquals(1, FloatingManager.getFloatCount())

        val events = mutableListOf<String>()
        FloatingManager.setFloatCallback(object : FloatCallback {
            override fun onMoveChanged(moving: Boolean, byUser: Boolean) { events += "move $moving" }
            override fun onDockChanged(docked: Boolean, byUser: Boolean) { events += "dock $docked" }
        })
        // The window is 100x100 at the origin inside a 1000x2000 parent, so the middle of the
        // parent's width is at x = 500.
        window.layout(0, 0, 100, 100)
        (window.parent as View).layout(0, 0, 1000, 2000)
        // The press at (50, 50), a move to (300, 600) and a release there count as a drag by the
        // user.
        touch(window, MotionEvent.ACTION_DOWN, 50f, 50f)
        touch(window, MotionEvent.ACTION_MOVE, 300f, 600f)
        touch(window, MotionEvent.ACTION_UP, 300f, 600f)
        idle(100)
        // released left of the middle, the window docks at the left edge, where it moved to
        assertEquals(listOf("move true", "dock true", "move false"), events)
        // The release point x = 300 is left of 500, so the window docks at the left edge
        // (translationX 0) and keeps the vertical offset of the drag.
        assertEquals(0f, window.translationX)
        assertEquals(true, window.translationY > 0)

        // Ending the only task hides the window and brings the float count to 0.
        TaskContainerProxy.terminateTask("1")
        idle()
        assertEquals(View.GONE, window.visibility)
        assertEquals(0, FloatingManager.getFloatCount())
    }

    @Test
    fun floatViewsByKeyTellTheirListenersAndAClickOpensTheTask() {
        val activity = open()
        ShadowSettings.setCanDrawOverlays(true)
        val actions = mutableListOf<String>()
        // The listener receives the key and an action number: "vc 1" after the view is shown, and
        // "vc 2" after it is dismissed.
        FloatingManager.showFloatView(TextView(activity).apply { text = "meeting" }, "vc", null, null) { key, action -> actions += "$key $action" }
        idle()
        assertEquals(listOf("vc 1"), actions)
        val window = window(activity)!!
        TaskContainerProxy.addTask(task("2"))
        idle()
        // The keyed view and the task are counted as two floats.
        assertEquals(2, FloatingManager.getFloatCount())

        // A click on the window brings the latest task to the front: its intent starts
        // MainActivity and the task leaves the task manager.
        window.performClick()
        idle()
        // the latest task came back to the front: it left the float and its page opened
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertEquals(0, TaskManager.size())
        FloatingManager.dismissByKey("vc")
        idle()
        // Dismissing by key tells the listener a second time and hides the window.
        assertEquals(listOf("vc 1", "vc 2"), actions)
        assertEquals(View.GONE, window.visibility)
    }

    @Test
    fun exclusionViewsKeepTheFloatOffAndAreReleased() {
        val activity = open()
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override fun getLifecycle(): Lifecycle = registry
        }
        val bar = View(activity)
        activity.findViewById<ViewGroup>(android.R.id.content).addView(bar)
        bar.layout(0, 0, 1000, 200)
        // The bar becomes an exclusion area only when its lifecycle reaches STARTED, and its
        // rectangle is then the one laid out above.
        FloatingManager.setExclusionView(owner.lifecycle, bar, false)
        owner.registry.currentState = Lifecycle.State.STARTED
        // Reads the same appFloat object that `startAnew` cleared, to inspect its rectangles.
        val appFloat = FloatingManager.javaClass.getDeclaredField("appFloat").apply { isAccessible = true }.get(FloatingManager) as AppFloat
        assertEquals(listOf(Rect(0, 0, 1000, 200)), appFloat.exclusionRects)

        // Binding the view's lifecycle removes its rectangle from the exclusion list at once.
        FloatingManager.bindViewLifecycle(owner.lifecycle, bar)
        assertTrue(appFloat.exclusionRects.isEmpty())
        // released, the view is followed no more
        owner.registry.currentState = Lifecycle.State.RESUMED
        // After release, moving the lifecycle on adds nothing back, and no rectangle is kept for
        // the bar.
        assertTrue(appFloat.exclusionRects.isEmpty())
        assertNull(appFloat.viewRects[bar])
    }
}
