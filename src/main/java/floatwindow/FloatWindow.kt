/*
 * Hosts one content view in a FrameLayout laid over an activity's content view and moved only
 * through its translation. Touches pass through dispatchTouchEvent to the onTouch listeners, then
 * to track, which turns a move past the touch slop into a drag and, on release, calls dock. dock
 * snaps the window to the nearer side edge and steps it off the exclusion rects.
 */
package floatwindow

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * A floating window over an activity's content: the user drags it, and on release it docks at the
 * nearer side edge, clear of the exclusion rects (in screen coordinates). While pinned it stays put.
 * It tells each change to its callbacks.
 */
class FloatWindow(context: Context) : FrameLayout(context) {
    var exclusionRects: List<Rect> = emptyList()
    var onCreated: ((Boolean, String?, View?) -> Unit)? = null
    var onShow: ((View) -> Unit)? = null
    var onHide: ((View) -> Unit)? = null
    var onDismiss: (() -> Unit)? = null
    val onTouch = ArrayList<(View, MotionEvent) -> Unit>()
    var onDragEnd: ((View) -> Unit)? = null
    /**
     * Show and hide pass (true, false). A drag passes (true, true) when it starts and (false,
     * true) on release, and dock passes (true, byUser).
     */
    var onShowChanged: ((Boolean, Boolean) -> Unit)? = null
    var onHideChanged: ((Boolean, Boolean) -> Unit)? = null
    var onMoveChanged: ((Boolean, Boolean) -> Unit)? = null
    var onDockChanged: ((Boolean, Boolean) -> Unit)? = null
    var onPinChanged: ((Boolean) -> Unit)? = null
    var pinned = false
        set(value) {
            if (field == value) return
            field = value
            onPinChanged?.invoke(value)
        }

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Raw screen coordinates of the down event, and the translation at that moment; a drag sets
     * translation to start plus the finger's offset since down.
     */
    private var downX = 0f
    private var downY = 0f
    private var startX = 0f
    private var startY = 0f
    private var dragging = false

    fun hasExclusionRects() = exclusionRects.isNotEmpty()

    fun setContent(view: View, listener: ViewReadyListener) {
        removeAllViews()
        addView(view)
        listener.onViewReady(view)
    }

    /** Puts the window over [activity]'s content with its top left at ([x], [y]) on the screen. */
    fun attach(activity: Activity, x: Int, y: Int) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        if (content == null) {
            onCreated?.invoke(false, "no content view in $activity", null)
            return
        }
        // Attaching again to the same content keeps the position and fires no callback.
        if (parent === content) return
        (parent as? ViewGroup)?.removeView(this)
        content.addView(this, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // Translation is relative to the content's screen origin: a point (100, 300) over content
        // at (0, 80) gives translation (100, 220).
        val origin = IntArray(2).also(content::getLocationOnScreen)
        translationX = (x - origin[0]).toFloat()
        translationY = (y - origin[1]).toFloat()
        onCreated?.invoke(true, null, this)
    }

    fun show() {
        if (visibility == VISIBLE) return
        visibility = VISIBLE
        onShow?.invoke(this)
        onShowChanged?.invoke(true, false)
    }

    fun hide() {
        if (visibility != VISIBLE) return
        visibility = GONE
        onHide?.invoke(this)
        onHideChanged?.invoke(true, false)
    }

    fun dismiss() {
        (parent as? ViewGroup ?: return).removeView(this)
        onDismiss?.invoke()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        onTouch.forEach { it(this, ev) }
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean = track(ev)

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Read before track, which clears dragging on release, so the releasing event still counts
        // as part of the drag and fires no click.
        val wasDragging = dragging
        if (track(ev) || wasDragging) {
            isPressed = false
            return true
        }
        super.onTouchEvent(ev)
        return true
    }

    // Follows a touch: past the touch slop (unless pinned) it drags the window, and its release docks it.
    private fun track(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.rawX
                downY = ev.rawY
                startX = translationX
                startY = translationY
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                // Straight-line distance: with a slop of 8, a move of (6, 6) is about 8.5 and
                // starts a drag. Pinning only keeps a drag from starting.
                if (!dragging && !pinned && Math.hypot((ev.rawX - downX).toDouble(), (ev.rawY - downY).toDouble()) > touchSlop) {
                    dragging = true
                    onMoveChanged?.invoke(true, true)
                }
                if (dragging) {
                    translationX = startX + ev.rawX - downX
                    translationY = startY + ev.rawY - downY
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragging) {
                dragging = false
                dock(true)
                onMoveChanged?.invoke(false, true)
                onDragEnd?.invoke(this)
                return true
            }
        }
        return dragging
    }

    /** Moves the window to the nearer side edge, inside its parent and off the exclusion rects. */
    fun dock(byUser: Boolean) {
        val parent = parent as? View ?: return
        val origin = IntArray(2).also(parent::getLocationOnScreen)
        // Centre against centre: with parent width 1080, width 200 and translationX 500, the
        // centre is 600, past 540, so x is 880.
        val x = if (translationX + width / 2f < parent.width / 2f) 0 else parent.width - width
        // maxOf keeps the range valid when the window is taller than its parent, holding it at the
        // top.
        var y = translationY.toInt().coerceIn(0, maxOf(0, parent.height - height))
        for (rect in exclusionRects) {
            val r = Rect(rect).apply { offset(-origin[0], -origin[1]) }
            if (!Rect.intersects(r, Rect(x, y, x + width, y + height))) continue
            // Goes above the rect if it fits there, otherwise just below it but still inside the
            // parent.
            y = if (r.top - height >= 0) r.top - height else minOf(r.bottom, maxOf(0, parent.height - height))
        }
        translationX = x.toFloat()
        translationY = y.toFloat()
        onDockChanged?.invoke(true, byUser)
    }
}
