package com.ss.android.lark.openplatform.dependency.api

/**
 * What the open platform needs of the host app.
 */
interface HostInterface {
    /**
     * Sets up the gadget runtime in the app's process if it is not yet.
     */
    fun checkInitMainGadget()
}
