package chatbundle

/**
 * What a chat window was opened with.
 */
typealias ChatBundle = com.ss.android.lark.biz.im.api.bundle.ChatBundle
