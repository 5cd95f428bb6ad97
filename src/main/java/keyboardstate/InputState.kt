package keyboardstate

/**
 * A state of the chat input (text, voice, a panel...).
 */
interface InputState
