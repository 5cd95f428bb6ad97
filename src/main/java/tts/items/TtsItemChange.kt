/*
 * Holds an immutable pair of the previous and the current value for one change, so an observer can
 * compare the two; either side may be null.
 */
package tts.items

class TtsItemChange<T>(private val lastItem: T?, private val currentItem: T?) {

    fun getCurrentItem(): T? = currentItem

    fun getLastItem(): T? = lastItem

    override fun toString(): String {
        return "TtsItemChange{lastItem: $lastItem, currentItem: $currentItem}"
    }

}
