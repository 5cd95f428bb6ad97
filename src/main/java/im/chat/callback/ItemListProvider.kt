package im.chat.callback

import itemlist.ItemInfo

/**
 * 项目列表提供者
 */
interface ItemListProvider {

    /**
     * 获取项目列表
     */
    fun getItemList(): List<ItemInfo>
}
