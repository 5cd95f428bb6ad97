package callme

/**
 * The share state of the in-meeting screen; its listeners refresh what they embed when it changes.
 */
interface CallMeStateHolder {
    interface LobbyStateListenerHolder {
        fun refreshEmbedState()
    }
}
