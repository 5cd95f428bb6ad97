package com.ss.android.lark.biz.im.api

import com.ss.android.lark.chat.entity.chatter.Chatter

/**
 * A page of bots and whether more follow.
 */
class BotsResponse(val bots: List<Chatter>, val hasMore: Boolean)
