/*
 * Progress and failure callbacks for a transfer keyed by token; mountDriveFile accepts an optional
 * instance of this listener.
 */
package host.bridge

interface TransferListener {
    fun onProgress(token: String, stage: Int, transferred: Long, total: Long): Boolean
    fun onFailed(token: String, code: Int): Boolean
}
