package mainfeature

import app.observer.ObserverRegistry
import com.ss.android.lark.biz.im.api.ImObserver
import feedobserver.FeedObserver
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The observers of the feed cards: an IM observer, in the observer registry from its creation, that
 * tells each of them when the feed changes.
 */
class FeedCardManager private constructor() : ImObserver {
    private val observers = CopyOnWriteArrayList<FeedObserver>()

    fun addObserver(observer: FeedObserver) {
        observers.addIfAbsent(observer)
    }

    fun removeObserver(observer: FeedObserver) {
        observers.remove(observer)
    }

    override fun onFeedChanged() = observers.forEach { it.onFeedChanged() }

    companion object {
        private val INSTANCE = FeedCardManager().also { ObserverRegistry.getInstance().addObserver(it) }

        @JvmStatic
        fun getInstance(): FeedCardManager = INSTANCE
    }
}
