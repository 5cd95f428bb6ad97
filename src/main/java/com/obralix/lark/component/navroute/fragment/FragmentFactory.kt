package com.obralix.lark.component.navroute.fragment

import androidx.fragment.app.Fragment

/**
 * A destination factory whose target is a fragment instance.
 */
interface FragmentFactory<D : FragmentRoute<*>, F : Fragment> : DestinationFactory<D, F> {
    val fragment: F

    override fun target(): F = fragment
}
