package com.ss.android.lark.openplatform.infra.download.engine.model

/**
 * What an open-platform download fetches: its address and the file that it is saved to.
 */
open class DownloadBean(val url: String, val savePath: String)

/** One download asked of the engine, for its bean. */
class DownloadRequest(val bean: DownloadBean)
