package joingroup

/**
 * Hears how joining a group went.
 */
interface JoinGroupCallback
