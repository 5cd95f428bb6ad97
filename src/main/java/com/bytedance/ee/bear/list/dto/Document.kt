package com.bytedance.ee.bear.list.dto

/** A doc of the user's list: its token, kind, title and link, its folder, and its state. */
data class Document(val key: String, val type: Int, var title: String?, val url: String) {
    var parentToken: String? = null
    var status = 0
    var state = 0
    var shared = false
    var pinned = false
    var starred = false
    var locked = false
}

/** The user's doc list, in the order asked for. */
data class ListDocs(val docs: List<Document>)

/** A version of a doc: its title then, and when it was made. */
data class DocVersion(val key: String, val title: String?, val time: Long)

/** The doc that a copy into a space made. */
data class SpaceMakeCopyToSpaceResult(val token: String, val url: String)
