package vc.rtc.service

import com.ss.vc.base.platform.impl.Logger2
import rtcbase.EngineCallback

/**
 * The app's callback of the RTC engine's life: logs the engine made, with its version.
 */
object EngineCallbackImpl : EngineCallback {
    override fun onEngineCreated(sdkVersion: String?) {
        Logger2.i("EngineCallbackImpl", "[onEngineCreated]", "sdkVersion=$sdkVersion")
    }
}
