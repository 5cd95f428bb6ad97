/*
 * Shows an AlertDialog as an item's long-press menu, using state gathered through chained setters
 * that each return the builder. show builds the entries as pairs of a string resource and the
 * action its click runs. A removal entry needs the common flag, and a sort entry needs the
 * callback to report sorting allowed; both need a callback. The order of the list fixes which
 * clicked index runs which action.
 */
package itemmenu

import android.app.AlertDialog
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.ss.android.appcenter.business.net.dto.ItemInfo
import com.ss.android.appcenter.business.tab.business.view.itemmenu.menu.ItemMenuAdapter
import com.ss.android.appcenter.business.tab.fragmentv3.component.commonandrecommend.CARTitleAdapter
import com.ss.android.lark.saxmsa667.R
import menutag.TagStyle

/**
 * The long-press menu of a workplace item, titled with the item's name and icon: "Remove from
 * favorites" for a favourite, and "Sort" where the item's component allows sorting, which tells how
 * to drag an icon to its place.
 */
class ItemMenuBuilder(private val fragment: Fragment) {
    private var fromSearch = false
    private var launchInfo: String? = null
    private var itemId: String? = null
    private var pageId: String? = null
    private var itemInfo: ItemInfo? = null
    private var showAdd = false
    private var badgeAuthed = false
    private var iconView: View? = null
    private var iconRadius = 0f
    private var recentlyEnabled = false
    private var tabType: CARTitleAdapter.TabType? = null
    private var tagView: View? = null
    private var tagStyle: TagStyle? = null
    private var onDismiss: Runnable? = null
    private var callback: ItemMenuAdapter.ItemMenuCallback? = null
    private var recommend = false
    private var common = false
    private var distributed = false
    private var fromRecently = false

    fun setFromSearch(value: Boolean) = apply { fromSearch = value }
    fun setLaunchInfo(value: String?) = apply { launchInfo = value }
    fun setItemId(value: String?) = apply { itemId = value }
    fun setPageId(value: String?) = apply { pageId = value }
    fun setItemInfo(value: ItemInfo?) = apply { itemInfo = value }
    fun setShowAdd(value: Boolean) = apply { showAdd = value }
    fun setBadgeAuthed(value: Boolean) = apply { badgeAuthed = value }
    fun setIconView(view: View?, radius: Float) = apply { iconView = view; iconRadius = radius }
    fun setRecentlyEnabled(value: Boolean) = apply { recentlyEnabled = value }
    fun setTabType(value: CARTitleAdapter.TabType?) = apply { tabType = value }
    fun setTagView(view: View?, style: TagStyle?) = apply { tagView = view; tagStyle = style }
    fun setOnDismiss(value: Runnable?) = apply { onDismiss = value }
    fun setMenuCallback(value: ItemMenuAdapter.ItemMenuCallback?) = apply { callback = value }
    fun setRecommend(value: Boolean) = apply { recommend = value }
    fun setCommon(value: Boolean) = apply { common = value }
    fun setDistributed(value: Boolean) = apply { distributed = value }
    fun setFromRecently(value: Boolean) = apply { fromRecently = value }

    fun show() {
        // requireContext throws when the fragment is not attached, so show must run while the
        // fragment is attached.
        val context = fragment.requireContext()
        val entries = mutableListOf<Pair<Int, () -> Unit>>()
        val menu = callback
        // The trailing Unit keeps the lambda's type as () -> Unit, whatever onRemove returns.
        if (menu != null && common) entries += R.string.workplace_menu_remove to { menu.onRemove(); Unit }
        // After onSort runs, a short toast explains how to drag an icon into place.
        if (menu != null && menu.isSortable()) entries += R.string.workplace_menu_sort to {
            menu.onSort()
            Toast.makeText(context, R.string.workplace_menu_sort_hint, Toast.LENGTH_SHORT).show()
        }
        // With no callback, the dialog has a title and an icon but no entries. When common is set
        // and sorting is allowed, entries is [remove, sort], so which = 1 runs the sort action.
        AlertDialog.Builder(context)
            .setTitle(itemInfo?.name)
            .setIcon((iconView as? ImageView)?.drawable)
            .setItems(entries.map { context.getString(it.first) }.toTypedArray()) { _, which -> entries[which].second() }
            .setOnDismissListener {
                // On dismissal, the builder's runnable runs first and then the callback's
                // onDismiss; either may be null.
                onDismiss?.run()
                menu?.onDismiss()
            }
            .show()
        // onShow is called after the dialog has been put up.
        menu?.onShow()
    }
}
