package lp3

import com.ss.android.lark.feed.app.refactor.controller.FeedFilterManager

/**
 * The user's feed settings: the folders in their order, the common one first, the fixed group bar
 * and the sorting of flags.
 */
interface FeedSettings : FeedFilterManager
