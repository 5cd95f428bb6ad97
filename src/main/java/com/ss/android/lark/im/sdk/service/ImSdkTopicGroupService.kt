/*
 * Declares one nullable lookup of a topic group by chat id.
 */
package com.ss.android.lark.im.sdk.service

import com.ss.android.lark.chat.entity.thread.TopicGroup

interface ImSdkTopicGroupService {

    fun getTopicGroup(chatId: String?, needSyncGroup: Boolean): TopicGroup?
}
