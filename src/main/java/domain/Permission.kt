package domain

/** A link split in two: its domain, and the rest (path, query) after it. */
data class Permission(val domain: String, val path: String)
