package com.ss.android.vc.meeting.module.multi.presenter

import io.reactivex.subjects.BehaviorSubject

/**
 * The grid's pages and the page shown; each change is told as a grid event to the subject's
 * observers, the last one to each new observer.
 */
class GridPresenter {
    data class GridEvent(val pageCount: Int, val currentPage: Int)

    val eventSubject: BehaviorSubject<GridEvent> = BehaviorSubject.createDefault(GridEvent(0, 0))

    var pages: List<MeetingGridModel> = emptyList()
        private set

    var currentPage = 0
        private set

    fun setPages(pages: List<MeetingGridModel>, currentPage: Int) {
        this.pages = pages
        this.currentPage = currentPage.coerceIn(0, maxOf(pages.size - 1, 0))
        eventSubject.onNext(GridEvent(pages.size, this.currentPage))
    }

    fun getPage(page: Int): MeetingGridModel? = pages.getOrNull(page)
}
