package clipboardhook

/**
 * Whether the clipboard's hooks are installed: the guarded text views filter their menus only then.
 */
object HookStatus {
    @Volatile
    private var installed = false

    @JvmStatic
    fun install() {
        installed = true
    }

    @JvmStatic
    fun isInstalled(): Boolean = installed

    @JvmStatic
    fun getStatus(): String = if (installed) "installed" else "none"
}
