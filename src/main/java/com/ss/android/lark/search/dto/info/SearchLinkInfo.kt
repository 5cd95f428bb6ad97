package com.ss.android.lark.search.dto.info

/**
 * A link found in a chat's messages: the message it stands in, when and by whom it was shared.
 */
class SearchLinkInfo(id: String, val url: String, val sharerId: String, private val createTime: Long) : SearchBaseInfo() {
    init {
        setId(id)
        title = url
    }

    fun getCreateTime() = createTime
}
