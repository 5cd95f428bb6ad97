package permission

/**
 * Checks the runtime permissions that meetings need.
 */
interface PermissionChecker
