package interpreter

/**
 * The interpretation state of a meeting.
 */
interface InterpreterState
