package app.eventbus

/**
 * An event on the [EventBus]; subscribers are matched by the event's class.
 */
interface Event2
