package chat.window

/**
 * 聊天窗口回调的标记接口
 */
interface ChatWindowMarker
