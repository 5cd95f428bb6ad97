package clipboardservice

interface ClipboardInitializer {
    /** Installs the clipboard's hooks. */
    fun init()
}
