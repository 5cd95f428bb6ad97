/*
 * Opens topic chats from a launch bundle, or topic groups by id with a TopicCallback. Both
 * callback methods receive a topic id.
 */
package passport.chat

import android.content.Context
import com.ss.android.lark.biz.im.api.ChatLaunchBundle

interface TopicChatService {

    fun openTopicChat(context: Context, bundle: ChatLaunchBundle)

    fun openTopicGroup(context: Context, topicGroupId: String, callback: TopicCallback)

    interface TopicCallback {
        fun onTopicCreated(topicId: String)
        fun onTopicFailed(topicId: String)
    }
}
