/*
 * Provides a host base that owns a RouteController and drives its own Lifecycle from a lifecycle
 * it is bound to. bindLifecycle registers an observer. On create, the observer builds the
 * controller through the subclass's createNavController, sets the view-model store and back
 * dispatcher, passes the host to NavRouter.observeHost and emits ON_CREATE on a delegate
 * Lifecycle. Pause, resume and destroy are forwarded as events to that delegate, and destroy also
 * unregisters the observer. navController must not be read before the create step has run.
 */
package com.obralix.lark.component.navroute.api

import android.content.Context
import android.content.ContextWrapper
import android.os.SystemClock
import androidx.activity.OnBackPressedDispatcherOwner
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.NavHostController
import com.obralix.lark.component.navroute.NavRouter
import com.obralix.lark.component.navroute.RouteController
import i27.LobbyStateListenerHolder
import java.lang.ref.WeakReference
import x17.CommentInterceptor
import z17.LifecycleDelegate
import z17.LifecycleDelegateImpl

/**
 * 导航宿主基类
 */
abstract class BaseNavRouteHost<T : IRouter<*, *>> : RouteHost<T>, LifecycleOwner {

    private var restored: Boolean = false
    /**
     * Built on first access with this host as both arguments. getLifecycle and getHostDelegate
     * return this same instance, so the events sent through handleLifecycleEvent are what
     * observers of the host receive.
     */
    private val delegate = lazy {
        LifecycleDelegateImpl(this@BaseNavRouteHost, this@BaseNavRouteHost)
    }
    private val requireDelegate get() = delegate.value
    override fun getHostDelegate(): LifecycleDelegate = requireDelegate
    /**
     * Assigned only in initNavController, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    final override lateinit var navController: RouteController
        private set
    private val resultListeners = mutableListOf<LobbyStateListenerHolder<CommentInterceptor>>()
    /**
     * Weak, so the host does not keep the bound lifecycle alive. onHostDestroy uses it to remove
     * the observer.
     */
    private var lifecycleRef: WeakReference<Lifecycle> = WeakReference(null)
    final override fun getLifecycle(): Lifecycle {
        return requireDelegate
    }

    /**
     * Set at construction and again on each onHostResume from elapsedRealtime, so startTime gives
     * the last resume in milliseconds since boot.
     */
    private var resumeTime: Long = SystemClock.elapsedRealtime()
    protected val startTime get() = resumeTime
    override val hostTag: String
        get() = route

    private fun attachNavigation(context: Context) {
        val controller = navController
        if (this is ViewModelStoreOwner) {
            controller.setViewModelStore(viewModelStore)
        }
        var realContext = context
        // Unwraps ContextWrapper layers until one is an OnBackPressedDispatcherOwner. Only
        // wrappers are checked, and if none matches no dispatcher is set.
        while (realContext is ContextWrapper) {
            if (realContext is OnBackPressedDispatcherOwner) {
                val dispatcher = (realContext as OnBackPressedDispatcherOwner).onBackPressedDispatcher
                controller.setBackPressedDispatcher(dispatcher)
                break
            }
            realContext = realContext.getBaseContext()
        }
        // Runs last, after the view-model store and dispatcher are in place, and receives the
        // restored flag.
        controller.initialize(restored)
    }

    /**
     * Maps the bound lifecycle's callbacks onto the host steps. onStart and onStop are not
     * forwarded, so the delegate never sees ON_START or ON_STOP from here.
     */
    private val bindToLifecycleObserver = object : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            // Attach runs before create, so navController exists before ON_CREATE reaches the
            // delegate's observers.
            onHostAttach(context)
            onHostCreate(context)
        }

        override fun onPause(owner: LifecycleOwner) {
            onHostPaused(context)
        }

        override fun onResume(owner: LifecycleOwner) {
            onHostResumed(context)
        }

        override fun onDestroy(owner: LifecycleOwner) {
            lifecycle.removeObserver(this)
            onHostDetach(context)
        }
    }

    /**
     * The create step still runs if the lifecycle is already past CREATED, because androidx
     * Lifecycle replays missed events to a new observer. A second call overwrites the weak
     * reference.
     */
    fun bindLifecycle(lifecycle: Lifecycle) {
        lifecycle.addObserver(bindToLifecycleObserver)
        lifecycleRef = WeakReference(lifecycle)
    }

    /**
     * Creates the controller, hands it this host, then attaches it, in that order.
     */
    open fun initNavController(context: Context) {
        navController = createNavController(NavHostController(context))
        navController.setHost(this)
        attachNavigation(context)
    }

    protected fun onHostCreate(context: Context) {
        NavRouter.observeHost(this)
        requireDelegate.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
    }

    protected fun onHostAttach(context: Context) {
        initNavController(context)
    }

    protected fun onHostDetach(context: Context) {
        onHostDestroy()
    }

    open fun onHostPause() {
        requireDelegate.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    }

    protected fun onHostPaused(context: Context) {
        this.onHostPause()
    }

    open fun onHostResume() {
        resumeTime = SystemClock.elapsedRealtime()
        requireDelegate.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    protected fun onHostResumed(context: Context) {
        this.onHostResume()
    }

    /**
     * Sends ON_DESTROY to the delegate, then detaches from the bound lifecycle. Clearing the
     * reference means a later call removes nothing.
     */
    open fun onHostDestroy() {
        requireDelegate.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        val rawLifecycle = lifecycleRef.get()
        rawLifecycle?.removeObserver(bindToLifecycleObserver)
        lifecycleRef.clear()
    }

    /**
     * Subclasses turn the fresh NavHostController, built from the host context, into their
     * RouteController.
     */
    abstract fun createNavController(navController: NavHostController): RouteController
}
