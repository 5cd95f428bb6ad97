package com.ss.android.lark.export.entity

/**
 * A URL in a message that a link preview hangs on, with the preview when it is known.
 */
class PreviewHangPoint(val url: String, var urlCardPreviewEntity: UrlCardPreviewEntity? = null)
