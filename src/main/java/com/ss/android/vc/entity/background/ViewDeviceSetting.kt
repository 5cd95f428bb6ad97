package com.ss.android.vc.entity.background

/**
 * The device's meeting view settings: its video's mirror, beauty and background.
 */
class ViewDeviceSetting {
    class Video {
        var mirror = false
        var advancedBeauty: String? = null
        var backgroundBlur = false
        var virtualBackground: String? = null
    }

    var video: Video? = null
}
