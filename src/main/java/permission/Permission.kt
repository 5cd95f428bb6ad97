package permission

/**
 * The message actions that a list forbids.
 */
interface Permission {
    fun isAllowed(action: String): Boolean

    /** Takes over what [other] forbids. */
    fun merge(other: Permission)

    fun forbidden(): Set<String>
}
