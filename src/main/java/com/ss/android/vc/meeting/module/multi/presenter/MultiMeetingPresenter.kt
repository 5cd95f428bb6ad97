package com.ss.android.vc.meeting.module.multi.presenter

/**
 * The in-meeting screen's pages of content.
 */
interface MultiMeetingPresenter {
    /** The page shown changed. */
    data class PageChangeEvent(val page: Int)
}
