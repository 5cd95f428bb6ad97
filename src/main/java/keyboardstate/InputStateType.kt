package keyboardstate

/**
 * The type of a kind of input state, by name.
 */
class InputStateType<S : InputState>(val name: String)
