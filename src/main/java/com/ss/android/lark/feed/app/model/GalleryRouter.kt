package com.ss.android.lark.feed.app.model

/** A feed load listener under the name that its callers use. */
typealias GalleryRouter = com.ss.android.lark.biz.im.api.FeedLoadListener
