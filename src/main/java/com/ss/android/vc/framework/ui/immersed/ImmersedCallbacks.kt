package com.ss.android.vc.framework.ui.immersed

/**
 * A view that follows the immersive in-meeting screen: laid out with its bars, or without them.
 */
interface ImmersedCallbacks {
    fun onLayoutImmersed(immersedComposer: ImmersedComposer)

    fun onLayoutNonImmersed()
}
