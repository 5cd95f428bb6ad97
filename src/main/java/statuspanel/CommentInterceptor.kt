package statuspanel

import android.text.format.DateUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.meeting.module.mvp.ViewControl
import com.ss.android.vc.meeting.module.statuspanel.model.StatusPanelItemType
import statusitem.StatusPanelItemData

/**
 * The status panel on the in-meeting screen: a strip that names the latest status item, and under
 * it, once the strip is tapped, the popup that lists every item. The lock's row unlocks a locked
 * meeting; while a countdown runs, the host's countdown row stops it. The view dependency is the panel's presenter.
 */
class CommentInterceptor(private val strip: TextView?, private val popup: LinearLayout?) :
    StatusPanelView, StatusPanelPopupView, ViewControl<StatusPanelPresenter> {
    private var dataSource: StatusPanelPresenter? = null

    override fun setViewDependency(viewDependency: StatusPanelPresenter?) {
        dataSource = viewDependency
    }

    override fun onPresenterCreate() {
        strip?.setOnClickListener { showAtAnchor(it) }
    }

    override fun onPresenterDestroy() {
        strip?.setOnClickListener(null)
        hidePanel()
        dismissPopup()
    }

    fun updateItem(data: StatusPanelItemData) {
        showItem(data.type)
        if (popup?.visibility == View.VISIBLE) strip?.let { showAtAnchor(it) }
    }

    override fun showItem(type: StatusPanelItemType) {
        val strip = strip ?: return
        strip.text = strip.resources.getString(labelOf(type))
        strip.visibility = View.VISIBLE
    }

    override fun updateCountDown(duration: Long) {
        strip?.text = DateUtils.formatElapsedTime(duration / 1000)
        strip?.visibility = View.VISIBLE
    }

    override fun hidePanel() {
        strip?.visibility = View.GONE
    }

    override fun showAtAnchor(anchor: View) {
        val popup = popup ?: return
        val source = dataSource ?: return
        popup.removeAllViews()
        for (item in source.getItemList()) {
            val unlock = item.type == StatusPanelItemType.Lock && source.isMeetingLocked()
            popup.addView(TextView(popup.context).apply {
                setPadding(32, 8, 32, 8)
                text = resources.getString(if (unlock) R.string.vc_status_unlock else labelOf(item.type))
                if (unlock) setOnClickListener {
                    source.unlockMeeting()
                    source.collapsePanel()
                }
            })
        }
        if (!source.isCountDownStopped() && source.isCountDownSet()) popup.addView(TextView(popup.context).apply {
            setPadding(32, 8, 32, 8)
            setText(R.string.vc_status_countdown_stop)
            setOnClickListener {
                source.clearCountDown()
                source.collapsePanel()
            }
        })
        popup.visibility = View.VISIBLE
    }

    override fun showAtAnchorPending(anchor: View, shouldPendingImmerse: Boolean) = showAtAnchor(anchor)

    override fun hidePopup() {
        popup?.visibility = View.GONE
    }

    override fun dismissPopup() {
        popup?.removeAllViews()
        hidePopup()
    }

    private fun labelOf(type: StatusPanelItemType): Int = when (type) {
        StatusPanelItemType.Interpretation -> R.string.vc_status_interpretation
        StatusPanelItemType.Minutes -> R.string.vc_status_minutes
        StatusPanelItemType.Recording -> R.string.vc_status_recording
        StatusPanelItemType.Living -> R.string.vc_status_living
        StatusPanelItemType.Lock -> R.string.vc_status_locked
    }
}
