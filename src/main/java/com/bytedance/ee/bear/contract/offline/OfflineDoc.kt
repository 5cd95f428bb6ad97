package com.bytedance.ee.bear.contract.offline

/** A doc kept for offline use: its token, kind, title, folder and when it was synced. */
data class OfflineDoc(val token: String, val type: Int, var title: String?, val folderToken: String?, val syncTime: Long)

/** A new title for an offline doc. */
data class OfflineRenameData(val offlineId: String, val title: String)
