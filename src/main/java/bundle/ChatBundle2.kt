package bundle

/**
 * What a chat window was opened with.
 */
typealias ChatBundle2 = com.ss.android.lark.biz.im.api.bundle.ChatBundle
