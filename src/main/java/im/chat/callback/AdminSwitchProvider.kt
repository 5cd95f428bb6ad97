package im.chat.callback

/**
 * 管理员开关提供者
 * 提供从管理后台获取的开关状态
 */
interface AdminSwitchProvider {

    /**
     * 获取从管理后台获取的开关状态
     */
    fun getSwitchStatusFromAdmin(): Boolean
}
