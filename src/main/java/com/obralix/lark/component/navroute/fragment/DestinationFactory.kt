package com.obralix.lark.component.navroute.fragment

import com.obralix.lark.component.navroute.api.Destination

/**
 * Makes a destination on the spot, for a target of type T that already exists.
 */
interface DestinationFactory<D : Destination<*>, T> {
    fun createDestination(): D

    fun route(): String

    fun target(): T
}
