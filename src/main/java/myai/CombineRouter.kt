/*
 * Passes panel fraction changes on to SummaryControl for reporting and adds whether the MyAI
 * control is enabled.
 */
package myai

import com.ss.android.vc.meeting.module.RootControl
import com.ss.android.vc.meeting.module.VCRootViewControl
import com.ss.android.vc.meeting.module.mvp.BaseRouter

class CombineRouter(rootControl: RootControl, rootViewControl: VCRootViewControl) :
    BaseRouter(rootControl, rootViewControl), PanelFractionListener {

    companion object {}

    override fun onPanelFractionChanged(panelFractionBefore: Float, panelFractionAfter: Float, panelHeight: Int) {
        // Nothing is reported when no SummaryControl is registered; a null myAIControl counts as
        // not enabled.
        rootControl.getControl(SummaryControl::class.java)?.reportPanelFraction(
            panelFractionBefore,
            panelFractionAfter,
            panelHeight,
            rootControl.myAIControl?.isEnabled == true
        )
    }
}
