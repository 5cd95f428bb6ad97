package com.ss.android.vc.common.utils

/**
 * How a participant's name reads: its display name, else its user id.
 */
object ParticipantNameUtil {
    @JvmStatic
    fun formatName(userId: String?, deviceId: String?, displayName: String?): String =
        if (displayName.isNullOrEmpty()) userId.orEmpty() else displayName
}
