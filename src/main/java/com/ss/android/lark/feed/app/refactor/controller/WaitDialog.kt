package com.ss.android.lark.feed.app.refactor.controller

import android.content.Context
import com.ss.android.lark.feed.app.entity.UIFeedCard

/**
 * Opens what a feed card stands for.
 */
interface WaitDialog {
    fun openFeed(context: Context, card: UIFeedCard)
}
