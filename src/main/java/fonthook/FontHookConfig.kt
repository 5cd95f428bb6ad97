package fonthook

import fontsize.FontSizeManager

/**
 * The font hook is needed only while the app's text size differs from the default.
 */
class FontHookConfig {
    companion object {
        @JvmStatic
        fun isEnabled(): Boolean = FontSizeManager.getInstance().multiplier != 1f
    }
}
