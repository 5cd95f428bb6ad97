package permission

/**
 * Told whether a permission is granted.
 */
interface PermissionCallback<T> {
    fun onResult(result: T)
}
