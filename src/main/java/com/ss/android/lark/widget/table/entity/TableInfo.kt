package com.ss.android.lark.widget.table.entity

/**
 * A table of a rich text, its rows of cells.
 */
data class TableInfo(val rows: List<List<String>>)
