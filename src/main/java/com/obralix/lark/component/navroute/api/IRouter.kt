/*
 * Defines the router contract: listening for and sending fragment results, finishing with a
 * result, going back, and navigating by direction or factory. Options are passed either as a ready
 * T or as a block on builder B. ResultDisposable ties the removal of a result listener to a
 * Lifecycle.
 */
package com.obralix.lark.component.navroute.api

import android.os.Bundle
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.obralix.lark.component.navroute.fragment.DestinationFactory

interface IRouter<T : RouteOptions, B> {

    /**
     * Holds what is needed to clear one fragment-result listener. With a null fragmentManager,
     * dispose only marks itself disposed.
     */
    class ResultDisposable(
        private val requestKey: String,
        private val lifecycle: Lifecycle?,
        private val fragmentManager: FragmentManager?
    ) {

        private var disposed = false

        /**
         * With a non-null lifecycle, adds an observer that disposes on ON_DESTROY. With a null
         * lifecycle, nothing is observed and dispose must be called by hand. Returns this for
         * chaining.
         */
        fun observeLifecycle(): ResultDisposable {
            if (lifecycle != null) {
                lifecycle.addObserver(object : LifecycleObserver {
                    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                    fun onDestroy() {
                        dispose()
                    }
                })
            }
            return this
        }

        /**
         * The flag makes repeated calls, such as a manual dispose followed by the ON_DESTROY one,
         * clear the listener at most once.
         */
        fun dispose() {
            if (!disposed) {
                fragmentManager?.clearFragmentResultListener(requestKey)
                disposed = true
            }
        }
    }


    /**
     * 检索页面结果 Listen for fragment result
     */
    fun listenForResult(requestKey: String, callback: (Bundle) -> Unit): ResultDisposable
    fun sendResult(requestKey: String, result: Bundle)
    fun finishWithResult(resultCode: Int, result: Bundle)

    /**
     * 返回上层 Go back
     */
    fun goBack(route: String? = null): Boolean

    /**
     * 跳转目的地
     * @param direction 方向图
     */
    fun navigateTo(direction: RouteDirection<*>, options: T)


    /**
     * 跳转目的地
     * @param direction 方向图
     * @param optionsBlock 目的地配置
     */
    fun navigateWithBlock(direction: RouteDirection<*>, optionsBlock: B.() -> Unit)

    fun navigateByDirection(direction: RouteDirection<*>)

    /**
     * 跳转 Fragment 目的地
     * @param factory 目的地Factory
     */
    fun navigateToFactory(
        factory: DestinationFactory<out Destination<*>, out Any>,
        optionsBlock: B.() -> Unit
    )

    /**
     * 跳转 Fragment 目的地
     * @param factory 目的地Factory
     */
    fun navigateToFactoryWithOptions(
        factory: DestinationFactory<out Destination<*>, out Any>,
        options: T
    )

}
