package mainfeature

import feedobserver.FeedObserver
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The observers of the feed cards.
 */
class FeedCardManager private constructor() {
    private val observers = CopyOnWriteArrayList<FeedObserver>()

    fun addObserver(observer: FeedObserver) {
        observers.addIfAbsent(observer)
    }

    fun removeObserver(observer: FeedObserver) {
        observers.remove(observer)
    }

    companion object {
        private val INSTANCE = FeedCardManager()

        @JvmStatic
        fun getInstance(): FeedCardManager = INSTANCE
    }
}
