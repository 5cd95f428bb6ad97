package com.ss.android.lark.myai.api

/** Hears how a feedback on an AI answer was sent: an error message, or null when sent. */
fun interface AiFeedbackCallback {
    fun onResult(error: String?)
}
