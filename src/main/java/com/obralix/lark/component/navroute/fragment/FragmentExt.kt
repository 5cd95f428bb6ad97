/*
 * Provides the DestinationViewModel for a fragment or an activity through a saved-state factory.
 * The factory's create ignores the requested key and class and always builds a new
 * DestinationViewModel. ViewModelProvider keeps the result in the owner's ViewModelStore, so
 * repeated calls on one owner return the same instance, while a fragment and its activity each
 * hold their own.
 */
package com.obralix.lark.component.navroute.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ss.android.lark.log.Log
import p17.ErrorReporter

/**
 * 获取当前路由目标的 DestinationViewModel
 */
fun Fragment.getDestinationViewModel(): DestinationViewModel? {
    // An IllegalStateException while building the provider, such as when the fragment is detached,
    // is logged and turned into null, so callers must handle a missing model.
    return try {
        ViewModelProvider(this, object : AbstractSavedStateViewModelFactory(this, null) {
            override fun <T : ViewModel> create(
                key: String,
                modelClass: Class<T>,
                handle: SavedStateHandle
            ): T {
                return DestinationViewModel() as T
            }
        })[DestinationViewModel::class.java]
    } catch (t: IllegalStateException) {
        val message =
            "fragment:$tag has detached, get DestinationViewModel failed, route action may by affected"
        ErrorReporter.report("modules/component/router/", "FragemntExtKt", "33")
        Log.e("NavRouter", message)
        return null
    }
}

fun FragmentActivity.getDestinationViewModel(): DestinationViewModel {
    return ViewModelProvider(this, object : AbstractSavedStateViewModelFactory(this, null) {
        override fun <T : ViewModel> create(
            key: String,
            modelClass: Class<T>,
            handle: SavedStateHandle
        ): T {
            return DestinationViewModel() as T
        }
    })[DestinationViewModel::class.java]
}
