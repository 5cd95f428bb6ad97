package com.ss.android.lark.feed.app.refactor.controller

import com.ss.android.lark.feed.app.model.common.UpdateRecord
import gn3.DataListener

/**
 * 数据更新监听器
 */
interface FeedUpdateListener : DataListener {
    /**
     * Filter更新
     * @param filterEntity FilterUI实体
     */
    fun onFilterUpdated(filterEntity: UpdateRecord)

    /**
     * Feed更新
     * @param updateRecord FeedUI实体
     */
    fun onFeedUpdated(updateRecord: UpdateRecord)

    /**
     * FeedItem信息更新
     * @param feedItemEntities FeedUIItem实体
     */
    fun onItemsUpdated(feedItemEntities: UpdateRecord)
}
