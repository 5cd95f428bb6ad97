package com.ss.android.vc.meeting.module.meetingdialog.labs.effect

import com.ss.android.vc.irtc.RtcVideoCaptureConfig

/**
 * Follows the video effects on the camera (applied effects, a background image, background blur)
 * and the capture's frame rate: while any effect is on, the frame rate of effects is half the
 * capture's, as effects cost a frame's time.
 */
class EffectFpsDegrade {
    private var captureConfig: RtcVideoCaptureConfig? = null
    private val effects = HashSet<String>()
    private var backgroundImage = false
    private var backgroundBlur = false

    fun updateCaptureConfig(config: RtcVideoCaptureConfig) {
        captureConfig = config
    }

    fun getCaptureConfig(): RtcVideoCaptureConfig? = captureConfig

    fun onPreviewStarted() {}

    fun onApplyEffect(volume: String?, name: String?, position: String?, args: IntArray?) {
        name?.let { effects.add(it) }
    }

    fun onCancelEffect(name: String?) {
        if (name == null) effects.clear() else effects.remove(name)
    }

    fun onBackgroundImage(path: String?) {
        backgroundImage = !path.isNullOrEmpty()
    }

    fun onBackgroundBlur(enable: Boolean) {
        backgroundBlur = enable
    }

    fun isEnabled(): Boolean = effects.isNotEmpty() || backgroundImage || backgroundBlur

    fun getFps(): Int {
        val fps = captureConfig?.fps ?: 0
        return if (isEnabled()) fps / 2 else fps
    }

    fun reset() {
        captureConfig = null
        effects.clear()
        backgroundImage = false
        backgroundBlur = false
    }
}
