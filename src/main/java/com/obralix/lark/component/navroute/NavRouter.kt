/*
 * Holds the process-wide routing state: a config built once by initialize, weakly held global
 * interceptors and host lifecycle callbacks, and the group of attached hosts. initialize runs the
 * caller's builder block and copies the configured global interceptors into the interceptor set.
 * It then registers argument types and the graph repository, starts the graph preload and binds
 * the context. observeHost hooks a host's delegate so that its attach and detach update the shared
 * group and fan out to the registered callbacks. Until initialize has run, isRouteEnabled answers
 * false for every router type.
 */
package com.obralix.lark.component.navroute

import android.content.Context
import com.obralix.lark.component.navroute.api.IRouter
import com.obralix.lark.component.navroute.api.NavHost
import com.obralix.lark.component.navroute.args.NavArgsRegistry
import com.obralix.lark.component.navroute.args.NavArgsTypeRepository
import com.obralix.lark.component.navroute.group.DefaultGroup
import com.obralix.lark.component.navroute.group.RouteGroup
import ref.WeakRef
import graph.EmptyGraph
import repository.GraphRepository
import interceptor.NavInterceptor
import registry.ContextBinder
import registry.NavGraphRegistry
import lifecycle.ControlEventHolder
import java.util.concurrent.Executor
import kotlin.reflect.KClass

/**
 * NavRouter
 * <p>
 * 路由入口，管理路由配置、全局拦截器以及NavHost的生命周期回调
 * 拦截器和生命周期回调均以弱引用持有
 */
object NavRouter {

    /**
     * Assigned only inside initialize; isRouteEnabled checks isInitialized before reading it, so a
     * call made before setup gets false instead of an exception.
     */
    private lateinit var routeConfig: RouteConfig
    /**
     * Entries are wrapped in WeakRef, so registering here does not by itself keep an interceptor
     * alive; cleared entries are pruned in getInterceptors.
     */
    private val interceptors = mutableSetOf<WeakRef<NavInterceptor>>()
    private val lifecycleCallbacks = mutableSetOf<WeakRef<ControlEventHolder>>()

    // 默认的route的分组
    val defaultGroup = DefaultGroup

    // 记录已attach的NavHost
    private val sharedRouteGroup: RouteGroup = RouteGroup()

    val routeGroup : RouteGroup
        get() = sharedRouteGroup

    fun getInterceptors(): List<NavInterceptor> {
        interceptors.removeAll { interceptor -> interceptor.get() == null }// 清理已被回收的弱引用
        // mapNotNull still drops nulls because a referent can be cleared between the prune and
        // this read; the result is a new list, so callers can iterate it while the set changes.
        return interceptors.mapNotNull { it.get() }
    }

    fun addInterceptor(interceptor: NavInterceptor) {
        this.interceptors.add(WeakRef(interceptor))
    }

    /**
     * For example, makeTag("RouteDispatcher") gives "NavRouter-RouteDispatcher".
     */
    fun makeTag(tag: String): String {
        return "NavRouter-$tag"
    }

    /**
     * 判断某个IRouter类型是否接入了路由，未初始化时返回false
     */
    internal fun isRouteEnabled(routerType: KClass<out IRouter<*, *>>): Boolean {
        if (::routeConfig.isInitialized.not()) {
            return false
        }
        return routeConfig.isNavRouteEnable(routerType)
    }

    internal fun observeHost(navHost: NavHost<*>) {
        val holder = navHost.getHostDelegate()
        // The listener stays until the host detaches, then removes itself, so the host leaves
        // sharedRouteGroup and the callbacks hear the detach.
        holder.addListener(object : ControlEventHolder {
            // The captured navHost, not the argument, is what enters sharedRouteGroup, while
            // callbacks receive the argument; cleared callback refs are skipped but not removed.
            override fun onAttach(navRouteHost: NavHost<*>) {
                sharedRouteGroup.addHost(navHost)
                for (callback in lifecycleCallbacks) {
                    callback.get()?.onAttach(navRouteHost)
                }
            }

            override fun onDetach(navRouteHost: NavHost<*>) {
                holder.removeListener(this)
                sharedRouteGroup.removeHost(navHost)
                for (callback in lifecycleCallbacks) {
                    callback.get()?.onDetach(navRouteHost)
                }
            }
        })
    }

    /**
     * 主动添加对应的页面的生命周期
     */
    fun addLifecycleCallback(lifecycleCallback: ControlEventHolder) {
        lifecycleCallbacks.add(WeakRef(lifecycleCallback))
    }

    /**
     * 主动移除全局拦截器
     */
    fun removeInterceptor(interceptor: NavInterceptor) {
        this.interceptors.remove(WeakRef(interceptor))
    }

    /**
     * 主动移除生命周期事件
     */
    fun removeLifecycleCallback(lifecycleCallback: ControlEventHolder) {
        this.lifecycleCallbacks.remove(WeakRef(lifecycleCallback))
    }

    @JvmStatic
    private var initialized = false

    @JvmStatic
    fun initialize(context: Context, block: RouteConfigBuilder.() -> Unit): NavRouter {
        // A repeated call ignores the new block entirely and returns the router with its first
        // config unchanged.
        if (initialized) return this
        initialized = true

        val builder = RouteConfigBuilder()
        block(builder)
        routeConfig = builder.build()
        val config = routeConfig
        config.globalInterceptors.forEach {
            addInterceptor(it)
        }
        // 注册相关的数据
        NavArgsRegistry.registerArgsTypes(config.getNavArgsTypeRepository())
        val repository = config.getGraphRepository()
        NavGraphRegistry.register(repository)
        // The executor is null when the builder never got one; the predicate handed to preload
        // matches items equal to EmptyGraph.
        repository.preload(config.executor) { item -> item == EmptyGraph }
        ContextBinder.bind(context)
        return this
    }

    /**
     * Result of RouteConfigBuilder; the two repositories are reached only through their getters,
     * which initialize uses to register them.
     */
    class RouteConfig(
        val executor: Executor?,
        private val graphRepository: GraphRepository,
        private val navArgsTypeRepository: NavArgsTypeRepository,
        val globalInterceptors: List<NavInterceptor>,
        val isNavRouteEnable: (cls: KClass<out IRouter<*, *>>) -> Boolean,
        val debug: Boolean
    ) {
        fun getGraphRepository(): GraphRepository {
            return graphRepository
        }

        fun getNavArgsTypeRepository(): NavArgsTypeRepository {
            return navArgsTypeRepository
        }
    }

    /**
     * Collects settings for initialize; unless setNavRouteEnable is called, every router type is
     * reported as not enabled, and executor stays null and debug false unless set.
     */
    class RouteConfigBuilder {
        private var executor: Executor? = null
        private lateinit var navArgsTypeRepository: NavArgsTypeRepository
        private lateinit var graphProvider: GraphRepository
        private val interceptors: MutableList<NavInterceptor> = mutableListOf()
        private var navRouteEnable: (cls: KClass<out IRouter<*, *>>) -> Boolean = { false }
        private var debug = false

        fun setDebug(debug: Boolean): RouteConfigBuilder {
            this.debug = debug
            return this
        }

        fun setGraphProvider(provider: GraphRepository): RouteConfigBuilder {
            this.graphProvider = provider
            return this
        }

        fun setExecutor(executor: Executor): RouteConfigBuilder {
            this.executor = executor
            return this
        }

        fun setNavArgsTypeRepository(provider: NavArgsTypeRepository) {
            this.navArgsTypeRepository = provider
        }


        fun setNavRouteEnable(isNavRouteEnable: (cls: KClass<out IRouter<*, *>>) -> Boolean): RouteConfigBuilder {
            this.navRouteEnable = isNavRouteEnable
            return this
        }

        /**
         * Reads both lateinit repositories, so it throws UninitializedPropertyAccessException
         * unless setGraphProvider and setNavArgsTypeRepository were called first.
         */
        fun build(): RouteConfig {
            return RouteConfig(
                executor = executor,
                graphRepository = graphProvider,
                navArgsTypeRepository = navArgsTypeRepository,
                globalInterceptors = interceptors,
                isNavRouteEnable = navRouteEnable,
                debug = debug
            )
        }
    }
}
