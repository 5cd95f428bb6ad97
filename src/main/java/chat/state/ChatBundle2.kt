package chat.state

/**
 * The state of one chat window's session: what it was opened with.
 */
typealias ChatBundle2 = com.ss.android.lark.biz.im.api.bundle.ChatBundle
