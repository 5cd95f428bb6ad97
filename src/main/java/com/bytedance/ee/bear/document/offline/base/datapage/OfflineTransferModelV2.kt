package com.bytedance.ee.bear.document.offline.base.datapage

import fx.ResourceData

/**
 * A page's data call, as the page sends it: the doc's token, the resource's key, the page (from 0)
 * of [totalPage] in its batch, its data, and the doc's kind.
 */
class OfflineTransferModelV2 {
    var objToken: String? = null
    var key: String? = null
    var page = 0
    var totalPage = 1
    var batchNumber: String? = null
    var data: String? = null
    var type = 0
    var dataType: String? = null

    /** The page to store; throws when the doc's token or the resource's key is missing. */
    fun parseResourceData(): ResourceData {
        val token = objToken
        val resKey = key
        require(!token.isNullOrEmpty() && !resKey.isNullOrEmpty()) { "no objToken or key" }
        return ResourceData(token, resKey, page, totalPage, batchNumber, data)
    }
}
