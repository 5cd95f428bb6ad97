/*
 * Holds one upgrade status reading, where remainingTime and progress default to -1 when the caller
 * gives none.
 */
package encryption.upgrade

import com.ss.android.encryption.upgrade.transfer.model.UpdateStatus

data class UpdateProgress(
    @UpdateStatus
    val status: Int,
    val remainingTime: Long = -1L,
    val progress: Int = -1
) {
    override fun toString(): String {
        return "status: $status, remainingTime: $remainingTime, progress: $progress"
    }
}
