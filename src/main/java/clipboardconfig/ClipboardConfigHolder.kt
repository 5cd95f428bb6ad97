package clipboardconfig

/**
 * The clipboard settings that the clipboard was started with; the defaults before.
 */
object ClipboardConfigHolder {
    @Volatile
    private var config = ClipboardSettings()

    @JvmStatic
    fun setConfig(config: ClipboardSettings) {
        this.config = config
    }

    @JvmStatic
    fun getConfig(): ClipboardSettings = config
}
