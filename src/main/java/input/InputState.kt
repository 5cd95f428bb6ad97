package input

/** The state of a thread screen's input. */
class InputState
