package actions

/**
 * What a top bar view does on the in-meeting screen.
 */
interface ViewActions
