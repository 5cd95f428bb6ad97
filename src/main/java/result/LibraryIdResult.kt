package result

/** A library id that was found, or none. */
class LibraryIdResult<T> private constructor(val value: T?) {
    val isEmpty: Boolean get() = value == null

    companion object {
        @JvmStatic
        fun <T> empty(): LibraryIdResult<T> = LibraryIdResult(null)

        @JvmStatic
        fun <T> of(value: T): LibraryIdResult<T> = LibraryIdResult(value)
    }
}
