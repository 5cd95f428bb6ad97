package translateapi

/**
 * The view model of typing translation in one chat.
 */
interface TypingTranslateViewModelApi
