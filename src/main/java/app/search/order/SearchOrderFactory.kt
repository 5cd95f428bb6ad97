/*
 * Builds a GlobalSearchOrderData whose searchFromTab is the given tab, or 1 when omitted;
 * JvmStatic lets Java call it without Companion.
 */
package app.search.order

import com.ss.android.lark.general.search.filter.entity.GlobalSearchOrderData

class SearchOrderFactory {
    companion object {
        @JvmStatic
        fun createOrder(fromTab: Int = 1): GlobalSearchOrderData {
            val order = GlobalSearchOrderData()
            order.searchFromTab = fromTab
            return order
        }
    }
}
