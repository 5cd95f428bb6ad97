package hc0

/** Hears the permission views' user actions. */
interface PermissionViewListener
