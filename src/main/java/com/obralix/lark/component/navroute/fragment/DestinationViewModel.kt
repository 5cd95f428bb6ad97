package com.obralix.lark.component.navroute.fragment

import androidx.lifecycle.ViewModel

/**
 * 目的地信息 The route that a screen was shown for; null for a screen no router showed.
 */
class DestinationViewModel : ViewModel() {
    private var route: String? = null

    fun getRoute(): String? = route

    fun setRoute(route: String?) {
        this.route = route
    }
}
