/*
 * Loads the workplace through CommonAppService and shows it in one RecyclerView laid out by
 * VLayoutEngine: the status adapter first, then IconAdapter with a span of one, so four icons
 * share a row. load marks the status loading; on success it stores the favourite and recommended
 * ids in iconHost, marks success, preloads the items and hands them with sortCallback to the
 * icons. On error the status shows the error, whose tap calls load again. An ItemTouchHelper moves
 * icons during a drag and lets IconAdapter end it; sortCallback saves the favourites' order when
 * told a sort finished.
 */
package com.ss.android.appcenter.business.tab.fragmentv3

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.workplace.StatusSubAdapter
import com.larksuite.framework.callback.Entity
import com.larksuite.framework.callback.IGetDataCallback
import com.ss.android.appcenter.business.net.dto.ItemInfo
import com.ss.android.appcenter.business.tab.fragmentv3.component.commonandrecommend.IconAdapter
import com.ss.android.appcenter.business.tab.fragmentv3.component.commonandrecommend.IconAdapterHost
import com.ss.android.appcenter.engine.vlayout.VLayoutEngine
import com.ss.android.appcenter.preload.PreloadManager
import com.ss.android.lark.maintab.export.BaseTabFragment
import com.ss.android.lark.saxmsa667.R
import commonapp.CommonAppService
import data.DataWrapper
import dragsort.SortCallback
import template.PageHost
import template.PageInfo
import workplaceserver.WorkplaceServer

/**
 * The workplace tab's template page: the state of its load (loading, or an error to tap for a
 * retry), then the grid of the user's favourite and recommended apps, four to a row. An icon is
 * dragged to another place after a held press, and the favourites' new order is saved.
 */
class WorkplaceTemplateFragment : BaseTabFragment() {
    private lateinit var list: RecyclerView
    private lateinit var status: StatusSubAdapter<List<ItemInfo>>
    private lateinit var icons: IconAdapter
    /**
     * Set through iconHost.setDragging; clearView hands the end of a drag to IconAdapter only
     * while this is true.
     */
    private var dragging = false

    private val pageHost = object : PageHost {
        override fun getPageInfo(): PageInfo = PageInfo(PAGE_ID)
        override fun getRecyclerView(): RecyclerView = list
        override fun getContentView(): View = list
        override fun getFragment(): Fragment = this@WorkplaceTemplateFragment
        override fun getContext(): Context = requireContext()
    }

    private val iconHost = object : IconAdapterHost() {
        override fun updateItemState(hasItems: Boolean, hasDistributed: Boolean) {
            // The empty view shows only with no items and a status wrapper that is neither loading
            // nor an error; with no wrapper yet the comparison with true fails and the view stays
            // hidden.
            view?.findViewById<View>(R.id.workplace_empty)?.visibility =
                if (!hasItems && status.dataWrapper?.let { !it.isLoading() && !it.isError() } == true) View.VISIBLE else View.GONE
        }

        override fun getPageHost(): PageHost = this@WorkplaceTemplateFragment.pageHost
        override fun setDragging(dragging: Boolean, onDragStart: Runnable?) {
            this@WorkplaceTemplateFragment.dragging = dragging
            // The start feedback runs only when a drag begins, after the flag is already set.
            if (dragging) onDragStart?.run()
        }

        override fun getItemTouchHelper(): ItemTouchHelper = touchHelper
        override fun getReportSource(): String = PAGE_ID
    }

    /** Saves the favourites in the order that a drag left them in. */
    private val sortCallback = object : SortCallback {
        override fun onSortStarted(items: List<*>) {}
        // Only ids in commonIds are sent, so recommended items mixed into the grid do not enter
        // the favourites' order: items A, R, B with favourites A and B give the order A, B.
        override fun onSortFinished(items: List<*>) =
            CommonAppService.sortCommonApps(items.map { (it as ItemInfo).itemId }.filter { it in iconHost.commonIds })
    }

    private val touchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
        private var moved = false

        // Only holders of IconAdapter may be dragged, in every direction; the status row gets no
        // flags, and nothing can be swiped.
        override fun getMovementFlags(recyclerView: RecyclerView, holder: RecyclerView.ViewHolder) =
            ItemTouchHelper.Callback.makeMovementFlags(if (holder.bindingAdapter === icons) DRAG_ALL else 0, 0)

        // A long press does not start a drag here, so a drag starts only when startDrag is called
        // on the helper that iconHost hands out.
        override fun isLongPressDragEnabled() = false

        override fun onMove(recyclerView: RecyclerView, from: RecyclerView.ViewHolder, to: RecyclerView.ViewHolder): Boolean {
            // A target in another adapter, such as the status row, refuses the move and the icon
            // stays where it is.
            if (to.bindingAdapter !== icons) return false
            val fromPosition = from.bindingAdapterPosition
            val toPosition = to.bindingAdapterPosition
            // Positions are local to IconAdapter, matching its list; the item is taken out and put
            // back at the target, so moving from 0 to 2 turns A, B, C into B, C, A.
            icons.items.add(toPosition, icons.items.removeAt(fromPosition))
            icons.notifyItemMoved(fromPosition, toPosition)
            // Remembered for onDragEnd, which learns whether the order changed.
            moved = true
            return true
        }

        override fun onSwiped(holder: RecyclerView.ViewHolder, direction: Int) {}

        override fun clearView(recyclerView: RecyclerView, holder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, holder)
            // The lift from startDragAnimation may still be running, so it is cancelled before the
            // scale goes back to 1.
            holder.itemView.animate().cancel()
            holder.itemView.scaleX = 1f
            holder.itemView.scaleY = 1f
            if (!dragging) return
            icons.onDragEnd(moved)
            // Reset here so the next drag starts unmoved.
            moved = false
            // each icon binds its position, so the moved icons bind again
            icons.notifyDataSetChanged()
        }
    })

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.workplace_template_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        list = view.findViewById(R.id.workplace_list)
        val engine = VLayoutEngine(list, COLUMNS)
        status = StatusSubAdapter<List<ItemInfo>>(requireContext(), engine) { load() }
        icons = IconAdapter(requireContext(), engine, iconHost)
        // The status adapter has no span of its own, so it takes the full row of four, while each
        // icon takes one column.
        engine.setAdapters(status, icons)
        engine.setSpanSize(icons, 1)
        touchHelper.attachToRecyclerView(list)
        load()
    }

    private fun load() {
        status.setDataWrapper(DataWrapper(DataWrapper.LOADING, null))
        CommonAppService.loadWorkplace(object : IGetDataCallback<WorkplaceServer.Workplace> {
            override fun onSuccess(data: WorkplaceServer.Workplace) {
                // An answer that arrives after the view is gone is dropped, since list belongs to
                // that view.
                if (view == null) return
                // The ids are stored before refresh, so the icons bind against the current
                // favourite and recommended sets.
                iconHost.commonIds = data.commonIds
                iconHost.recommendIds = data.recommendIds
                status.setDataWrapper(DataWrapper(DataWrapper.SUCCESS, data.items))
                PreloadManager.getInstance().preload(data.items)
                icons.refresh(data.items.toMutableList(), sortCallback)
            }

            override fun onError(err: Entity.ErrorResult) {
                if (view != null) status.setDataWrapper(DataWrapper(DataWrapper.ERROR, null))
            }
        })
    }

    companion object {
        const val PAGE_ID = "workplace_template"
        private const val COLUMNS = 4
        /**
         * All four directions, so an icon can move within its row as well as between rows.
         */
        private const val DRAG_ALL = ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
    }
}
