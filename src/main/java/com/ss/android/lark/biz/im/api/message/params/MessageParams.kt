package com.ss.android.lark.biz.im.api.message.params

/**
 * Parameters that plugins give the message list, one value per subtype.
 */
interface MessageParams
