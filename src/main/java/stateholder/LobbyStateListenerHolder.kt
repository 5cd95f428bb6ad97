package stateholder

/** Decides whether a state differs from the one held: by equality unless a subclass says else. */
open class LobbyStateListenerHolder<T> {
    open fun isNew(old: T?, new: T?): Boolean = old != new
}
