/*
 * Declares the folder-side data contract: reloading and listing feed folders, looking one up by
 * id, setting the common folder, reading the flag sorting rule, toggling the fixed group bar for a
 * trigger scene, and registering FeedFilterListener callbacks.
 */
package com.ss.android.lark.feed.app.refactor.controller

import com.bytedance.lark.pb.feed.v1.FlagSortingRule
import com.bytedance.lark.pb.feed.v1.ThreeColumnsSetting
import com.ss.android.lark.feed.app.entity.FeedFolder
import com.ss.android.lark.feed.app.model.common.UpdateRecord
import lp3.FeedFilterListener

/**
 * 用于处理Filter数据相关
 */
interface FeedFilterManager {

    fun reload()

    fun getUpdateRecord(): UpdateRecord

    fun setCommonFilter(newCommonFilter: FeedFolder)

    fun getFolders(): List<FeedFolder>

    fun addListener(listener: FeedFilterListener)

    fun removeListener(listener: FeedFilterListener)

    fun updateFixedGroupBar(showFixedGroupBar: Boolean, scene: ThreeColumnsSetting.TriggerScene)

    fun getSortingRule(): FlagSortingRule

    fun getFolderById(folderId: Long): FeedFolder?
}
