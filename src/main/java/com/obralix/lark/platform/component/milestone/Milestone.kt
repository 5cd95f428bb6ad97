package com.obralix.lark.platform.component.milestone

/**
 * A step of the start-up that runs once the main screen is ready.
 */
interface Milestone {
    fun onMainReady()
}
