package com.ss.android.vc.meeting.module.multi.presenter.paging

/**
 * The grid's pages: the index of the last page and the position of the page shown.
 */
data class PageSelection(val index: Int, val position: Int)
