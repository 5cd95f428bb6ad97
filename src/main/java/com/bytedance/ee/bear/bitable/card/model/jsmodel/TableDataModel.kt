package com.bytedance.ee.bear.bitable.card.model.jsmodel

/** A table's data as a base page sends it. */
class TableDataModel {
    /** The event a view's showing is reported under. */
    class ReportEvent
}
