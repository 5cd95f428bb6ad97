package com.bytedance.ee.bear.bitable.card.model.jsmodel

/** A table's metadata as a base page sends it. */
class TableMetaModel {
    /** One colour of a table's palette. */
    class ColorsMap {
        var id: Int = 0
        var color: String? = null
        var textColor: String? = null
    }
}
