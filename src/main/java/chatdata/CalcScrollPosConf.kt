package chatdata

import com.ss.android.lark.chat.entity.chat.ChatShareInfo

/**
 * How a group may be shared: its share status, and whether the login user may share it now.
 */
class CalcScrollPosConf(val chatId: String, val shareStatus: ChatShareInfo.ShareStatus, val canShare: Boolean)
