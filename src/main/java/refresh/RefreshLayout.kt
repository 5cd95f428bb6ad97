/*
 * Lays a header above one content view and moves both by a shared offset as the user drags.
 * onInterceptTouchEvent claims a downward drag that starts at the top of the content. onTouchEvent
 * then turns the drag into an offset and moves the state from None to PullDownToRefresh to
 * ReleaseToRefresh. On release the layout either starts refreshing and calls the listener, or
 * springs back. The caller must call finishRefresh, which waits out the header's onFinish delay
 * and returns to None. The header hears each state change through setState.
 */
package refresh

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.scwang.smartrefresh.layout.constant.RefreshState

/**
 * The app's pull-to-refresh layout: a header over one content view. Pulling the content down (when
 * it is scrolled to its top) shows the header; letting go past the header's height refreshes until
 * [finishRefresh], else the content springs back.
 */
class RefreshLayout(context: Context) : FrameLayout(context), RefreshKernel {
    private var header: RefreshHeader? = null
    private var content: View? = null
    private var onRefresh: ((RefreshLayout) -> Unit)? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downY = 0f
    private var offset = 0

    var state = RefreshState.None
        private set

    override val refreshLayout get() = this

    /**
     * Falls back to 56dp while the header is not yet measured (height 0), e.g. 168 px at density
     * 3.
     */
    private val headerHeight get() = header?.getView()?.height?.takeIf { it > 0 } ?: (56 * resources.displayMetrics.density).toInt()

    fun setRefreshHeader(header: RefreshHeader) = apply {
        this.header?.let { removeView(it.getView()) }
        this.header = header
        addView(header.getView(), 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        header.onInitialized(this, headerHeight, headerHeight * 2)
        // Starts the header just above the content, at translationY minus the header height.
        moveTo(0)
    }

    fun setRefreshContent(view: View) = apply {
        content?.let { removeView(it) }
        content = view
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setOnRefreshListener(listener: (RefreshLayout) -> Unit) = apply { onRefresh = listener }

    fun finishRefresh(): RefreshLayout = apply {
        if (state != RefreshState.Refreshing) return@apply
        setState(RefreshState.RefreshFinish)
        val delay = header?.onFinish(this, true) ?: 0
        // After the delay that onFinish returns, e.g. 500 ms, the content springs back and the
        // state returns to None.
        postDelayed({ moveTo(0); setState(RefreshState.None) }, delay.toLong())
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = ev.y
            // Intercepts only from rest, after a downward move past the touch slop, while the
            // content cannot scroll further up. Null content counts as being at its top.
            MotionEvent.ACTION_MOVE -> return state == RefreshState.None && ev.y - downY > touchSlop && content?.canScrollVertically(-1) != true
        }
        return false
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> downY = event.y
            MotionEvent.ACTION_MOVE -> if (state == RefreshState.None || state.isPulling()) {
                // Uses half the drag distance, never negative. A 300 px drag gives offset 150,
                // which becomes ReleaseToRefresh once it reaches a 150 px header.
                moveTo(((event.y - downY) / 2).toInt().coerceAtLeast(0))
                header?.onPulling(offset.toFloat() / headerHeight, offset, headerHeight, headerHeight * 2)
                setState(if (offset >= headerHeight) RefreshState.ReleaseToRefresh else RefreshState.PullDownToRefresh)
            }
            // A release while Refreshing or RefreshFinish changes nothing.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (state == RefreshState.ReleaseToRefresh) {
                header?.onReleased(this, headerHeight, headerHeight * 2)
                startRefreshing()
            } else if (state == RefreshState.PullDownToRefresh) {
                header?.onReleasing(0f, 0, headerHeight, headerHeight * 2)
                moveTo(0)
                setState(RefreshState.None)
            }
        }
        // Consumes every event so the rest of the drag keeps arriving here.
        return true
    }

    private fun RefreshState.isPulling() = this == RefreshState.PullDownToRefresh || this == RefreshState.ReleaseToRefresh

    private fun startRefreshing() {
        moveTo(headerHeight)
        setState(RefreshState.Refreshing)
        header?.onStartAnimator(this, headerHeight, headerHeight * 2)
        onRefresh?.invoke(this)
    }

    private fun moveTo(offset: Int) {
        this.offset = offset
        content?.translationY = offset.toFloat()
        header?.getView()?.translationY = (offset - headerHeight).toFloat()
    }

    private fun setState(newState: RefreshState) {
        // Skips repeats so the header hears each transition once, though every move event sets the
        // state again.
        if (newState == state) return
        val old = state
        state = newState
        header?.onStateChanged(this, old, newState)
    }
}
