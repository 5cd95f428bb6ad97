package common.diff

/**
 * An item that a list diff compares: the same item, and the same content.
 */
interface Diffable<T> {
    fun isItemSame(diffable: T): Boolean

    fun isContentSame(diffable: T): Boolean
}
