package rallavo.config

import androidx.fragment.app.Fragment

/**
 * How a chain looks in a split: the placeholder page that fills its empty pane, and whether the
 * placeholder shows in a narrow window too.
 */
open class RallavoChainConfig(private val placeholder: PlaceholderConfig = PlaceholderConfig(false)) {

    class PlaceholderConfig(private val alwaysShow: Boolean) {
        fun alwaysShow(): Boolean = alwaysShow
    }

    fun placeholderConfig(): PlaceholderConfig = placeholder

    /**
     * A new placeholder page: an empty one unless a config shows another.
     */
    open fun placeholderFragment(): Fragment = Fragment()

    companion object {
        @JvmStatic
        fun createDefault(): RallavoChainConfig = RallavoChainConfig()
    }
}
