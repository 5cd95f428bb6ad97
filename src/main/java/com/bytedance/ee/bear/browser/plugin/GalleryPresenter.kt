package com.bytedance.ee.bear.browser.plugin

/** A plugin of hosts of type [H]: attached to a host, it hears the host pause, and is detached. */
interface GalleryPresenter<H> {
    fun onAttachToHost(host: H)

    fun onDetachFromHost(host: H)

    fun onPause(event: LifecycleEvent?)
}
