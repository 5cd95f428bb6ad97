package event

import observable.ObservableEvent

/**
 * A one-time event in a UI state.
 */
typealias Wrapper<T> = ObservableEvent<T>
