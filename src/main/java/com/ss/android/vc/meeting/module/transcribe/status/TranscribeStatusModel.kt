/*
 * Reads and writes transcription-related state on views that rootControl holds; either call does
 * nothing useful when the view it needs is absent.
 */
package com.ss.android.vc.meeting.module.transcribe.status

import com.ss.android.vc.meeting.module.RootControl
import com.ss.android.vc.meeting.module.mvp.BasePresenter2

class TranscribeStatusModel(rootControl: RootControl) : BasePresenter2(rootControl) {

    /**
     * Returns false only when a record view exists and its panel is hidden; with no record view at
     * all the answer is true.
     */
    fun canShowTranscribe(): Boolean {
        val recordView = rootControl.getRecordView()
        if (recordView != null && !recordView.isRecordPanelShowing()) {
            return false
        }
        return true
    }

    fun setTranscribePermission(hasTranscribePermission: Boolean) {
        val mTranscribeView = rootControl.getTranscriptView()
        mTranscribeView?.setTranscribePermission(hasTranscribePermission)
    }
}
