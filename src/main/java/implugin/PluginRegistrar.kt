package implugin

/**
 * An IM plugin: at the app's start it registers its cells, binders and extensions.
 */
interface PluginRegistrar {
    fun register(context: PluginRegistry)
}
