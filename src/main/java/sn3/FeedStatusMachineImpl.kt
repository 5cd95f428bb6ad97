/*
 * Dispatches status events under the instance lock to the handler of each event's target state,
 * which runs its work and may move on through transitionToNext. initialize builds a single-thread
 * daemon scheduler when none is live, and stop shuts it down. The data loader is built on first
 * use and shares the machine's one listener manager.
 */
package sn3

import com.bytedance.i18n.claymore.ClaymoreServiceLoader
import com.ss.android.lark.feed.app.entity.FeedFolder
import com.ss.android.lark.feed.app.group.feed.FeedDataCache
import com.ss.android.lark.feed.app.refactor.controller.DataLoader
import com.ss.android.lark.feed.app.refactor.controller.DataSource
import com.ss.android.lark.feed.app.refactor.controller.FeedRejectedExecutionHandler
import com.ss.android.lark.feed.app.refactor.controller.ListenerManager
import com.ss.android.lark.feed.app.refactor.controller.State
import com.ss.android.lark.feed.app.refactor.controller.StatusEvent
import com.ss.android.lark.feed.app.refactor.controller.StatusHandler
import com.ss.android.lark.feed.app.refactor.controller.StatusMachine
import com.ss.android.lark.feed.app.refactor.impl.FeedUserService
import com.ss.android.lark.passportc.api.PassportClient
import com.ss.android.lark.passportc.internal.PassportAccessor
import session.CalcScrollPosConf
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledThreadPoolExecutor

/**
 * The feed's status machine: an event asking for LOADING with a folder loads the feed and returns to
 * idle, one asking for DESTROYED releases everything and ends the machine. Its scheduler runs the
 * asynchronous transitions; it stops while the user is offline, and what reaches it then is dropped.
 */
class FeedStatusMachineImpl(passport: PassportClient, accessor: PassportAccessor) : FeedUserService(passport, accessor), FeedStatusMachine {
    private val listenerManager = ListenerManager()
    private val loader by lazy {
        DataLoader(ClaymoreServiceLoader.loadFirst(DataSource::class.java), ClaymoreServiceLoader.loadFirst(FeedDataCache::class.java), listenerManager)
    }
    /**
     * Volatile so that the getters, which take no lock, see the latest state and scheduler written
     * by dispatchEvent, initialize or stop.
     */
    @Volatile private var currentState = State.IDLE_STATUS
    @Volatile private var scheduler: ScheduledThreadPoolExecutor? = null

    /**
     * The loading handler accepts only events whose entity is a FeedFolder. Its next state, IDLE,
     * differs from the target LOADING, so after loading it calls transitionToNext. The idle and
     * destroyed handlers name their own state as next and stop there.
     */
    private val handlers: Map<State, StatusHandler> = mapOf(
        State.IDLE_STATUS to Handler(State.IDLE_STATUS) {},
        State.LOADING_STATUS to object : Handler(State.IDLE_STATUS, { getDataLoader().load() }) {
            override fun canHandle(event: StatusEvent<*>) = event.getEntity() is FeedFolder
        },
        State.DESTROYED_STATUS to Handler(State.DESTROYED_STATUS) { release() },
    )

    private open inner class Handler(private val next: State, private val work: (StatusEvent<*>) -> Unit) : StatusHandler {
        override fun canHandle(event: StatusEvent<*>) = true

        override fun onDestroy() {}

        override fun next() = next

        override fun handle(event: StatusEvent<*>) {
            work(event)
            if (next != event.getTargetState()) transitionToNext(Unit, this@FeedStatusMachineImpl)
        }
    }

    override fun reset() {
        if (isNotDestroyed()) currentState = State.IDLE_STATUS
    }

    override fun initialize() {
        // isShutdown != false is true both when there is no scheduler (null) and when it is shut
        // down, so a new executor is built in those two cases and a live one is kept.
        if (scheduler?.isShutdown != false) scheduler = ScheduledThreadPoolExecutor(1, { Thread(it, "feed-status").apply { isDaemon = true } }, FeedRejectedExecutionHandler())
        reset()
    }

    override fun stop() {
        // The executor is shut down but kept, so getScheduler still returns it while the user is
        // offline; anything submitted to it then is rejected and goes to
        // FeedRejectedExecutionHandler.
        scheduler?.shutdown()
    }

    /**
     * Resuming also resets the state to idle, unless the machine is destroyed.
     */
    override fun resume() = initialize()

    override fun onDestroy() {
        stop()
        destroy()
    }

    override fun onUserOnline(calcScrollPosConf: CalcScrollPosConf) = resume()

    override fun onUserOffline(calcScrollPosConf: CalcScrollPosConf) = stop()

    override fun getDataLoader() = loader

    override fun getListenerManager() = listenerManager

    override fun getScheduler(): ScheduledExecutorService? = scheduler

    override fun getCurrentState() = currentState

    override fun getStatusHandlers() = handlers

    /** Runs the handler of the event's target state, after the event has reset a machine that is not idle. */
    @Synchronized
    override fun dispatchEvent(statusEvent: StatusEvent<*>) {
        if (!isNotDestroyed()) return
        checkEvent(statusEvent)
        val handler = handlers[statusEvent.getTargetState()] ?: return
        if (!handler.canHandle(statusEvent)) return
        // The state is set to the target before onEnter and handle run, so the handler already
        // sees the new state; an event that its handler refuses leaves the state unchanged.
        currentState = statusEvent.getTargetState()
        handler.onEnter()
        // @Synchronized locks on this instance, and that monitor is reentrant, so a dispatch
        // started by the handler on the same thread proceeds without blocking.
        handler.handle(statusEvent)
    }

    override fun <T> transitionTo(entity: T?, targetState: State) = dispatchEvent(
        StatusEvent.Builder<T>().currentState(currentState).targetState(targetState).entity(entity).build()
    )
}
