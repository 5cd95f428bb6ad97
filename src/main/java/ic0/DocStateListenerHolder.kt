package ic0

/** Hears a document's state change. */
interface DocStateListenerHolder
