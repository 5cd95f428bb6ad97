/*
 * Connects CombineControl, CombineViewControl and CombineRouter. bindControl registers this
 * presenter as the control's listener, so AI usage updates pass from the control through here to
 * the view control. Position reads and writes go straight to the control. Panel fraction changes
 * go to the router for reporting.
 */
package myai

import com.ss.android.vc.meeting.module.mvp.MvpPresenter
import aiusage.AiUsage

class CombinePresenter(
    control: CombineControl,
    viewControl: CombineViewControl?,
    router: CombineRouter
) : MvpPresenter<CombineControl, CombineViewControl, CombineRouter>(control, viewControl, router), CombinePresenterContract, CombineControlListener, PanelFractionListener {
    private
    val TAG = "MyAICombinePresenter"

    override fun getTAG(): String {
        return TAG
    }

    override fun bindControl() {
        control?.initControlListener(this)
    }

    override fun getCombinePosition(): Int {
        return control.getPosition()
    }

    override fun setCombinePosition(position: Int) {
        control.setPosition(position)
    }

    override fun notifyAiUsage(aiUsage: AiUsage, fromPush: Boolean) {
        // The update is dropped when no view control is attached.
        viewControl?.notifyAiUsage(aiUsage, fromPush)
    }

    override fun onPanelFractionChanged(panelFractionBefore: Float, panelFractionAfter: Float, panelHeight: Int) {
        router.onPanelFractionChanged(panelFractionBefore, panelFractionAfter, panelHeight)
    }


}
