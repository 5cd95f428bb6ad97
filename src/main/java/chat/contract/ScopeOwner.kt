package chat.contract

/**
 * A part that lives in the scope of one chat window.
 */
interface ScopeOwner
