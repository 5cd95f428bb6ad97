/*
 * Declares the feed controller that the feed screens use to drive loading, switch between feed
 * folders and read badge counts. It also hands out the data source, the state provider and the
 * filter manager, and manages several separate groups of listeners, each with its own add and
 * remove pair. Callers work only through this contract. How loading, switching and listener
 * notification behave is left to the implementing class.
 */
package com.ss.android.lark.feed.app.refactor.controller

import com.ss.android.lark.biz.im.api.FeedChangeListener
import com.ss.android.lark.biz.im.api.FeedLoadListener
import com.ss.android.lark.feed.app.entity.FeedFolder
import com.ss.android.lark.feed.app.entity.UIFeedCard
import com.ss.android.lark.feed.app.model.GalleryRouter
import lp3.OwnerChecker
import lp3.FilterEventDispatcher.ControlEventHolder as FilterControlEventHolder
import mm3.ControlEventHolder
import nm3.BadgeCount
import yn3.LobbyStateListenerHolder

interface FeedController : FeedBaseController {

    fun start()

    fun getFeedNavigator(): WaitDialog

    /**
     * 注册Feed加载监听器
     *
     * @param listener
     */
    fun registerFeedLoadListener(listener: FeedLoadListener)

    /**
     * 移除Feed加载监听器
     *
     * @param listener
     */
    fun unregisterFeedLoadListener(listener: FeedLoadListener)

    /**
     * 获取总的角标数
     */
    fun getTotalBadgeCount(): Long

    /**
     * 获取总的免打扰角标数
     */
    fun getTotalMuteBadgeCount(): Long

    /**
     * 获取指定分组的角标数
     */
    fun getBadgeCount(feedFilter: FeedFolder): Int

    /**
     * 更新分组角标
     */
    fun updateFolderBadges(list: List<BadgeCount>)

    /**
     * 加载Feed
     */
    fun loadFeeds()

    /**
     * 获取当前Feed分组
     *
     * @return
     */
    fun getCurrentFilter(): FeedFolder

    /**
     * 设置当前Feed分组
     *
     * @param filter
     */
    fun setCurrentFilter(filter: FeedFolder)

    /**
     * 获取默认Feed分组
     *
     * @return
     */
    fun getDefaultFilter(): FeedFolder

    /**
     * 设置默认Feed分组
     *
     * @param filter
     */
    fun setDefaultFilter(filter: FeedFolder)

    /**
     * 添加事件监听器
     *
     * @param listener
     */
    fun addLoadListener(listener: GalleryRouter)

    /**
     * 移除监听器
     *
     * @param listener
     */
    fun removeLoadListener(listener: GalleryRouter)

    /**
     * 添加Filter分组监听器
     *
     * @param listener
     */
    fun addFilterListener(listener: FilterControlEventHolder)

    /**
     * 移除监听器
     *
     * @param listener
     */
    fun removeFilterListener(listener: FilterControlEventHolder)

    /**
     * 添加Filter分组侧边栏监听器
     *
     * @param groupSidebarListener
     */
    fun addGroupSidebarListener(groupSidebarListener: ControlEventHolder)

    /**
     * 移除跟踪侧边栏变化的监听器
     */
    fun removeGroupSidebarListener(groupSidebarListener: ControlEventHolder)


    /**
     * 选中Filter分组
     */
    fun selectFilter(feedFilter: FeedFolder)

    /**
     * 加载Filter分组的数据
     */
    fun loadFilter(feedFilter: FeedFolder)

    /**
     * 更新Feed预览
     *
     * @param feedPreview
     */
    fun updateFeedPreview(feedPreview: UIFeedCard, feedFilter: FeedFolder?)

    /**
     * 获取Feed数据源
     *
     * @return
     */
    fun getDataSource(): DataSource

    /**
     * 获取Feed状态Provider
     *
     * @return
     */
    fun getFeedStateProvider(): FeedStateProvider

    /**
     * 获取Feed数据管理Manager
     *
     * @return
     */
    fun getFeedFilterManager(): FeedFilterManager

    /**
     * Answers a yes-or-no question about the folder set without returning the folders themselves.
     */
    fun isContainFlagFilter(): Boolean

    /**
     * The result is a Set, so a holder registered more than once appears only once.
     */
    fun getSidebarListeners(): Set<ControlEventHolder>

    /**
     * 切换到指定的Filter
     *
     * @param filter
     */
    fun switchFeedFilter(filter: FeedFolder)

    /**
     * Takes an OwnerChecker, a different type from the FilterControlEventHolder that
     * addFilterListener takes, so the two registrations are separate and each needs its own remove
     * call.
     */
    fun addFilterLoadListener(listener: OwnerChecker)

    fun removeFilterLoadListener(listener: OwnerChecker)

    /**
     * reset, clearCache and clearData are separate entry points, so a caller that needs more than
     * one of them must call each one itself.
     */
    fun reset()

    fun clearCache()

    fun clearData()

    /**
     * Pairs with removeFeedListener. Registering without a matching removal leaves the listener
     * held by the controller.
     */
    fun addFeedListener(listener: FeedChangeListener)

    fun removeFeedListener(listener: FeedChangeListener)

    fun getFeedListeners(): Set<LobbyStateListenerHolder>

    /**
     * 添加Filter分组监听器
     *
     * @param filterListener
     */
    fun addFilterChangeListener(filterListener: FilterInfoStore.FilterListener)

    /**
     * 检测filter是否可用
     */
    fun isFilterValid(filter: FeedFolder): Boolean

    /**
     * 移除Filter分组监听器
     *
     * @param filterListener
     */
    fun removeFilterChangeListener(filterListener: FilterInfoStore.FilterListener)

    /**
     * Takes no folder, unlike loadFilter and switchFeedFilter, which both name the folder to act
     * on.
     */
    fun refreshFeeds()
}
