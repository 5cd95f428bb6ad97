/*
 * Keeps the virtual file system's process-wide state in a companion object: an environment that
 * init sets, null until then, and one shared registry of default file access.
 */
package com.ss.android.lark.vfs

import android.content.Context

/** The app's virtual file system: its environment and the file access of storages that set none. */
class VfsManager private constructor() {
    class AppEnvironment(val context: Context)

    class FileAccessRegistry {
        /**
         * Volatile, so a value set on one thread is seen by others; it stays null until set, and
         * each set replaces the last.
         */
        @Volatile
        private var defaultAccess: FileAccess.Compat? = null

        fun setDefaultFileAccess(access: FileAccess.Compat) {
            defaultAccess = access
        }

        fun getDefaultFileAccess(): FileAccess.Compat? = defaultAccess
    }

    companion object {
        private val registry = FileAccessRegistry()

        @Volatile
        var environment: AppEnvironment? = null
            private set

        @JvmStatic
        fun init(environment: AppEnvironment) {
            this.environment = environment
        }

        @JvmStatic
        fun getFileAccessRegistry(): FileAccessRegistry = registry
    }
}
