// Stands in for the drive SDK's native initializer (outside code, on JNI): the first getInstance
// starts the SDK, which then runs the tasks queued before; release stops it, and the next
// getInstance starts it anew.
package com.bytedance.ee.bear.middleground.drive.rustsdk.init

import com.bytedance.ee.bear.middleground.drive.rustsdk.RustDriveSdk

class RustSdkInitializer private constructor() {
    @Volatile
    private var released = false

    fun isReady() = !released && !RustDriveSdk.paused

    fun isPaused() = RustDriveSdk.paused

    /** Holds the tasks not yet run until the SDK is started anew. */
    fun suspend() {
        RustDriveSdk.paused = true
    }

    fun release() {
        synchronized(RustSdkInitializer::class.java) {
            released = true
            RustDriveSdk.paused = true
            instance = null
        }
    }

    companion object {
        private var instance: RustSdkInitializer? = null

        @JvmStatic
        fun getInstance(): RustSdkInitializer = synchronized(RustSdkInitializer::class.java) {
            instance ?: RustSdkInitializer().also {
                instance = it
                RustDriveSdk.start()
            }
        }
    }
}
