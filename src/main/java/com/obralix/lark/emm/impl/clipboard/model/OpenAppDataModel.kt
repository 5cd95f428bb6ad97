package com.obralix.lark.emm.impl.clipboard.model

/** The open-platform app, and the page of it, that text is copied in. */
data class OpenAppDataModel(val appId: String?, val url: String?)
