/*
 * Supplies the chat window's plugins, along with tab plugins that default to an empty collection.
 */
package chat.window

interface PluginProvider {
    fun getPlugins(): Collection<ChatWindowPlugin>

    fun getPluginTabs(): Collection<ChatWindowPluginBase> = emptyList()
}
