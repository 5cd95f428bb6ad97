package com.bytedance.ee.bear.tts

/** Why a doc's audio is loaded: to be ready, or to play at once. */
enum class TtsLoadScene {
    PREPARE,
    PLAY
}
