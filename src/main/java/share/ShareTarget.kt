package share

/**
 * What a shared content is drawn on and sketched over.
 */
interface ShareTarget
