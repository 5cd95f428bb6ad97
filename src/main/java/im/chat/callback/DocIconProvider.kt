package im.chat.callback

/**
 * 文档图标提供者
 */
interface DocIconProvider {

    /**
     * 获取行内的灰色图标
     *
     * @param docType 文档类型
     * @return 灰色图标资源
     */
    fun getDocInlineGrayIcon(docType: Int): Int
}
