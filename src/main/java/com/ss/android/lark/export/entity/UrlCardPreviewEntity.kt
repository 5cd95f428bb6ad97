package com.ss.android.lark.export.entity

import com.ss.android.lark.export.entity.preview.UrlInlinePreviewEntity

/**
 * The preview of a link: its inline form, shown in place of the URL.
 */
class UrlCardPreviewEntity(val url: String, val inlineEntity: UrlInlinePreviewEntity)
