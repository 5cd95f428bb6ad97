/*
 * Callback contract for per-message changes, keyed by message id, plus a release hook.
 */
package chat.messages

interface MessageChangeListener {
    fun onMessageChanged(msgId: String)

    fun release()
}
