/*
 * Placeholder list item for the no-replies state, with a constant id and the no-comment item type.
 * Any two instances count as the same item with the same content, so a diff treats them as one
 * unchanged entry.
 */
package moments.detail

import com.ss.android.lark.moments.impl.commonvo.item.IMomentsItemBase

/**
 * 无回复提示
 *
 */
class MomentsDetailNoReplyItem : IMomentsItemBase {

    private val itemId: String = "MomentsDetailNoReplyItem"
    override fun getId(): String {
        return itemId
    }

    override fun getItemType(): Int {
        return IMomentsItemBase.ItemType.ITEM_TYPE_DETAIL_NO_COMMENT.ordinal
    }

    override fun isItemSame(diffable: IMomentsItemBase?): Boolean {
        return diffable != null && diffable is MomentsDetailNoReplyItem
    }

    override fun isContentSame(diffable: IMomentsItemBase?): Boolean {
        return true
    }

    companion object
}
