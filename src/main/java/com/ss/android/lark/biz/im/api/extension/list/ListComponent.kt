/*
 * Contract for the main chat list. It exposes the list and scroll controllers, accepts scroll and
 * commit listeners, and looks up GalleryPresenter extensions by class. Commit listeners receive
 * the PagedResult list of each update, and listCommitFlow wraps them as a Flow.
 */
package com.ss.android.lark.biz.im.api.extension.list

import androidx.recyclerview.widget.RecyclerView
import com.ss.android.lark.biz.im.api.extension.scroll.ScrollController
import component.MessageViewContract
import listcontrol.ListController

/**
 * 主聊天框列表控制器，提供主聊天区域渲染等能力
 */
interface ListComponent<VO> : MessageViewContract {
    /**
     * 主聊天区域列表控制器.
     */
    val listController: ListController

    /**
     * 主聊天区域列表滚动控制器
     */
    val scrollController: ScrollController

    /**
     * 增加view滚动监听
     */
    fun addOnScrollListener(onScrollListener: RecyclerView.OnScrollListener)

    /**
     * 查找注册到主会话列表内的扩展对象
     */
    fun <T : GalleryPresenter<VO>> findExtension(key: Class<T>): T?

    /**
     * 添加提交状态监听
     */
    fun addCommitListener(commitListener: CommitListener)

    /**
     * 移除提交状态监听
     */
    fun removeCommitListener(commitListener: CommitListener)

    /**
     * 消息提交监听器
     */
    interface CommitListener {
        /**
         * 消息更新
         */
        fun onCommit(extras: List<PagedResult>)
    }

    /**
     * Both callbacks have empty default bodies, so an implementer overrides only the ones it
     * needs.
     */
    interface ListChangeCallback<VO> {
        /**
         * 列表数据发生了变化
         * @param items  变化后的数据
         */
        fun onItemsChanged(items: List<VO>) {

        }

        /**
         * 列表可见范围发生了变化
         * @param scrollStartIndex  可见列表的起始位置
         * @param scrollEndIndex  可见列表的结束位置
         */
        fun onVisibleRangeChanged(scrollStartIndex: Int, scrollEndIndex: Int) {

        }
    }
}
