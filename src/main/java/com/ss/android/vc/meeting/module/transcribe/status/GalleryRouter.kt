package com.ss.android.vc.meeting.module.transcribe.status

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.entity.InMeetingData
import com.ss.android.vc.meeting.module.mvp.ViewControl

/**
 * The transcription's status chip on the in-meeting screen: shown while the meeting is transcribed
 * or paused, gone otherwise. Turning the transcription on or off goes through the presenter, which
 * lets only the host or a co-host do it.
 */
class GalleryRouter(private val chip: TextView?) : TranscribeStatusContract,
    ViewControl<TranscribeStatusContract.TranscribeStatusPresenterContract> {
    private var presenter: TranscribeStatusContract.TranscribeStatusPresenterContract? = null

    override fun setViewDependency(viewDependency: TranscribeStatusContract.TranscribeStatusPresenterContract?) {
        presenter = viewDependency
    }

    override fun onPresenterCreate() {}

    override fun onPresenterDestroy() {
        hideTranscribeView()
    }

    /** Turns the transcription: off while it runs, else on. */
    override fun setTranscribeTurnStatus(isTurnStatusPurpose: Boolean) {
        val presenter = presenter ?: return
        if (isTurnStatusPurpose && presenter.canTranscribe()) presenter.setTranscribeState(!presenter.isTranscribing())
    }

    fun setTranscribeTurn(isFromTranscribeDetail: Boolean) = setTranscribeTurnStatus(true)

    fun updateTranscribeData(transcribeMeetingData: InMeetingData.TranscribeStatusData) = show(transcribeMeetingData.status)

    fun showTranscribeData(transcribeMeetingData: InMeetingData.TranscribeStatusData) = show(transcribeMeetingData.status)

    fun showTranscribeStatus() = show(presenter?.getTranscribeData()?.status)

    fun hideTranscribeView() {
        chip?.visibility = View.GONE
    }

    /** Moves the chip into the given view group. */
    fun attachTranscribeView(view: View?) {
        val parent = view as? ViewGroup ?: return
        val chip = chip ?: return
        (chip.parent as? ViewGroup)?.removeView(chip)
        parent.addView(chip)
    }

    private fun show(status: InMeetingData.TranscribeStatusData.Status?) {
        val chip = chip ?: return
        when (status) {
            InMeetingData.TranscribeStatusData.Status.TRANSCRIBING -> chip.setText(R.string.vc_transcribe_transcribing)
            InMeetingData.TranscribeStatusData.Status.PAUSED -> chip.setText(R.string.vc_transcribe_paused)
            else -> return hideTranscribeView()
        }
        chip.visibility = View.VISIBLE
    }
}
