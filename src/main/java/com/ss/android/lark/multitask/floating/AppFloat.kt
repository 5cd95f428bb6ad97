/*
 * Each change to the task count, the keyed floating views, the mode or the foreground flag calls
 * render. render either hides the window or creates it once, fills it with the task label and the
 * views, and attaches it to the last resumed activity at positionX/positionY. Nothing shows until
 * initFloat has run and an activity has resumed, because only initFloat's callback records the
 * activity. Exclusion views record their screen rects, which refreshLayout hands to the window
 * before docking it again.
 */
package com.ss.android.lark.multitask.floating

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import com.ss.android.lark.appcontext.applifecycle.ActivityLifecycleListener
import com.ss.android.lark.biz.core.api.FloatCallback
import com.ss.android.lark.biz.core.api.FloatEventListener
import com.ss.android.lark.multitask.task.TaskManager
import com.ss.android.lark.saxmsa667.R
import com.ss.android.lark.utils.UIHelper
import floatwindow.FloatWindow
import java.lang.ref.WeakReference
import kotlin.jvm.internal.Ref

/**
 * The app's floating window: a bubble with the number of tasks put aside, and the floating views
 * that modules put in it by key (the meeting's view among them). It is shown over the activity in
 * front while the app is in the foreground and it has something to show; the user drags it, it docks
 * at a side edge clear of the exclusion views, and it keeps its position.
 */
open class AppFloat(val viewController: FloatViewController) {
    /** Hears a tap on the floating window. */
    abstract class FloatViewController {
        abstract fun onFloatClick(rootView: View)

        fun handleRootClick(rootView: View) = onFloatClick(rootView)
    }

    var floatListener: FloatCallback? = null
    var dismissCallback: (() -> Unit)? = null
    /**
     * Compact mode shows only the task number at a fixed 64dp width; expanded mode pins the window
     * and shows a plural text.
     */
    var isCompactMode = true
    /**
     * Read in initFloat, passed to attach on each render, and saved by applyPosition after a drag.
     */
    var positionX = 0
    var positionY = 0
    var anchorRect = Rect()
    /** The exclusion views' rects on the screen, each view's and all of them. */
    val viewRects = HashMap<View, Rect>()
    /**
     * Given to the window as is; recordExclusion keeps one rect per view by removing that view's
     * previous rect.
     */
    val exclusionRects = ArrayList<Rect>()

    /**
     * Only used when the window is first created, so a provider set later does not change an
     * existing window.
     */
    private var layoutProvider: (Context) -> View = AppFloatLayoutProvider
    /**
     * Its order is the order of the views after the task label.
     */
    private val floatViews = LinkedHashMap<String, View>()
    private val eventListeners = HashMap<View, FloatEventListener>()
    private var taskCount = 0
    private var foreground = true
    private var application: Application? = null
    /**
     * Weak, so the last resumed activity is not kept alive by this object.
     */
    private var activity: WeakReference<Activity>? = null
    private var window: FloatWindow? = null
    /**
     * Set by the window's ready callback: child 0 is the task label and later children are the
     * floating views. render stops while this is null.
     */
    private var content: ViewGroup? = null

    fun setLayoutProvider(provider: (Context) -> View) {
        layoutProvider = provider
    }

    fun setFloatCallback(callback: FloatCallback?) {
        floatListener = callback
    }

    /** Follows the activity in front, and takes the position the window was left at. */
    fun initFloat(application: Application) {
        this.application = application
        val kv = KvRepoProvider()
        positionX = kv.getInt(KEY_X, 0)
        positionY = kv.getInt(KEY_Y, UIHelper.dp2px(120f))
        application.registerActivityLifecycleCallbacks(object : ActivityLifecycleListener() {
            override fun onActivityResumed(activity: Activity) {
                this@AppFloat.activity = WeakReference(activity)
                // Only resumes are tracked and the reference is not cleared on pause, so render
                // checks isFinishing.
                render()
            }
        })
    }

    /**
     * The task bubble counts as one: two views with three tasks give 3, and nothing at all gives
     * 0, which hides the window.
     */
    fun getFloatCount() = floatViews.size + if (taskCount > 0) 1 else 0

    fun updateTaskCount(count: Int) {
        taskCount = count
        render()
    }

    fun refreshFloatView() = updateTaskCount(TaskManager.getTaskSnapshots().size)

    fun showFloat() = refreshFloatView()

    fun triggerAction() = refreshFloatView()

    fun setExpanded(expand: Boolean) {
        isCompactMode = !expand
        window?.pinned = expand
        render()
    }

    fun setForeground(foreground: Boolean) {
        this.foreground = foreground
        render()
    }

    fun addFloatView(view: View, viewSize: IntArray?, key: String, index: Int, clickHandler: Runnable?) {
        // Removing first detaches an earlier view with this key, calls its onViewRemoved and
        // re-renders before the new view goes in.
        removeViewByKey(key)
        // viewSize holds width and height in pixels; null means wrap content.
        view.layoutParams = LinearLayout.LayoutParams(viewSize?.get(0) ?: ViewGroup.LayoutParams.WRAP_CONTENT, viewSize?.get(1) ?: ViewGroup.LayoutParams.WRAP_CONTENT)
        clickHandler?.let { handler -> view.setOnClickListener { handler.run() } }
        // The map is rebuilt because a LinkedHashMap cannot insert at a position. index is clamped
        // to 0..size, so 5 with two views appends, and -1 puts the view first.
        val entries = floatViews.toList().toMutableList().apply { add(index.coerceIn(0, size), key to view) }
        floatViews.clear()
        floatViews.putAll(entries)
        render()
    }

    fun addView(view: View, callback: FloatEventListener?) {
        // The fixed key means a second addView replaces the first view, whose listener then gets
        // onViewRemoved.
        addFloatView(view, null, VIEW_KEY, 0, null)
        callback?.let {
            eventListeners[view] = it
            // Called after addFloatView has already rendered the view.
            it.onViewAdded(view)
        }
    }

    fun removeView(view: View) {
        floatViews.entries.firstOrNull { it.value === view }?.let { removeViewByKey(it.key) }
    }

    fun removeViewByKey(key: String) {
        val view = floatViews.remove(key) ?: return
        (view.parent as? ViewGroup)?.removeView(view)
        eventListeners.remove(view)?.onViewRemoved(view)
        render()
    }

    /** Keeps the window's place: after a drag ([dragEnded]) it is saved for the next start. */
    fun applyPosition(bounds: Rect, dragEnded: Boolean) {
        anchorRect = Rect(bounds)
        // Saves positionX/positionY, not bounds.
        if (dragEnded) {
            KvRepoProvider().run {
                putInt(KEY_X, positionX)
                putInt(KEY_Y, positionY)
            }
        }
    }

    fun onWindowShow() {
        window?.exclusionRects = exclusionRects
        window?.layoutParams?.width = if (isCompactMode) UIHelper.dp2px(64f) else ViewGroup.LayoutParams.WRAP_CONTENT
    }

    /** Keeps the floating window off [view] while [lifecycle] is started. */
    open fun getExclusionView(lifecycle: Lifecycle, view: View, autoClear: Boolean): ExclusionViewHandle {
        // The observer gets both layout listeners, and release removes the observer and both
        // listeners.
        val layoutChangeListener = LayoutChangeListener(this)
        val globalLayoutListener = FloatGlobalLayoutListener(view, this)
        val observer = IdlePositionExclusionObserver(view, layoutChangeListener, Ref.BooleanRef(), globalLayoutListener, this, lifecycle)
        lifecycle.addObserver(observer)
        return ExclusionViewHandle(lifecycle, view).apply {
            onRelease = {
                lifecycle.removeObserver(observer)
                view.removeOnLayoutChangeListener(layoutChangeListener)
                view.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
            }
        }
    }

    fun recordExclusion(view: View) {
        val location = IntArray(2).also(view::getLocationOnScreen)
        // For example, a 100x50 view at screen (10, 20) gives Rect(10, 20, 110, 70).
        val rect = Rect(location[0], location[1], location[0] + view.width, location[1] + view.height)
        // put returns the view's previous rect, which is then removed from the list.
        viewRects.put(view, rect)?.let { exclusionRects.remove(it) }
        exclusionRects.add(rect)
    }

    fun refreshLayout() {
        val window = window ?: return
        window.exclusionRects = exclusionRects
        if (window.parent != null && window.visibility == View.VISIBLE) window.dock(false)
    }

    private fun createAppFloatWindowIfNeed(context: Context): FloatWindow = window ?: FloatWindow(context).apply {
        onCreated = WindowCreatedCallback(this@AppFloat)
        onShow = WindowShowHandler(this@AppFloat)
        onHide = WindowHideLogger
        onDismiss = WindowDismissHandler(this@AppFloat)
        onTouch += TouchStartHandler(this@AppFloat)
        onTouch += TouchEventForwarder(this@AppFloat)
        onDragEnd = WindowLocationUpdater(this@AppFloat)
        onShowChanged = ShowChangedForwarder(this@AppFloat)
        onHideChanged = HideChangedForwarder(this@AppFloat)
        onMoveChanged = MoveChangedForwarder(this@AppFloat)
        onDockChanged = DockChangedForwarder(this@AppFloat)
        onPinChanged = PinChangedForwarder(this@AppFloat)
        pinned = !isCompactMode
        visibility = View.GONE
        // content is set through this callback; until then render returns early, and a later
        // render fills the window.
        setContent(layoutProvider(context), ViewReadyCallback({ content = it.controller.getChildAt(0) as ViewGroup }, this@AppFloat))
        window = this
    }

    // Shows the window over the activity in front while there is something to show, with the task
    // count and the floating views in it.
    private fun render() {
        val activity = activity?.get()
        if (!foreground || getFloatCount() == 0 || activity == null || activity.isFinishing) {
            window?.hide()
            return
        }
        val window = createAppFloatWindowIfNeed(application ?: activity.application)
        val content = content ?: return
        (content.getChildAt(0) as TextView).run {
            visibility = if (taskCount > 0) View.VISIBLE else View.GONE
            // Compact mode shows the bare count, such as "3"; expanded mode uses the plural
            // resource.
            text = if (isCompactMode) taskCount.toString() else resources.getQuantityString(R.plurals.multitask_float_tasks, taskCount, taskCount)
        }
        // Goes backwards so that a removal does not shift children still to be checked; index 0,
        // the label, is kept.
        for (i in content.childCount - 1 downTo 1) {
            if (content.getChildAt(i) !in floatViews.values) content.removeViewAt(i)
        }
        floatViews.values.forEachIndexed { i, it ->
            if (it.parent !== content) {
                (it.parent as? ViewGroup)?.removeView(it)
                // Missing views go in at i + 1, clamped to childCount, and views already present
                // are not moved. For example, content [label, A] with map [B, A] becomes [label,
                // B, A].
                content.addView(it, minOf(i + 1, content.childCount))
            }
        }
        window.attach(activity, positionX, positionY)
        window.show()
        onWindowShow()
    }

    private companion object {
        const val VIEW_KEY = "key_vc_view_changed"
        const val KEY_X = "multitask_float_x"
        const val KEY_Y = "multitask_float_y"
    }
}
