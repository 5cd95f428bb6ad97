package messageaction

/** An action taken on a message of a thread window. */
class MessageAction
