/*
 * Declares the transcription status view and, nested in it, the callback interface that
 * TranscribeStatusPresenter implements. The presenter forwards each callback to its viewControl;
 * for STATUS_CHANGE data it also updates the router. A new callback here therefore needs both a
 * presenter override and a handler on the view side.
 */
package com.ss.android.vc.meeting.module.transcribe.status

import android.view.View
import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.mvpBase.MvpBaseView
import com.ss.android.vc.mvpBase.MvpListener

interface TranscribeStatusView : MvpBaseView {

    /**
     * bind view
     */
    fun bindView(view: View)

    /**
     * 设置转录视图
     *
     * @param transcribeMeetingData 数据
     */
    fun setTranscribeData(transcribeMeetingData: InMeetingData.TranscribeStatusData)

    fun isTranscribing(): Boolean

    fun getTranscribeStatus(): InMeetingData.TranscribeStatusData.Status

    fun isTranscribeAvailable(): Boolean

    fun isTranscribeAllowed(): Boolean

    fun closeTranscribeView()

    fun setTurnStatus(isTurnStatusPurpose: Boolean)

    /**
     * Callbacks delivered to the presenter; each one is passed straight to viewControl, and
     * nothing happens when viewControl is null.
     */
    interface TranscribeStatusViewControl : MvpListener {
        fun updateTranscribeData(transcribeMeetingData: InMeetingData.TranscribeStatusData)

        fun showTranscribeData(transcribeMeetingData: InMeetingData.TranscribeStatusData)

        fun setTranscribeTurn(isFromTranscribeDetail: Boolean)

        fun hideTranscribeView()

        fun attachTranscribeView(view: View?)

        fun showTranscribeStatus()
    }
}
