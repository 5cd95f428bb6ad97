package permission

/** Hears a doc locked or unlocked. */
fun interface PermissionListener {
    fun onLockChanged(token: String, locked: Boolean)
}
