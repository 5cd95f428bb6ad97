package com.bytedance.ee.bear.middleground.drive.export

/** Receives the byte ranges (inclusive, in order, merged) that a download path holds. */
fun interface GetDownloadedRangesCallback {
    fun onResult(ranges: List<LongRange>)
}
