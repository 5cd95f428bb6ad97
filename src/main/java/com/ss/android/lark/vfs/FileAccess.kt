package com.ss.android.lark.vfs

import java.io.File

/** How a storage's files are read and written. */
interface FileAccess {
    /** Turns a stored file into a readable one, and a written file into its stored form. */
    interface Compat {
        fun decrypt(origin: File): File

        fun encrypt(origin: File): File
    }

    /** A [Compat] that names the key it works with. */
    interface KeyedCompat : Compat {
        fun getKey(): String
    }
}
