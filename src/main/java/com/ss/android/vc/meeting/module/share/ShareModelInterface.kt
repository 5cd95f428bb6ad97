/*
 * Defines the model contract of the share flow. It holds the selected share items and their
 * counts, loads search results by key, fetches items for a listener, and drops deleted items. It
 * also fetches the security setting and the share link, which arrive asynchronously through typed
 * callbacks.
 */
package com.ss.android.vc.meeting.module.share

import com.larksuite.framework.mvp.IModel
import com.ss.android.vc.entity.MeetingSecuritySetting
import com.ss.android.vc.meeting.module.joinmeetingauth.MeetingSecurityManager
import callback.HandsUpCallback
import meeting.events.MeetingSession

interface ShareModelInterface : IModel {
    val selectedItems: ArrayList<VideoChatShareItem>?

    fun hasSelectedItems(): Boolean

    val meetingId: String?

    fun loadDataByKey(key: String, callback: ShareSearchLoader.Callback)

    fun fetchItems(num: Int, listener: ShareItemsListener)

    /**
     * The group and room counts come in together with the deleted items, so one call can carry
     * both the items and the related counts.
     */
    fun removeDeletedItems(
        deletedItems: Array<VideoChatShareItem>,
        deletedGroupCount: Int,
        deletedRoomCount: Int
    )

    fun setDisplayMode(mode: VideoChatShareModel.DisplayMode)

    /**
     * Both fetches take the current selection, and each reports its result through a
     * HandsUpCallback typed to that result.
     */
    fun fetchSecuritySetting(
        selectItems: ArrayList<VideoChatShareItem>,
        securitySettingManager: MeetingSecurityManager,
        callback: HandsUpCallback<MeetingSecuritySetting>
    )

    fun fetchShareLink(
        selectItems: ArrayList<VideoChatShareItem>,
        meeting: MeetingSession,
        callback: HandsUpCallback<String>
    )

    fun updateGroupCount(count: Int)

    fun updateSelectCount(count: Int)

    val selectedItemCount: Int

    val selectedRoomCount: Int

    /**
     * Receives the items that fetchItems reports back as a list.
     */
    interface ShareItemsListener {
        fun onItemsSelected(datas: ArrayList<VideoChatShareItem>)
    }
}
