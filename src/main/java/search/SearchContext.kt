package search

/**
 * The context of a search opened from a chat.
 */
interface SearchContext
