/*
 * Holds the single floating window for multitask and routes events into it. Task-list changes from
 * TaskManager update its task count, process foreground changes toggle it, and callers attach,
 * show or dismiss views through it. Setup runs once through initAppFloat, which registers the
 * process listener and an activity-lifecycle callback whose observer initializes the float on the
 * first ON_CREATE. Without overlay permission, a newly added task is stored as pending, and
 * flushPendingSnapshot later turns it into a count refresh.
 */
package com.ss.android.lark.multitask.floating

import android.app.Application
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.larksuite.framework.callback.UICallbackExecutor
import com.ss.android.lark.biz.core.api.FloatActionListener
import com.ss.android.lark.biz.core.api.FloatCallback
import com.ss.android.lark.biz.core.api.FloatEventListener
import com.ss.android.lark.floating.FloatingPermission
import com.ss.android.lark.log.Log
import com.ss.android.lark.multitask.MultitaskService
import com.ss.android.lark.multitask.process.ProcessForegroundListener
import com.ss.android.lark.multitask.task.TaskManager
import com.ss.android.lark.multitask.task.TaskSnapshot
import com.ss.android.lark.utils.LarkContext
import logtrace.ErrorReporter
import java.util.concurrent.atomic.AtomicBoolean

object FloatingManager : TaskManager.ControlEventHolder, TaskManager.LobbyStateListener {
    /**
     * Listeners by float key; notifyShow and notifyHideAndRemove broadcast to every entry, not
     * only the one under the given key.
     */
    private val listeners: MutableMap<String, FloatActionListener> = mutableMapOf()

    private var resumed = false

    private var appFloatInitialized = false

    /**
     * Set by ShowTaskRunnable when a task is added without permission, consumed by
     * flushPendingSnapshot and cleared by clearPendingTask.
     */
    private var pendingTaskSnapshot: TaskSnapshot? = null

    private var pendingAction: (() -> Unit)? = null

    private val lobbyStateListenerHolder = LobbyStateListenerHolder()

    private val appFloat = AppFloatExtend(
        object : AppFloat.FloatViewController() {
            override fun onFloatClick(rootView: View) {
                ErrorReporter.record("modules/biz/core/multitask-impl/", "FloatingManager\$mAppFloat\$1", "49")
                Log.i("FloatingManager", "multitask clicked")
                // The cast assumes the float root is a ViewGroup; a plain View would throw
                // ClassCastException here.
                onFloatClicked(rootView as ViewGroup)
            }
        }
    ).apply { setLayoutProvider(AppFloatLayoutProvider) }

    private val processListener = object : ProcessForegroundListener {

        // Starts true, so a first report of foreground is ignored and only a move to background
        // gets through.
        private var lastForeground = true
        override fun onForegroundChanged(topProcess: String?, isForeground: Boolean) {
            if (isForeground == lastForeground) return
            lastForeground = isForeground

            // Regaining foreground without overlay permission drops pending and recorded tasks and
            // posts a reset on the UI executor instead of showing the float. Every other change,
            // including going to background, is passed to the float.
            if (isForeground && !FloatingPermission.hasPermission(MultitaskService.getInstance().context)) {
                clearPendingTask()
                UICallbackExecutor.execute(ForegroundResetTask)
            } else {
                appFloat.setForeground(isForeground)
            }
        }
    }

    /**
     * compareAndSet lets only the first initAppFloat call proceed, even when several threads call
     * it.
     */
    private var initGuard = AtomicBoolean(false)

    fun clearPendingTask() {
        pendingTaskSnapshot = null
        TaskManager.clear()
    }

    fun flushPendingSnapshot() {
        pendingTaskSnapshot?.let {
            refreshFloat(TaskManager.getTaskSnapshots(), it)
        }
        // Cleared even when nothing was pending, so a snapshot is applied at most once.
        pendingTaskSnapshot = null
    }

    fun getFloatCount() = appFloat.getFloatCount()

    private fun notifyShow(key: String) {
        listeners.forEach {
            it.value.onAction(key, 1)
        }
    }

    private fun notifyHideAndRemove(key: String) {
        listeners.forEach {
            it.value.onAction(key, 2)
        }
        // Removal happens after the broadcast, so the listener for this key still receives its own
        // code 2.
        listeners.remove(key)
    }

    fun setActionAndRefresh(action: () -> Unit) {
        pendingAction = action
        // Stores the action, overwriting any earlier one, before asking the float to trigger.
        appFloat.triggerAction()
    }

    fun setExpanded(expand: Boolean) {
        appFloat.setExpanded(expand)
    }

    /**
     * 初始化通用浮窗
     */
    fun initAppFloat(application: Application) {
        if (!initGuard.compareAndSet(false, true)) {
            return
        }
        MultitaskService.getInstance().registerProcessListener(processListener)
        application.registerActivityLifecycleCallbacks(AppFloatLifecycleController(application))
    }

    fun onFloatClicked(rootView: ViewGroup) {
        // Posting defers click handling to the root view's message queue, so it runs after the
        // current event has been dispatched.
        rootView.post(FloatClickRunnable(rootView))
    }

    fun dismissByKey(key: String) {
        appFloat.removeViewByKey(key)
        notifyHideAndRemove(key)
    }

    fun dismissView(view: View) {
        appFloat.removeView(view)
        // Uses the same fixed key that attachView announces, so all attached views share one
        // listener slot.
        notifyHideAndRemove("key_vc_view_changed")
    }

    private fun refreshFloat(taskSnapshots: List<TaskSnapshot>, taskSnapshot: TaskSnapshot) {
        // Only the list size reaches the float; for example, three snapshots set the count to 3.
        appFloat.updateTaskCount(taskSnapshots.size)
    }

    override fun onLobbyStateChanged() {
        UICallbackExecutor.execute(LobbyStateTask)
    }

    override fun onTaskRemoved(taskSnapshots: List<TaskSnapshot>, newRemovedTaskSnapshot: TaskSnapshot) {
        appFloat.updateTaskCount(taskSnapshots.size)
    }

    override fun onRefresh() {
        appFloat.refreshFloatView()
    }

    override fun onTaskAdded(taskSnapshots: List<TaskSnapshot>, newAddedTaskSnapshot: TaskSnapshot) {
        if (FloatingPermission.hasPermission(MultitaskService.getInstance().context)) {
            refreshFloat(taskSnapshots, newAddedTaskSnapshot)
        } else {
            // Without permission, the task goes to ShowTaskRunnable after 300 ms, which stores it
            // as pending and requests the float instead of updating the count.
            UICallbackExecutor.executeDelayed(ShowTaskRunnable(newAddedTaskSnapshot), 300)
        }
    }

    fun setFloatCallback(callback: FloatCallback?) {
        appFloat.setFloatCallback(callback)
    }

    fun attachView(view: View, callback: FloatEventListener?) {
        appFloat.addView(view, callback)
        notifyShow("key_vc_view_changed")
    }

    fun bindViewLifecycle(lifecycle: Lifecycle, view: View) {
        appFloat.releaseExclusionView(lifecycle, view)
    }

    fun setExclusionView(lifecycle: Lifecycle, view: View, autoClear: Boolean) {
        // The returned handle is discarded; with autoClear false it may stay tracked by
        // AppFloatExtend until bindViewLifecycle releases it.
        appFloat.getExclusionView(lifecycle, view, autoClear)
    }

    fun showFloatView(
        view: View,
        key: String,
        viewSize: IntArray?,
        clickHandler: Runnable?,
        listener: FloatActionListener?
    ) {
        appFloat.addFloatView(view, viewSize, key, 0, clickHandler)
        // Registered before notifyShow, so a new listener also receives the show for its own key.
        listener?.let { listeners[key] = it }
        notifyShow(key)
    }

    private class ShowTaskRunnable(private val snapshot: TaskSnapshot) : Runnable {
        override fun run() {
            pendingTaskSnapshot = snapshot
            appFloat.showFloat()
        }
    }

    private class AppFloatLifecycleController(private val application: Application) : CalcScrollPosConf() {
        override fun onCreateLifecycleObserver(): LifecycleObserver? {
            // Only the first call gets an observer and later calls return null, so initFloat runs
            // from a single lifecycle.
            if (appFloatInitialized) {
                return null
            } else {
                appFloatInitialized = true
                return AppFloatLifecycleObserver(application)
            }
        }
    }

    private class AppFloatLifecycleObserver (private val application: Application) : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            when (event) {
                Lifecycle.Event.ON_CREATE -> {
                    appFloat.initFloat(application)
                }
                Lifecycle.Event.ON_RESUME -> {
                    // The permission check and refresh happen only on the first ON_RESUME seen,
                    // since resumed is never reset here.
                    if (!resumed) {
                        if (FloatingPermission.hasPermission(LarkContext.getApplication())) {
                            TaskManager.refreshFloat()
                        }
                        resumed = true
                    }
                }
                else -> {

                }
            }
        }
    }
}
