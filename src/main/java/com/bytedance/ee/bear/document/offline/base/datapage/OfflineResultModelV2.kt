package com.bytedance.ee.bear.document.offline.base.datapage

import com.google.gson.Gson
import offline.datapage.CommentInterceptor
import so0.Logger2

/** The answer to a page's data call, sent to the page as JSON. */
class OfflineResultModelV2 @JvmOverloads constructor(
    val code: Int,
    val message: String?,
    val data: String?,
    val page: Int,
    val totalPage: Int = 0,
    val batchNumber: String? = null,
    val url: String? = null,
) {
    constructor(result: CommentInterceptor) : this(result.code, result.message, result.data, result.page, result.totalPage, result.batchNumber)

    override fun toString(): String = Gson().toJson(this)

    /** Logs and gives the lengths of the text fields, for a report of an answer too large to send. */
    fun printAndGetFieldsLengthInfo(tag: String): String =
        "message: ${message?.length ?: 0}, data: ${data?.length ?: 0}, batchNumber: ${batchNumber?.length ?: 0}".also { Logger2.info(tag, it) }
}
