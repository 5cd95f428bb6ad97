package nd0

/** Hears the permission changes made from the more-actions dialog. */
interface PermissionUpdateHandler
