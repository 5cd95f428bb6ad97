/*
 * Keeps the share panel's candidate targets and the user's selection, and answers the panel's
 * requests over them. Searching builds a fresh ShareSearchLoader over the candidates on each call,
 * while fetchItems hands back the first candidates directly. The selected list and the two
 * counters are separate state: the counters change only through updateGroupCount,
 * updateSelectCount and removeDeletedItems, while the room count is worked out from the list. The
 * security setting and the share link are read on demand and handed to the caller's callback.
 */
package com.ss.android.vc.meeting.module.share

import docdomain.DomainConfig
import callback.HandsUpCallback
import callback.MeetingError
import com.ss.android.vc.entity.MeetingSecuritySetting
import com.ss.android.vc.meeting.module.joinmeetingauth.MeetingSecurityManager
import meeting.events.MeetingSession

/**
 * The share panel's model: the targets it may share the meeting to, the ones selected and their
 * counts, the meeting's security setting for them and the meeting's share link.
 */
class VideoChatShareModel(override val meetingId: String?, private val candidates: List<VideoChatShareItem>) : ShareModelInterface {
    enum class DisplayMode { NORMAL, SEARCH }

    /**
     * Handed out as is by selectedItems, so a caller that changes that list changes the selection;
     * destroy empties it.
     */
    private val selected = ArrayList<VideoChatShareItem>()
    private var groupCount = 0
    /**
     * Not tied to the size of selected: selectedItemCount reports this number, so it stays
     * whatever callers last set, minus deletions.
     */
    private var selectCount = 0
    var displayMode = DisplayMode.NORMAL
        private set

    override fun create() {}

    override fun destroy() { selected.clear() }

    override val selectedItems: ArrayList<VideoChatShareItem> get() = selected

    override fun hasSelectedItems(): Boolean = selected.isNotEmpty()

    /**
     * The key is trimmed and matched ignoring case, and the result reaches the callback before
     * this returns.
     */
    override fun loadDataByKey(key: String, callback: ShareSearchLoader.Callback) = ShareSearchLoader(candidates).load(key, callback)

    override fun fetchItems(num: Int, listener: ShareModelInterface.ShareItemsListener) {
        // A num above the candidate count yields all of them in their given order; take rejects a
        // negative num with an exception.
        listener.onItemsSelected(ArrayList(candidates.take(num)))
    }

    override fun removeDeletedItems(deletedItems: Array<VideoChatShareItem>, deletedGroupCount: Int, deletedRoomCount: Int) {
        selected.removeAll(deletedItems.toSet())
        groupCount = (groupCount - deletedGroupCount).coerceAtLeast(0)
        // Both counters stop at zero: with selectCount 3, removing 2 chats and 2 rooms gives -1,
        // stored as 0.
        selectCount = (selectCount - deletedGroupCount - deletedRoomCount).coerceAtLeast(0)
    }

    override fun setDisplayMode(mode: DisplayMode) { displayMode = mode }

    /**
     * The meeting's setting, with the selected chats allowed in when only named chats may join.
     */
    override fun fetchSecuritySetting(selectItems: ArrayList<VideoChatShareItem>, securitySettingManager: MeetingSecurityManager, callback: HandsUpCallback<MeetingSecuritySetting>) {
        val id = meetingId ?: return callback.onError(MeetingError(-1, "no meeting"))
        securitySettingManager.getSecuritySetting(id, object : HandsUpCallback<MeetingSecuritySetting> {
            override fun onSuccess(data: MeetingSecuritySetting?) {
                if (data?.securityLevel == MeetingSecuritySetting.SecurityLevel.CONTACTS_AND_GROUP) {
                    // Only chats are added, rooms are skipped, and an id already in the list is
                    // not added twice.
                    selectItems.filter { !it.isRoom && it.id !in data.groupIds }.forEach { data.groupIds.add(it.id) }
                    // The setting is written back only at this level; the callback gets the
                    // setting either way.
                    securitySettingManager.updateSecuritySetting(id, data)
                }
                callback.onSuccess(data)
            }

            override fun onError(error: MeetingError) = callback.onError(error)
        })
    }

    override fun fetchShareLink(selectItems: ArrayList<VideoChatShareItem>, meeting: MeetingSession, callback: HandsUpCallback<String>) {
        val number = meeting.videoChat.meetingNumber ?: return callback.onError(MeetingError(-1, "no meeting number"))
        val domain = DomainConfig.getInstance().getDomain("vc") ?: return callback.onError(MeetingError(-1, "no vc domain"))
        callback.onSuccess("https://$domain/j/$number")
    }

    override fun updateGroupCount(count: Int) { groupCount = count }

    override fun updateSelectCount(count: Int) { selectCount = count }

    override val selectedItemCount: Int get() = selectCount

    override val selectedRoomCount: Int get() = selected.count { it.isRoom }
}
