/*
 * Defines the feed status machine, which moves between State values through StatusEvent objects.
 * It also exposes its data loader, listener manager, scheduler and per-state handlers. The nested
 * context gives handlers access to folder selection, loading, retries, badges, feed listeners and
 * pushes. Default methods build events against getCurrentState() and pass them to dispatchEvent or
 * transitionTo, either synchronously or on the scheduler.
 */
package com.ss.android.lark.feed.app.refactor.controller

import com.ss.android.lark.feed.app.entity.FeedFolder
import java.util.concurrent.ScheduledExecutorService
import on3.ControlEventHolder
import on3.LobbyStateListenerHolder
import on3.PushFeedEntity

/**
 * 状态机：event -> target state
 */
interface StatusMachine {

    fun reset()

    fun initialize()

    fun stop()

    fun resume()

    fun onDestroy()

    fun getDataLoader() : DataLoader

    fun getListenerManager() : ListenerManager

    fun getScheduler() : ScheduledExecutorService?

    fun getCurrentState() : State

    fun getStatusHandlers() : Map<State, StatusHandler>

    fun dispatchEvent(statusEvent: StatusEvent<*>)

    fun <T> transitionTo(entity : T?, targetState: State)

    interface StatusMachineContext {

        fun getUserId() : String

        fun getDefaultFilter(): FeedFolder

        fun getCurrentFilter() : FeedFolder

        fun setCurrentFilter(filter: FeedFolder)

        fun scheduleRetry(retryFlag: Int)

        fun shouldRetry(retryFlag : Int) : Boolean

        fun refresh()

        // 根据ID获取Filter
        fun getFolderById(folderId: Long): FeedFolder?

        fun getFirstFilter(): FeedFolder

        fun loadFeeds(feedFilter: FeedFolder, forceReload: Boolean)

        fun getScheduler(): ScheduledExecutorService

        // 重试
        fun retry(retryFlag: Int)

        // 获取Filter未读数
        fun getFolderBadge(folderId: Long): Long

        // 更新角标
        fun setBadgeCounts(totalBadgeCount: Long, totalMuteBadgeCount: Long)

        // 设置inbox的badge
        fun setInboxBadge(count : Int)

        fun  selectFilter(feedFilter: FeedFolder)

        fun addFeedListener(listener : ControlEventHolder)

        fun removeFeedListener(listener: ControlEventHolder)

        fun onPushFeed(pushFeedEntity : PushFeedEntity)

        fun onPushInfo(pushInfo : LobbyStateListenerHolder)

    }

    /**
     * Destroy goes through transitionTo with a Unit entity, so the same transition path handles it
     * as any other target state.
     */
    fun destroy(): Unit = transitionTo(
        Unit,
        State.DESTROYED_STATUS
    )

    fun resetToIdle() {
        dispatchEvent(
            StatusEvent.Builder<Unit>()
                .currentState(getCurrentState())
                .targetState(State.IDLE_STATUS)
                .entity(Unit)
                .build()
        )
    }

    /**
     * Releases the data loader first, then the listener manager, then calls onDestroy on every
     * registered handler. It does not change the current state.
     */
    fun release() {
        getDataLoader().release()
        getListenerManager().release()
        getStatusHandlers().forEach{ (k,v) -> v.onDestroy() }

    }

    fun checkEvent(statusEvent: StatusEvent<*>) {
        // Only events whose recorded current state is IDLE skip the reset. An event built while in
        // any other state resets the machine before it is processed.
        if (statusEvent.getCurrentState() != State.IDLE_STATUS) {
            reset()
        }
    }

    fun <T : Any> sendStateEvent(entity: T, targetState: State){
        dispatchEvent(
            StatusEvent.Builder<T>()
                .currentState(getCurrentState())
                .targetState(targetState)
                .entity(entity)
                .build()
        )
    }

    fun <T : Any> dispatchAsync(
        entity: T,
        targetState: State
    ) {
        // If getScheduler() returns null, the transition never runs and the entity is dropped
        // without any signal to the caller.
        getScheduler()?.execute {
            transitionTo(entity, targetState)
        }
    }

    /**
     * Compares against DESTROYED_STATUS only, so every other state, IDLE included, counts as not
     * destroyed.
     */
    fun isNotDestroyed(): Boolean =
        getCurrentState() != State.DESTROYED_STATUS
}
