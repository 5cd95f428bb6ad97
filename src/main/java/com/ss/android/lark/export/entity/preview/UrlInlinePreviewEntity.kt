package com.ss.android.lark.export.entity.preview

/**
 * The inline form of a link preview: the title shown in place of the URL, and the app it is from.
 */
class UrlInlinePreviewEntity(val title: String?, val appInfo: AppInfo? = null) {
    class AppInfo(val appId: String, val name: String?)
}
