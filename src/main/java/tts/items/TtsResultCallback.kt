/*
 * Single-method callback that receives the TtsResult of an asynchronous item or manager operation.
 */
package tts.items

import com.bytedance.ee.bear.tts.TtsResult

interface TtsResultCallback {
    fun onResult(result: TtsResult)
}
