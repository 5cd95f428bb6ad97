package com.ss.android.vc.meeting.module.multi.presenter

/**
 * One page of the grid as its view shows it, found by its page id.
 */
class GridPagePresenter(val model: MeetingGridModel) {
    val pageId: String get() = "grid_page_${model.page}"
}
