/*
 * Builds the folder list with the stored common folder first, and tells every listener each time
 * the list is rebuilt or the group bar flag changes. reload runs at construction, at each user
 * switch, and after setCommonFilter stores a new value. Each change raises version, which
 * getUpdateRecord hands out together with the folders.
 */
package com.ss.android.lark.feed.app.refactor.impl

import account.AccountUser
import com.bytedance.lark.pb.feed.v1.FlagSortingRule
import com.bytedance.lark.pb.feed.v1.ThreeColumnsSetting
import com.ss.android.lark.feed.app.entity.FeedFolder
import com.ss.android.lark.feed.app.entity.FeedFolderCompat
import com.ss.android.lark.feed.app.model.common.UpdateRecord
import com.ss.android.lark.passportc.api.PassportClient
import com.ss.android.lark.passportc.internal.PassportAccessor
import com.ss.android.lark.storage.kv.repo.KvRepositoryProvider
import lp3.FeedFilterListener
import lp3.FeedSettings
import java.util.concurrent.CopyOnWriteArraySet

/**
 * The signed-in user's folder settings: the inbox, messages and mute folders, the user's common
 * folder first (kept in the user's key-value store), and whether the group bar stays fixed. Its
 * listeners hear each change, and the reload at each user switch.
 */
class FeedSettingsImpl(passport: PassportClient, accessor: PassportAccessor) : FeedUserService(passport, accessor), FeedSettings {
    private val listeners = CopyOnWriteArraySet<FeedFilterListener>()
    @Volatile private var folders = emptyList<FeedFolder>()
    @Volatile private var version = 0L
    @Volatile var isFixedGroupBarShown = false
        private set

    /**
     * This runs after the fields above are set up, because Kotlin runs initializers in order, so
     * no listener has been registered yet.
     */
    init {
        reload()
    }

    override fun onUserSwitch(fromUser: AccountUser?, toUser: AccountUser?) {
        // The flag is cleared before reload, so the listeners that reload notifies already see it
        // unset for the new user.
        isFixedGroupBarShown = false
        reload()
    }

    override fun reload() {
        val common = FeedFolderCompat.forNumber(KvRepositoryProvider.getFeedRepository().getInt(KEY_COMMON_FILTER, 0))
        // sortedBy puts false before true and keeps the order of equal keys, so only the folder
        // identical to the common one moves to the front. With MESSAGE as common the order is
        // MESSAGE, INBOX, MUTE. If no folder matches, the order stays INBOX, MESSAGE, MUTE.
        changed(listOf(FeedFolderCompat.INBOX, FeedFolderCompat.MESSAGE, FeedFolderCompat.MUTE).sortedBy { it !== common })
    }

    private fun changed(folders: List<FeedFolder>) {
        this.folders = folders
        version++
        listeners.forEach { it.onFiltersChanged(folders) }
    }

    override fun getUpdateRecord() = UpdateRecord(version, folders = folders)

    override fun setCommonFilter(newCommonFilter: FeedFolder) {
        // reload reads this value back through forNumber, so the folder that is stored is the one
        // placed first.
        KvRepositoryProvider.getFeedRepository().putInt(KEY_COMMON_FILTER, newCommonFilter.systemPresetType.value)
        reload()
    }

    override fun getFolders() = folders

    override fun addListener(listener: FeedFilterListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: FeedFilterListener) {
        listeners.remove(listener)
    }

    override fun updateFixedGroupBar(showFixedGroupBar: Boolean, scene: ThreeColumnsSetting.TriggerScene) {
        isFixedGroupBarShown = showFixedGroupBar
        // The same folders are sent again, so listeners still hear about the flag change.
        changed(folders)
    }

    override fun getSortingRule() = FlagSortingRule.RANK_TIME

    /**
     * Returns null when no folder has that id.
     */
    override fun getFolderById(folderId: Long) = folders.firstOrNull { it.id == folderId }

    companion object {
        const val KEY_COMMON_FILTER = "key_sp_feed_common_filter"
    }
}
