package chatapi

/**
 * Gives the settings of one chat.
 */
interface ChatSettingsProvider
