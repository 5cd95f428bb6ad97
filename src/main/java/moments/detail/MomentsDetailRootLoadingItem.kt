/*
 * Placeholder list item for root loading, with a constant id and the root-loading item type. Under
 * its diff checks every instance matches any other, and its content never counts as changed.
 */
package moments.detail

import com.ss.android.lark.moments.impl.commonvo.item.IMomentsItemBase

/**
 * Root Loading类型
 *
 */
class MomentsDetailRootLoadingItem : IMomentsItemBase {

    private val itemId: String = "MomentsDetailRootLoadingItem"
    override fun getId(): String {
        return itemId
    }

    override fun getItemType(): Int {
        return IMomentsItemBase.ItemType.ITEM_TYPE_DETAIL_ROOT_LOADING.ordinal
    }

    override fun isItemSame(diffable: IMomentsItemBase?): Boolean {
        return diffable != null && diffable is MomentsDetailRootLoadingItem
    }

    override fun isContentSame(diffable: IMomentsItemBase?): Boolean {
        return true
    }

    companion object
}
