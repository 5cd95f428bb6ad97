package com.ss.android.lark.chat.core.model

/**
 * Turns the items of a model into what a list shows.
 */
interface ModelConverter<T, R> {
    fun convert(t: T?, index: Int): R?
}
