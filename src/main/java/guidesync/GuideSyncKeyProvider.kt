package guidesync

/**
 * Provides the guide keys that a module syncs with the server.
 */
interface GuideSyncKeyProvider
