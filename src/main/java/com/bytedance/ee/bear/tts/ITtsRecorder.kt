package com.bytedance.ee.bear.tts

/** Records a doc's listening: recording from the start of playing until it stops. */
interface ITtsRecorder {
    fun isRecording(): Boolean
}
