package translateapi

/**
 * Translates what the user types.
 */
interface TypingTranslateServiceApi
