package com.bytedance.ee.bear.contract

import com.bytedance.ee.bear.list.dto.Document
import com.bytedance.ee.bear.list.dto.ListDocs
import com.bytedance.ee.bear.list.dto.SpaceMakeCopyToSpaceResult
import com.bytedance.ee.bear.contract.offline.OfflineDoc

/** The callbacks of the document service. */
interface DocContract {
    /** Hears a doc made or deleted. */
    fun interface DocChangeListener {
        fun onDocChanged(token: String)
    }

    /** Takes the docs of a folder that were asked for. */
    fun interface FetchCallback {
        fun onFetched(docs: List<Document>)
    }
}

/** Hears the user's doc list change. */
fun interface DocsListener {
    fun onDocsChanged(docs: ListDocs)
}

/** Hears a doc copied into a space. */
fun interface SpaceListener {
    fun onCopiedToSpace(result: SpaceMakeCopyToSpaceResult)
}

/** Hears a doc synced for offline use. */
fun interface SyncListener {
    fun onDocSynced(doc: OfflineDoc)
}

/** A new doc: its kind, title and folder. */
data class DocumentCreateParams(val type: Int, val title: String?, val folderToken: String?)

/** A doc to copy into a folder of a space, under a title. */
data class CopyToSpaceParams(val token: String, val folderToken: String?, val title: String?)
