package diff

/**
 * An item of a diffed list: whether another is the same item, and whether its content is the same.
 */
interface Diffable<T> {
    fun isItemSame(diffable: T?): Boolean

    fun isContentSame(diffable: T?): Boolean
}
