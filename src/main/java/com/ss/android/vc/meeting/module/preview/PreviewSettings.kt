/*
 * Answers, through a feature gate, whether the preview offers Bluetooth.
 */
package com.ss.android.vc.meeting.module.preview

import featuregate.FeatureGate

/**
 * The preview's settings.
 */
object PreviewSettings {
    @JvmStatic
    fun isBluetoothEnabled(): Boolean = FeatureGate.isEnabled("byteview.vc.bluetooth")
}
