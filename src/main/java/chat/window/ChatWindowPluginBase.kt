/*
 * Adds no members to ChatWindowPlugin; PluginProvider.getPluginTabs returns this type.
 */
package chat.window

interface ChatWindowPluginBase : ChatWindowPlugin
