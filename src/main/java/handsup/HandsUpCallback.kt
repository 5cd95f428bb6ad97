package handsup

/**
 * Waits for the answer to a raised or lowered hand shown by the reaction view.
 */
interface HandsUpCallback<T>
