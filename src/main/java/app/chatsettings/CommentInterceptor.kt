package app.chatsettings

import com.ss.android.lark.chat.entity.chatter.Chatter

/**
 * A chatter on the whitelist of who may post in a group.
 */
class CommentInterceptor(val chatter: Chatter)
