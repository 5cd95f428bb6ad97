package permission

/**
 * Hears how a request of an app's permissions ended.
 */
interface PagedResult
