package extension

/**
 * An extension of the IM module, registered by a plugin.
 */
interface ExtensionBase
