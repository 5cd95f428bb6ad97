package statuspanel

import com.ss.android.vc.meeting.module.StatusPanelControl
import com.ss.android.vc.meeting.module.VCRootViewControl
import com.ss.android.vc.meeting.module.mvp.MvpBasePresenter
import com.ss.android.vc.meeting.module.mvptemp.MeetingStateProvider
import com.ss.android.vc.meeting.module.statuspanel.model.StatusPanelItemType
import interpretation.InterpretationControl
import statusitem.StatusPanelItemData

/**
 * The status panel's control: keeps the items that the other modules show on the panel (lock,
 * recording, live, minutes, interpretation), in the order they came, and hands each new or changed
 * one to the panel; each only while its state is on. Collapsing and dismissing reach the panel's popup through the root view control.
 */
class CalcScrollPosConf(meetingService: MeetingStateProvider, rootViewControl: VCRootViewControl) :
    MvpBasePresenter<StatusPanelView.StatusPanelDataSource, VCRootViewControl>(meetingService, rootViewControl), StatusPanelControl {
    private val items = mutableListOf<StatusPanelItemData>()
    private val rootControl get() = meetingService.meetingSession?.rootControl

    override fun getTAG(): String = "StatusPanelControl"

    override fun showItem(type: StatusPanelItemType) {
        if (!isOn(type)) {
            items.removeAll { it.type == type }
            refresh()
            return
        }
        val item = items.find { it.type == type } ?: StatusPanelItemData(type).also { items.add(it) }
        _getControlListener()?.updateItems(item)
    }

    /**
     * Whether the meeting's state of the item is on: the lock while locked, the minutes while open,
     * the live while its control says it lives, the interpretation while a channel is listened to.
     */
    private fun isOn(type: StatusPanelItemType): Boolean = when (type) {
        StatusPanelItemType.Lock -> meetingService.videoChat?.videoChatSettings?.isLocked == true
        StatusPanelItemType.Minutes -> meetingService.minutesStatus?.isOpen == true
        StatusPanelItemType.Living -> rootControl?.liveControl?.isLiving() == true
        StatusPanelItemType.Interpretation -> rootControl?.getControl(InterpretationControl::class.java)?.isInterpretationOn() == true
        else -> true
    }

    override fun updateItem(type: StatusPanelItemType) = showItem(type)

    /** The panel names its latest item again, or, when it has none, the states that are on. */
    fun refresh() {
        items.lastOrNull()?.let { _getControlListener()?.updateItems(it) } ?: controlFacade?.findViewControl(CommentInterceptor::class.java)?.showStates()
    }

    fun getItemList(): List<StatusPanelItemData> = items.toList()

    fun collapsePanel() {
        controlFacade?.findViewControl(StatusPanelPopupView::class.java)?.hidePopup()
    }

    fun dismissPanel() {
        controlFacade?.findViewControl(StatusPanelPopupView::class.java)?.dismissPopup()
    }
}
