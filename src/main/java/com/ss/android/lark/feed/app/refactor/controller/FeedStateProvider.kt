package com.ss.android.lark.feed.app.refactor.controller

import com.ss.android.lark.biz.im.api.FeedCard
import com.ss.android.lark.feed.app.entity.FeedFolder
import com.ss.android.lark.feed.app.entity.UIFeedCard
import com.ss.android.lark.feed.app.model.common.LoadState
import com.ss.android.lark.feed.app.model.common.UpdateRecord
import on3.ControlEventHolder

/**
 * @Description: Feed状态Provider接口
 *               提供获取Feed加载状态，Feed实体状态，Filter实体状态等方法
 */
interface FeedStateProvider {

    ////////////////////// region Feed Filter Feed 状态

    /**
     * 获取Feed实体的最新状态
     */
    fun getFeedUpdateRecord(): UpdateRecord

    /**
     * 获取指定Filter的最新状态
     */
    fun getUpdateRecordByFilter(feedFilter: FeedFolder): UpdateRecord

    /**
     * 获取全部数据
     */
    fun getUpdateRecordAll(): UpdateRecord

    /**
     * 获取加载状态
     */
    fun getLoadState(): LoadState

    ////////////////////// endregion

    /////////////////////// region 加载状态

    /**
     * 是否还有更多数据
     */
    fun hasMoreData(): Boolean

    /**
     * Feed分组是否为空
     *
     * @param feedType
     * @return
     */
    fun isFeedDataEmpty(feedType: FeedCard.FeedType?): Boolean

    ////////////////////// endregion

    /////////////////////////// region 监听器

    /**
     * 添加数据状态监听器
     *
     * @param listener
     */
    fun addDataListener(listener : ControlEventHolder)

    /**
     * 移除数据状态监听器
     *
     * @param listener
     */
    fun removeDataListener(listener : ControlEventHolder)

    ////////////////////////// endregion

    /**
     * 获取角标数
     */
    fun getBadgeCount(): Map<Int, Int>

    /**
     * 根据ID获取Feed
     *
     * @param feedId
     */
    fun getFeedCard(feedId: String): UIFeedCard?
}
