package urlpreview

/**
 * Hears link previews change.
 */
interface PreviewObserver
