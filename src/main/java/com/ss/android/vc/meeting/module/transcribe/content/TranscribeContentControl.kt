package com.ss.android.vc.meeting.module.transcribe.content

/**
 * The transcription content bar.
 */
interface TranscribeContentControl {
    fun showContent()

    fun refreshContent()
}
