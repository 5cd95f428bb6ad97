package sd0

/** Hears a user's role on a document change. */
interface PermissionChangeListener
