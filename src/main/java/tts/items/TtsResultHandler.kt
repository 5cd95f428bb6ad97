/*
 * Receives a TtsResult and returns a Boolean; instances are registered through
 * TtsItemManager.addResultHandler.
 */
package tts.items

import com.bytedance.ee.bear.tts.TtsResult

interface TtsResultHandler {
    fun handle(result: TtsResult): Boolean
}
