package urlpreview

/**
 * Hears the cache of link previews change.
 */
interface UrlPreviewCacheObserver
