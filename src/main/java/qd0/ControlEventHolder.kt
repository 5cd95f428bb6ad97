package qd0

/** Receives the result of a user or link permission update. */
interface ControlEventHolder
