/*
 * Defines the view side of the AI panel: building, showing, hiding and releasing its content view,
 * plus the subtitle callbacks inherited from SubtitleViewListener.
 */
package myai

import android.view.View
import com.ss.android.vc.meeting.module.VCRootViewControl
import com.ss.android.vc.mvpBase.MvpBaseView2

interface AiPanelViewControl : MvpBaseView2, SubtitleViewListener {
    fun createContentView(rootViewControl: VCRootViewControl): View?

    fun showContentView(contentView: View, fromRouter: Boolean)

    fun hideContentView(contentView: View, fromRouter: Boolean)

    fun setVoicePrintMaskerVisible(voicePrintMaskerVisible: Boolean)

    /**
     * SummaryRouter.setCtaTipVisible calls this after looking the control up through the root view
     * control.
     */
    fun setCtaTipVisible(showCtaTip: Boolean)

    fun releaseView()
}
