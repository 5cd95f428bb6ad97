package com.ss.android.lark.chat.chatwindow.chat.newstruct.common.entity

/**
 * What a pin carries, by its kind. Payloads of one kind and id are the same item; each kind adds
 * the content that it compares, its copy, and the flags of the pin bar.
 */
abstract class PinPayload(val id: Long, val type: PinType) {
    abstract fun copy(): PinPayload

    /** Pins of a higher priority sort after those of a lower one. */
    open fun sortPriority(): Int = 0

    open fun toLogString(): String = "PinPayload(id=$id, type=${type.toDescString()}"

    /** Whether the pin shows a preview of a link. */
    open fun canPreview(): Boolean = false

    /** Whether a user made the pin, and may remove it. */
    open fun isRemovable(): Boolean = false

    /** Whether the pin is the client's own entry, with a reserved id. */
    open fun isLocal(): Boolean = false

    open fun isItemSame(diffable: PinPayload): Boolean = id == diffable.id && type == diffable.type

    open fun isContentSame(diffable: PinPayload): Boolean = isItemSame(diffable)
}
