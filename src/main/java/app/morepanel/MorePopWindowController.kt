/*
 * Binds the more panel's root view: a tappable container, a scroll view and a RecyclerView of
 * function items taken from BottomBarView. show must run with a non-null root before the rest
 * works; until then the view fields stay null and refreshItems only fetches the list. A tap on the
 * container or on any item calls the DismissListener, and item taps are then forwarded to
 * BottomBarView. refreshItems pulls the items again and pushes them into the adapter.
 */
package app.morepanel

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.lark.saxmsa667.R
import com.ss.android.vc.common.utils.VCDeviceUtils
import com.ss.android.vc.meeting.module.bottombar.base.BottomBarView
import com.ss.android.vc.meeting.module.bottombar.function.FunctionItem
import com.ss.android.vc.meeting.module.bottombar.pad.morepanel.MorePopWindowScrollView
import functionclick.FunctionClickListener
import meeting.events.MeetingSession

class MorePopWindowController(
    activity: Activity,
    mMeeting: MeetingSession,
    viewControl: BottomBarView
) {
    private var isPad = false

    private var rootView: View? = null
    private var moreItemsContainer: LinearLayout? = null
    private var scrollView: MorePopWindowScrollView? = null
    private var recyclerView: RecyclerView? = null

    /**
     * PopupWindow dismiss 接口
     */
    private var listener: DismissListener? = null

    /**
     * Status bar height, set on each show with a non-null root.
     */
    private var margin = 0
    private val activity: Activity
    private val meeting: MeetingSession
    private val viewControl: BottomBarView

    /**
     * Null until show has bound a root view.
     */
    fun getScrollView(): MorePopWindowScrollView? {
        return scrollView
    }

    /**
     * 手动刷新数据
     */
    fun refreshItems() {
        // replaceItems changes the adapter's list in place. Notifying while RecyclerView
        // computes layout throws, so in that case the whole refresh is posted to run after
        // the layout pass.
        val rv = recyclerView
        if (rv != null && rv.isComputingLayout) {
            rv.post { refreshItems() }
            return
        }
        val list: List<FunctionItem> = viewControl.getFunctionItems()
        // The cast gives null when no adapter or a different adapter is set, and then the fetched
        // list is dropped.
        val functionAdapter: FunctionItemAdapter? = recyclerView?.adapter as? FunctionItemAdapter
        functionAdapter?.replaceItems(list)
        // Checked again, so the notification is skipped if a layout pass has begun by now.
        if (recyclerView != null && !recyclerView!!.isComputingLayout) {
            recyclerView!!.adapter?.notifyDataSetChanged()
        }
    }

    /**
     * 绑定面板视图，返回条目容器
     */
    fun show(
        rootView: View?, isPad: Boolean,
        listener: DismissListener
    ): LinearLayout? {
        this.isPad = isPad
        // A null root changes nothing except isPad. It returns the container from the last
        // binding, or null if none.
        if (rootView != null) {
            this.listener = listener
            this.rootView = rootView
            margin = VCDeviceUtils.getStatusBarHeight(activity)
            bindViews()
        }
        return moreItemsContainer
    }

    private fun bindViews() {
        //more panel 容器布局
        moreItemsContainer = rootView!!.findViewById(R.id.more_items_container)
        scrollView = rootView!!.findViewById(R.id.scroll_View_more_pop_window)
        recyclerView = rootView!!.findViewById(R.id.rv_function_area_item)
        setupAdapter()
        moreItemsContainer?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener?.onDismiss()
            }
        })
    }

    private fun setupAdapter() {
        //控制层加载功能数据
        val itemList: MutableList<FunctionItem> = viewControl.getFunctionItems()

        // The adapter keeps a reference to itemList, so later replaceItems calls write into this
        // list.
        if (recyclerView != null) {
            recyclerView!!.adapter = FunctionItemAdapter(
                meeting, itemList,
                object : FunctionClickListener {
                    override fun onFunctionClick(type: FunctionItem.FunctionType, view: View?) {
                        // Dismiss is requested before the click is forwarded to BottomBarView.
                        listener?.onDismiss()
                        viewControl.onFunctionClick(type, view)
                    }

                    override fun onFunctionAction(type: FunctionItem.FunctionType, view: View?): Unit? {
                        return null
                    }
                })
            recyclerView!!.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            //刷新列表界面
            recyclerView!!.adapter?.notifyDataSetChanged()
        }
    }

    interface DismissListener {
        fun onDismiss()
    }

    /**
     * Constructor arguments are stored here; nothing is bound until show.
     */
    init {
        this.activity = activity
        meeting = mMeeting
        this.viewControl = viewControl
    }
}
