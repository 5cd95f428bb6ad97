package panelconfig

import android.os.Bundle

/**
 * A panel's arguments and its height (a share of the screen's height).
 */
class PanelConfig private constructor(val bundle: Bundle, val height: Float) {
    class PanelConfigBuilder {
        private var bundle = Bundle()
        private var height = 1f

        fun setBundle(bundle: Bundle): PanelConfigBuilder = apply { this.bundle = bundle }

        fun setHeight(height: Float): PanelConfigBuilder = apply { this.height = height }

        fun build(): PanelConfig = PanelConfig(bundle, height)
    }
}
