package com.ss.android.lark.chameleon.container.webcontainer.view

import androidx.lifecycle.SavedStateHandle
import com.ss.android.lark.statistics.Statistics
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.internal.GeneratedComponent
import injection.InjectedHandler
import org.json.JSONObject
import webview.hooks.EventTracker

/**
 * The injection component of one Chameleon container: gives the activity its event tracking and
 * each page the JS APIs to inject; it has no view models of its own, so view models come from the
 * default factories.
 */
class ChameleonComponent : GeneratedComponent, ChameleonActivityInjector, FragmentInjector,
    DefaultViewModelFactories.ActivityEntryPoint, DefaultViewModelFactories.FragmentEntryPoint {
    private val handler = InjectedHandler()

    override fun inject(uncheckedActivity: ChameleonActivity) {
        uncheckedActivity.eventTracker = object : EventTracker {
            override fun trackEvent(event: String, params: Map<String, Any>) = Statistics.sendEvent(event, JSONObject(params))
        }
    }

    override fun inject(controlEventHolder: ControlEventHolder) = FragmentInjectHelper.setHandler(controlEventHolder, handler)

    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
        DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(emptySet(), object : ViewModelComponentBuilder {
            override fun savedStateHandle(handle: SavedStateHandle) = this

            override fun viewModelLifecycle(viewModelLifecycle: ViewModelLifecycle) = this

            override fun build(): ViewModelComponent = object : ViewModelComponent {}
        })
}
