/*
 * A process-wide event bus that matches events to subscribers by the event's exact runtime class
 * name, with every method synchronized on the bus. Subscribers register for the classes returned
 * by getSubscribedEvents. postEvent queues a main-looper task for each subscriber, dispatchEvent
 * calls them on the caller's thread, and deliverToLast reaches only the most recently added one.
 * Sticky events wait in a list until a subscriber registers for their class, then are removed and
 * handed to that subscriber.
 */
package app.eventbus

import android.os.Handler
import android.os.Looper
import monitor.CollectionMonitor
import java.util.LinkedList

/**
 * 事件总线
 */

object EventBus {

    private class DispatchTask(
            private val subscriber: Subscriber,
            private val dataEvent: Event2) : Runnable {
        override fun run() {
            subscriber.onEvent(dataEvent)
        }
    }

    private class DeliverTask(private val dataEvent: Event2) : Runnable {
        override fun run() {
            EventBus.deliverToLast(dataEvent)
        }
    }

    private val mainHandler = Handler(Looper.getMainLooper())

    private val subscribers: HashMap<String, LinkedList<Subscriber>> = HashMap()

    private val stickyEvents: ArrayList<Event2> = ArrayList()

    // Adds through the collection monitor hook
    @JvmStatic
    fun <T> ArrayList<T>.addToList(item: T): Boolean {
        CollectionMonitor.beforeAdd(this, null)
        return add(item)
    }

    // Adds through the collection monitor hook
    @JvmStatic
    fun <T> LinkedList<T>.addToQueue(item: T): Boolean {
        CollectionMonitor.beforeAdd(this, null)
        return add(item)
    }

    /**
     * 发布事件，所有订阅者在主线程中接收
     */
    fun postEvent(event: Event2): Unit = synchronized(this) {
        // The list is read under the lock, but each subscriber is called later in its own posted
        // task; a subclass event does not reach subscribers of its parent class.
        subscribers[event.javaClass.name]?.forEach { mainHandler.post(DispatchTask(it, event)) }
    }

    fun postOnMain(event: Event2): Unit = synchronized(this) {
        mainHandler.post(DeliverTask(event))
    }

    /**
     * 投递事件到最晚订阅客户
     */
    fun deliverToLast(event: Event2): Unit = synchronized(this) {
        // Turning an empty list into null prevents LinkedList.last from throwing
        // NoSuchElementException once every subscriber has unregistered.
        val observerS = subscribers[event.javaClass.name]?.run {
            if (isEmpty()) null else this
        }
        observerS?.let {
            it.last?.onEvent(event)
        }
    }

    fun dispatchEvent(event: Event2): Unit = synchronized(this) {
        // Iterating over a copy lets onEvent register or unregister subscribers on this thread
        // without a ConcurrentModificationException.
        subscribers[event.javaClass.name]?.toList()?.forEach { it.onEvent(event) }
    }

    /**
     * post a event that is kept and delivered to the next subscriber registering for its type
     */
    fun postSticky(event: Event2): Unit = synchronized(this) {
        stickyEvents.addToList(event)
    }

    fun register(observer: Subscriber?): Unit = synchronized(this) {
        if (observer == null) return@synchronized
        observer.getSubscribedEvents()?.forEach { eventClazz ->
            var observerS = subscribers[eventClazz.name]
            if (observerS == null) {
                observerS = LinkedList()
                subscribers[eventClazz.name] = observerS
            }
            // The contains check keeps at most one entry per subscriber per class, so registering
            // twice does not double deliveries.
            if (!observerS.contains(observer)) {
                observerS.addToQueue(observer)
            }
            //在订阅前已发生的事件回调
            val it = stickyEvents.iterator()
            while (it.hasNext()) {
                it.next().let { ev ->
                    if (ev.javaClass.name == eventClazz.name) {
                        it.remove()
                        observer.onEvent(ev)
                    }
                }
            }
        }
    }

    /**
     * 取消订阅
     */
    fun unregister(observer: Subscriber?): Unit = synchronized(this) {
        if (observer == null) return@synchronized
        observer.getSubscribedEvents()?.forEach {
            val observerS: LinkedList<Subscriber>? = subscribers[it.name]
            // Removes a single entry; a list that becomes empty stays in the map.
            observerS?.removeLastOccurrence(observer)
        }
    }

}
