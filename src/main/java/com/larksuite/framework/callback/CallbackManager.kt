package com.larksuite.framework.callback

/**
 * Keeps the callbacks of a screen's requests, so that leaving the screen can drop them.
 */
class CallbackManager
