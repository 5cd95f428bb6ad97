package messageaction

import extension.ExtensionBase

/**
 * The extension that intercepts actions on messages, registered by class.
 */
class MessageActionInterceptor : ExtensionBase
