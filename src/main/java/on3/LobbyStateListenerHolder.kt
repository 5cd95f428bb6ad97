package on3

/** The feed information that a push of the native core carries. */
class LobbyStateListenerHolder
