package com.ss.android.lark.chat.topnoticemessage.message

import topnotice.TopNotice

object TopNoticeMessageHelper {
    private val PLACEHOLDER = TopNotice<Any>(TopNoticeMsgType.Message, null, null, true)

    /** The one notice that holds the top's place while nothing is on top. */
    @JvmStatic
    fun getPlaceholder(): TopNotice<*> = PLACEHOLDER
}
