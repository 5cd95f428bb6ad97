package chat.keyboard.plugin

/**
 * A plugin of the keyboard that sees each text before it is sent, and may take it over.
 */
fun interface KeyboardPlugin {
    /** True when the plugin handled the text, so that it is not sent. */
    fun onSend(text: String): Boolean
}
