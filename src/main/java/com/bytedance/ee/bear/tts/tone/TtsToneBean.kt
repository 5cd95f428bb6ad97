package com.bytedance.ee.bear.tts.tone

/** A voice that docs are read aloud in. */
data class TtsToneBean(val id: String, val name: String)
