/*
 * Receives EventBus events; a null class array makes register and unregister do nothing.
 */
package app.eventbus

interface Subscriber {

    fun onEvent(event: Event2)

    fun getSubscribedEvents(): Array<out Class<out Event2>>?
}
