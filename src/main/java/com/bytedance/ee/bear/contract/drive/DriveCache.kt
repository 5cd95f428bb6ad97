package com.bytedance.ee.bear.contract.drive

/**
 * A drive file kept on this device: its token and version, where it lies, its size, its cache type
 * (0 cache, 1 offline), when it was last used, and the byte ranges (inclusive) of it that are kept.
 */
data class DriveCache @JvmOverloads constructor(
    val token: String,
    val version: String,
    val name: String,
    val path: String,
    val size: Long,
    val type: Int = TYPE_CACHE,
    var lastUsed: Long = System.currentTimeMillis(),
    val ranges: MutableList<LongRange> = mutableListOf()
) {
    companion object {
        const val TYPE_CACHE = 0
        const val TYPE_OFFLINE = 1
    }
}
