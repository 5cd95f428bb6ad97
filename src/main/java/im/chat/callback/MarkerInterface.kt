package im.chat.callback

/**
 * 标记接口
 */
interface MarkerInterface
