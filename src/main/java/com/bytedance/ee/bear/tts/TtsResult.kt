/*
 * Wraps a read-aloud outcome in an integer code and an optional message. isSuccess looks only at
 * the code, so a result with code 0 succeeds whatever its message says.
 */
package com.bytedance.ee.bear.tts

/** How a read-aloud operation ended: success, or the code of what failed. */
class TtsResult(private val code: Int, val message: String = "") {
    fun isSuccess(): Boolean = code == SUCCESS

    fun getCode(): Int = code

    override fun toString(): String = "TtsResult(code=$code, message=$message)"

    /**
     * Failure codes are grouped by thousands: 2000s for the player, 3000s for the model and 4000s
     * for access. The generic failure from defaultError uses 1000.
     */
    object PlayerCode {
        const val UNKNOWN = 2000
    }

    object ModelCode {
        const val M3U8_LINK_INVALID = 3001
        const val M3U8_SERVER_LIMIT = 3002
        const val TONE_LIST_INVALID = 3003
    }

    object AccessCode {
        const val NETWORK_ERROR = 4000
        const val FILE_NOT_EXISTS = 4004
        const val NO_PERMISSION_DEFAULT = 4030
        const val NO_VIEW_PERMISSION = 4031
        const val NO_PREVIEW_PERMISSION = 4032
        const val NO_PERCEIVE_PERMISSION = 4033
    }

    companion object {
        const val SUCCESS = 0
        private const val DEFAULT_ERROR = 1000

        fun success() = TtsResult(SUCCESS)

        fun defaultError() = TtsResult(DEFAULT_ERROR, "load failed")
    }
}
