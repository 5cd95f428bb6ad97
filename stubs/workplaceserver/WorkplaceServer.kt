package workplaceserver

import com.ss.android.appcenter.business.net.dto.ItemInfo

/**
 * Stands in for the app center's workplace server (no such server can be had). It keeps the
 * user's favourite apps ("common" apps, in the user's order), which the user may remove and sort,
 * and the apps that the admin recommends, which stay; the workplace shows the favourites, then
 * the recommended apps that are not among them.
 */
object WorkplaceServer {
    class Workplace(val items: List<ItemInfo>, val commonIds: Set<String>, val recommendIds: Set<String>)

    @JvmField val common = mutableListOf<ItemInfo>()
    @JvmField val recommended = mutableListOf<ItemInfo>()

    @Synchronized
    fun workplace(): Workplace {
        val commonIds = common.mapTo(LinkedHashSet()) { it.itemId }
        val items = common + recommended.filter { it.itemId !in commonIds }
        return Workplace(items, commonIds, recommended.mapTo(LinkedHashSet()) { it.itemId })
    }

    /** False when the item is not among the favourites. */
    @Synchronized
    fun removeCommon(itemId: String): Boolean = common.removeAll { it.itemId == itemId }

    /** The favourites in the given order of ids; ids that are not favourites are passed over. */
    @Synchronized
    fun sortCommon(itemIds: List<String>) {
        val byId = common.associateBy { it.itemId }
        val sorted = itemIds.mapNotNull { byId[it] }
        common.removeAll(sorted)
        common.addAll(0, sorted)
    }
}
