package com.ss.android.lark.widget.columns.entity

/**
 * The columns of a rich text, each its own text.
 */
data class ColumnsInfo(val columns: List<String>)
