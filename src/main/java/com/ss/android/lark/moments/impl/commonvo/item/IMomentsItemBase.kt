package com.ss.android.lark.moments.impl.commonvo.item

/**
 * An item of a moments list, as the list's diff compares them: by id and type, then by content.
 */
interface IMomentsItemBase {
    fun getId(): String

    fun getItemType(): Int

    fun isItemSame(diffable: IMomentsItemBase?): Boolean

    fun isContentSame(diffable: IMomentsItemBase?): Boolean

    enum class ItemType { ITEM_TYPE_POST, ITEM_TYPE_COMMENT, ITEM_TYPE_DETAIL_NO_COMMENT, ITEM_TYPE_DETAIL_ROOT_LOADING }
}
