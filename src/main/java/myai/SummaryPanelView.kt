package myai

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.entity.MeetingAISummaryData
import com.ss.android.vc.meeting.framework.meeting.DisplayMode
import com.ss.android.vc.meeting.module.mvp.ViewControl
import com.ss.android.vc.net.call.GetMeetingAISummaryCall
import viewhost.MeetingViewHost

/**
 * The meeting AI's summary panel on the meeting screen: the latest summary, a button that asks the
 * user's My AI about the meeting, and one that closes the panel. It shows while its presenter says.
 */
class SummaryPanelView(host: MeetingViewHost) : SummaryViewControl, ViewControl<SummaryPresenter> {
    private val root = host.rootView as ViewGroup
    private val panel: View = LayoutInflater.from(root.context).inflate(R.layout.vc_ai_summary_panel, root, false)
    private val text: TextView = panel.findViewById(R.id.vc_ai_summary_text)
    private var presenter: SummaryPresenter? = null

    override fun setViewDependency(viewDependency: SummaryPresenter?) {
        presenter = viewDependency
    }

    override fun onPresenterCreate() {
        root.addView(panel)
        panel.findViewById<View>(R.id.vc_ai_summary_ask).setOnClickListener { presenter?.onClickAiPanel() }
        panel.findViewById<View>(R.id.vc_ai_summary_close).setOnClickListener { onPanelHidden() }
    }

    override fun onPresenterDestroy() {
        root.removeView(panel)
    }

    override fun onPanelShown() {
        panel.visibility = View.VISIBLE
    }

    override fun onPanelHidden() {
        panel.visibility = View.GONE
    }

    /** Hidden while the meeting shrinks into the floating window. */
    override fun onDisplayModeChange(src: DisplayMode, dst: DisplayMode) {
        if (dst == DisplayMode.FLOATING_WINDOW) onPanelHidden()
    }

    override fun onTransform(src: Int, dst: Int, event: Int) {}

    override fun onSummaryUpdated(lastData: MeetingAISummaryData?, data: MeetingAISummaryData?, fromPush: Boolean, fromActionType: GetMeetingAISummaryCall.Companion.ActionType) {
        data?.content?.let { text.text = it }
    }
}
