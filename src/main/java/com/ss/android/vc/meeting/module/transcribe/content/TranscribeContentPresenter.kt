package com.ss.android.vc.meeting.module.transcribe.content

/**
 * The transcription content presenter.
 */
interface TranscribeContentPresenter {
    fun showContent()
}
