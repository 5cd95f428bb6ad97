package result

import io.reactivex.Flowable

object LibraryFlows {
    /** The id that the lookups end with; ending with none is an error. */
    @JvmStatic
    fun <T : Any> loadMyLibraryFlow(results: Flowable<LibraryIdResult<T>>): Flowable<T> =
        results.map { it.value ?: throw NoSuchElementException("no library") }
}
