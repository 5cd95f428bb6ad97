package com.ss.android.lark.feed.app.refactor.controller

import com.ss.android.lark.passportc.api.PassportListener

/**
 * A controller of the feed: it follows the passport's user.
 */
interface FeedBaseController : PassportListener
