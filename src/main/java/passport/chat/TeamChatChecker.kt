/*
 * Checks whether a chat belongs to an optional team id, and whether teams are enabled.
 */
package passport.chat

import com.ss.android.lark.chat.entity.chat.Chat

interface TeamChatChecker {

    fun isChatInTeam(chat: Chat, teamId: Long?): Boolean

    fun isTeamEnabled(): Boolean

}
