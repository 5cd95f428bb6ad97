package chatdata

/** A chat's data as a thread screen fetches it. */
class ChatData(val chat: com.ss.android.lark.chat.entity.chat.Chat?)
