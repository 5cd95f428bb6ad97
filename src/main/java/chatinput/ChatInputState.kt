package chatinput

/** The translation state of a thread's input. */
class ChatInputState
